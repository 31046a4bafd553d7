/*
 * Dagger factory that supplies GeneratedConfig: on every call, get() pulls an AssetManager from
 * its provider and passes it to EpaperHybridModule.INSTANCE.provideGeneratedEpaperConfig, with no
 * caching here.
 */
package se.obnetor.epaper.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obnetor.epaper.analytic.GeneratedConfig;

public final class EpaperHybridModule_ProvideGeneratedEpaperConfigFactory implements Factory<GeneratedConfig> {
  private final Provider<AssetManager> assetManagerProvider;

  public EpaperHybridModule_ProvideGeneratedEpaperConfigFactory(
      Provider<AssetManager> assetManagerProvider) {
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public GeneratedConfig get() {
    return provideGeneratedEpaperConfig(assetManagerProvider.get());
  }

  public static EpaperHybridModule_ProvideGeneratedEpaperConfigFactory create(
      Provider<AssetManager> assetManagerProvider) {
    return new EpaperHybridModule_ProvideGeneratedEpaperConfigFactory(assetManagerProvider);
  }

  /**
   * Unlike the other provide methods here, the result is returned without a Preconditions null
   * check, so a null from the module passes through.
   */
  public static GeneratedConfig provideGeneratedEpaperConfig(AssetManager assetManager) {
    return EpaperHybridModule.INSTANCE.provideGeneratedEpaperConfig(assetManager);
  }
}
