/*
 * Dagger factory with no dependencies that supplies the Tvm preferences name String by calling
 * EpaperHybridModule.INSTANCE.provideTvmPreferencesName() on each get(), throwing
 * NullPointerException if it returns null.
 */
package se.obnetor.epaper.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EpaperHybridModule_ProvideTvmPreferencesNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTvmPreferencesName();
  }

  /**
   * Returns the single instance held by InstanceHolder rather than building a new factory per
   * call.
   */
  public static EpaperHybridModule_ProvideTvmPreferencesNameFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTvmPreferencesName() {
    return Preconditions.checkNotNullFromProvides(EpaperHybridModule.INSTANCE.provideTvmPreferencesName());
  }

  private static final class InstanceHolder {
    private static final EpaperHybridModule_ProvideTvmPreferencesNameFactory INSTANCE = new EpaperHybridModule_ProvideTvmPreferencesNameFactory();
  }
}
