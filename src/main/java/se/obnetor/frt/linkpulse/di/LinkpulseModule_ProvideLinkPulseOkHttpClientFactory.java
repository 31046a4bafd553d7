/*
 * Supplies an OkHttpClient to Dagger. get pulls a base OkHttpClient and an HttpLoggingInterceptor
 * from their providers and passes both to LinkpulseModule's provideLinkPulseOkHttpClient, whose
 * result this factory returns. create builds the factory from the two providers.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LinkpulseModule_ProvideLinkPulseOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public LinkpulseModule_ProvideLinkPulseOkHttpClientFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried on every get call, and the base client is requested before the
    // interceptor, matching the module method's parameter order.
    return provideLinkPulseOkHttpClient(okHttpClientProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static LinkpulseModule_ProvideLinkPulseOkHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new LinkpulseModule_ProvideLinkPulseOkHttpClientFactory(okHttpClientProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideLinkPulseOkHttpClient(OkHttpClient okHttpClient,
      HttpLoggingInterceptor httpLoggingInterceptor) {
    // A null client from the module method fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideLinkPulseOkHttpClient(okHttpClient, httpLoggingInterceptor));
  }
}
