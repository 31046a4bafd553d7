/*
 * Dagger factory with no dependencies whose get() returns
 * EpaperHybridModule.INSTANCE.provideTvmBaseUrl() and throws a NullPointerException instead of
 * returning null.
 */
package se.obnetor.epaper.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EpaperHybridModule_ProvideTvmBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTvmBaseUrl();
  }

  public static EpaperHybridModule_ProvideTvmBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTvmBaseUrl() {
    return Preconditions.checkNotNullFromProvides(EpaperHybridModule.INSTANCE.provideTvmBaseUrl());
  }

  /**
   * The holder class is initialised only on first use of create(), and class initialisation runs
   * once, so every caller shares one factory instance.
   */
  private static final class InstanceHolder {
    private static final EpaperHybridModule_ProvideTvmBaseUrlFactory INSTANCE = new EpaperHybridModule_ProvideTvmBaseUrlFactory();
  }
}
