/*
 * Supplies a LinkPulseLoggerApiService to Dagger by fetching an OkHttpClient from its provider on
 * each get and passing it to LinkpulseModule's provideLoggerService. The same service type is also
 * built by provideMblLoggerService, but this factory goes only through provideLoggerService.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService;

public final class LinkpulseModule_ProvideLoggerServiceFactory implements Factory<LinkPulseLoggerApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public LinkpulseModule_ProvideLoggerServiceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LinkPulseLoggerApiService get() {
    return provideLoggerService(okHttpClientProvider.get());
  }

  public static LinkpulseModule_ProvideLoggerServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LinkpulseModule_ProvideLoggerServiceFactory(okHttpClientProvider);
  }

  public static LinkPulseLoggerApiService provideLoggerService(OkHttpClient okHttpClient) {
    // A null service from the module method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideLoggerService(okHttpClient));
  }
}
