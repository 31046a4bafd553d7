/*
 * Supplies the HitsRegister to Dagger: get fetches a Context from its provider and passes it to
 * LinkpulseModule's provideHitsRegisterDatabase, which is also exposed statically so wiring code
 * can call it without a factory instance.
 */
package se.obnetor.frt.linkpulse.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obnetor.frt.linkpulse.register.HitsRegister;

public final class LinkpulseModule_ProvideHitsRegisterDatabaseFactory implements Factory<HitsRegister> {
  private final Provider<Context> contextProvider;

  public LinkpulseModule_ProvideHitsRegisterDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HitsRegister get() {
    return provideHitsRegisterDatabase(contextProvider.get());
  }

  public static LinkpulseModule_ProvideHitsRegisterDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new LinkpulseModule_ProvideHitsRegisterDatabaseFactory(contextProvider);
  }

  public static HitsRegister provideHitsRegisterDatabase(Context context) {
    // A null return from the module method is turned into a NullPointerException here rather than
    // being injected.
    return Preconditions.checkNotNullFromProvides(LinkpulseModule.INSTANCE.provideHitsRegisterDatabase(context));
  }
}
