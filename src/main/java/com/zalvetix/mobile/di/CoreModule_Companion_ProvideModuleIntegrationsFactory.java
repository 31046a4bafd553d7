/*
 * Dagger's factory for the integration list. get takes the application context from its provider
 * and calls the companion's provideModuleIntegrations through the static helper, which throws
 * rather than return null. The factory keeps nothing between calls, so each get builds a new list;
 * the @Singleton scope on the Kotlin provider is what keeps one list per component.
 */
package com.zalvetix.mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import se.obnetor.frt.moduleinterface.ModuleIntegration;

public final class CoreModule_Companion_ProvideModuleIntegrationsFactory implements Factory<List<ModuleIntegration>> {
  private final Provider<Context> contextProvider;

  public CoreModule_Companion_ProvideModuleIntegrationsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public List<ModuleIntegration> get() {
    return provideModuleIntegrations(contextProvider.get());
  }

  public static CoreModule_Companion_ProvideModuleIntegrationsFactory create(
      Provider<Context> contextProvider) {
    return new CoreModule_Companion_ProvideModuleIntegrationsFactory(contextProvider);
  }

  public static List<ModuleIntegration> provideModuleIntegrations(Context context) {
    return Preconditions.checkNotNullFromProvides(CoreModule.Companion.provideModuleIntegrations(context));
  }
}
