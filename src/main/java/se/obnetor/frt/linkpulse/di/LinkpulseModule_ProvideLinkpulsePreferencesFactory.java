/*
 * Supplies a SharedPreferences binding to Dagger by fetching a Context from its provider and
 * passing it to LinkpulseModule's provideLinkpulsePreferences; create builds the factory and the
 * static method lets wiring code skip it.
 */
package se.obnetor.frt.linkpulse.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinkpulseModule_ProvideLinkpulsePreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public LinkpulseModule_ProvideLinkpulsePreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideLinkpulsePreferences(contextProvider.get());
  }

  public static LinkpulseModule_ProvideLinkpulsePreferencesFactory create(
      Provider<Context> contextProvider) {
    return new LinkpulseModule_ProvideLinkpulsePreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideLinkpulsePreferences(Context context) {
    // checkNotNullFromProvides turns a null preferences object into a NullPointerException at
    // injection time.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideLinkpulsePreferences(context));
  }
}
