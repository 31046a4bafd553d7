/*
 * Dagger's factory for the AssetManager binding. get resolves the application context from its
 * provider on every call and passes it to the module object's provideAssetManager. The static
 * helper throws if that returns null, so a caller never receives a null AssetManager.
 */
package com.zalvetix.mobile.di;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideAssetManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(contextProvider.get());
  }

  public static ContextModule_ProvideAssetManagerFactory create(Provider<Context> contextProvider) {
    return new ContextModule_ProvideAssetManagerFactory(contextProvider);
  }

  public static AssetManager provideAssetManager(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.provideAssetManager(context));
  }
}
