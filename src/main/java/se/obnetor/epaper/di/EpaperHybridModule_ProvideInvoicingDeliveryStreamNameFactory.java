/*
 * Dagger factory for the invoicing delivery-stream name String: each get() resolves an
 * AssetManager and a GeneratedConfig from its two providers and passes both to
 * EpaperHybridModule.INSTANCE.provideInvoicingDeliveryStreamName.
 */
package se.obnetor.epaper.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obnetor.epaper.analytic.GeneratedConfig;

public final class EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory implements Factory<String> {
  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<GeneratedConfig> generatedConfigProvider;

  public EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory(
      Provider<AssetManager> assetManagerProvider,
      Provider<GeneratedConfig> generatedConfigProvider) {
    this.assetManagerProvider = assetManagerProvider;
    this.generatedConfigProvider = generatedConfigProvider;
  }

  @Override
  public String get() {
    // Both providers are asked on every call, asset manager first, so this factory caches nothing.
    return provideInvoicingDeliveryStreamName(assetManagerProvider.get(), generatedConfigProvider.get());
  }

  public static EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory create(
      Provider<AssetManager> assetManagerProvider,
      Provider<GeneratedConfig> generatedConfigProvider) {
    return new EpaperHybridModule_ProvideInvoicingDeliveryStreamNameFactory(assetManagerProvider, generatedConfigProvider);
  }

  public static String provideInvoicingDeliveryStreamName(AssetManager assetManager,
      GeneratedConfig generatedConfig) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive a null name.
    return Preconditions.checkNotNullFromProvides(EpaperHybridModule.INSTANCE.provideInvoicingDeliveryStreamName(assetManager, generatedConfig));
  }
}
