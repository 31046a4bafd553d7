/*
 * Dagger factory for the map of listeners to filters. get() reads a context and the integration
 * list from its providers and passes them to the static provideDefaultListenerWithFiltersRegister.
 * That method calls RemoteNotificationModule, so each get() builds a new map with new listeners.
 */
package se.obnetor.frt.remotenotification.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;

import se.obnetor.frt.moduleinterface.ModuleIntegration;
import se.obnetor.frt.remotenotification.NotificationFilter;
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener;

public final class RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory implements Factory<LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>> {
  private final Provider<Context> contextProvider;

  private final Provider<List<ModuleIntegration>> moduleIntegrationsProvider;

  public RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory(
      Provider<Context> contextProvider,
      Provider<List<ModuleIntegration>> moduleIntegrationsProvider) {
    this.contextProvider = contextProvider;
    this.moduleIntegrationsProvider = moduleIntegrationsProvider;
  }

  @Override
  public LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>> get() {
    // The providers are read at each get(), not when the factory is constructed.
    return provideDefaultListenerWithFiltersRegister(contextProvider.get(), moduleIntegrationsProvider.get());
  }

  public static RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory create(
      Provider<Context> contextProvider,
      Provider<List<ModuleIntegration>> moduleIntegrationsProvider) {
    return new RemoteNotificationModule_ProvideDefaultListenerWithFiltersRegisterFactory(contextProvider, moduleIntegrationsProvider);
  }

  public static LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>> provideDefaultListenerWithFiltersRegister(
      Context context, List<ModuleIntegration> moduleIntegrations) {
    // INSTANCE is how Java reaches the Kotlin object's method. checkNotNullFromProvides throws a
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(RemoteNotificationModule.INSTANCE.provideDefaultListenerWithFiltersRegister(context, moduleIntegrations));
  }
}
