/*
 * Supplies the OkHttpClient for the token vending machine by passing a base client and a logging
 * interceptor, each taken from its Provider, to TvmModule.Companion.provideTvmOkHttpClient. Both
 * get() and the static provideTvmOkHttpClient lead to that module method; create() only wraps the
 * two providers.
 */
package se.obnetor.iap.tvm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class TvmModule_Companion_ProvideTvmOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public TvmModule_Companion_ProvideTvmOkHttpClientFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are asked again on every get(), and the result is not kept, so any reuse
    // depends on the providers handed to create().
    return provideTvmOkHttpClient(okHttpClientProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static TvmModule_Companion_ProvideTvmOkHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new TvmModule_Companion_ProvideTvmOkHttpClientFactory(okHttpClientProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideTvmOkHttpClient(OkHttpClient okHttpClient,
      HttpLoggingInterceptor httpLoggingInterceptor) {
    // If the module method returns null, checkNotNullFromProvides throws here and the null never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(TvmModule.Companion.provideTvmOkHttpClient(okHttpClient, httpLoggingInterceptor));
  }
}
