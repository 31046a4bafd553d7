/*
 * Builds the TokenVendingMachineService from an OkHttpClient and a base URL string, each taken
 * from its Provider, through TvmModule.Companion.provideTvmService.
 */
package se.obnetor.iap.tvm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import se.obnetor.iap.TokenVendingMachineService;

public final class TvmModule_Companion_ProvideTvmServiceFactory implements Factory<TokenVendingMachineService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public TvmModule_Companion_ProvideTvmServiceFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public TokenVendingMachineService get() {
    // Nothing is cached here: every get() fetches the client and the URL again and calls the
    // module method once more.
    return provideTvmService(okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static TvmModule_Companion_ProvideTvmServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    return new TvmModule_Companion_ProvideTvmServiceFactory(okHttpClientProvider, baseUrlProvider);
  }

  public static TokenVendingMachineService provideTvmService(OkHttpClient okHttpClient,
      String baseUrl) {
    // A null service from the module method makes this throw instead of being injected.
    return Preconditions.checkNotNullFromProvides(TvmModule.Companion.provideTvmService(okHttpClient, baseUrl));
  }
}
