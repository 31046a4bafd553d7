/*
 * Supplies a LinkPulseMblApiService to Dagger: get fetches an OkHttpClient from its provider and
 * passes it to LinkpulseModule's provideMblService. The result is one of the three inputs that
 * provideServices combines into the map keyed by Environment.
 */
package se.obnetor.frt.linkpulse.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import se.obnetor.frt.linkpulse.dispatcher.LinkPulseMblApiService;

public final class LinkpulseModule_ProvideMblServiceFactory implements Factory<LinkPulseMblApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public LinkpulseModule_ProvideMblServiceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LinkPulseMblApiService get() {
    return provideMblService(okHttpClientProvider.get());
  }

  public static LinkpulseModule_ProvideMblServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LinkpulseModule_ProvideMblServiceFactory(okHttpClientProvider);
  }

  public static LinkPulseMblApiService provideMblService(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides rejects a null service with a NullPointerException before it can be
    // injected.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideMblService(okHttpClient));
  }
}
