/*
 * Supplies the LinkPulseLoggerApiService built by LinkpulseModule's provideMblLoggerService,
 * fetching an OkHttpClient from its provider on each get. It shares its return type with the
 * provideLoggerService factory, and provideServices takes two values of this type as separate
 * mblLoggerApi and loggerApi parameters.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import se.obnetor.frt.linkpulse.dispatcher.LinkPulseLoggerApiService;

public final class LinkpulseModule_ProvideMblLoggerServiceFactory implements Factory<LinkPulseLoggerApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public LinkpulseModule_ProvideMblLoggerServiceFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LinkPulseLoggerApiService get() {
    return provideMblLoggerService(okHttpClientProvider.get());
  }

  public static LinkpulseModule_ProvideMblLoggerServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LinkpulseModule_ProvideMblLoggerServiceFactory(okHttpClientProvider);
  }

  public static LinkPulseLoggerApiService provideMblLoggerService(OkHttpClient okHttpClient) {
    // A null service from the module method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideMblLoggerService(okHttpClient));
  }
}
