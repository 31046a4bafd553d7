/*
 * Supplies SharedPreferences by passing a Context and a name, each taken from its Provider, to
 * TvmModule.Companion.provideTvmPreferences.
 */
package se.obnetor.iap.tvm.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TvmModule_Companion_ProvideTvmPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public TvmModule_Companion_ProvideTvmPreferencesFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call reads both providers again and calls the module method anew; this factory keeps no
    // instance.
    return provideTvmPreferences(contextProvider.get(), nameProvider.get());
  }

  public static TvmModule_Companion_ProvideTvmPreferencesFactory create(
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new TvmModule_Companion_ProvideTvmPreferencesFactory(contextProvider, nameProvider);
  }

  public static SharedPreferences provideTvmPreferences(Context context, String name) {
    // A null result from the module method makes checkNotNullFromProvides throw, so get() never
    // returns null.
    return Preconditions.checkNotNullFromProvides(TvmModule.Companion.provideTvmPreferences(context, name));
  }
}
