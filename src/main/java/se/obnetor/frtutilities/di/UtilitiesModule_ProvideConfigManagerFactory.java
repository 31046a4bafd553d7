package se.obnetor.frtutilities.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obnetor.frtutilities.ConfigManager;

public final class UtilitiesModule_ProvideConfigManagerFactory implements Factory<ConfigManager> {
  private final Provider<Context> contextProvider;

  public UtilitiesModule_ProvideConfigManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigManager get() {
    return provideConfigManager(contextProvider.get());
  }

  public static UtilitiesModule_ProvideConfigManagerFactory create(
      Provider<Context> contextProvider) {
    return new UtilitiesModule_ProvideConfigManagerFactory(contextProvider);
  }

  public static ConfigManager provideConfigManager(Context context) {
    return Preconditions.checkNotNullFromProvides(UtilitiesModule.INSTANCE.provideConfigManager(context));
  }
}
