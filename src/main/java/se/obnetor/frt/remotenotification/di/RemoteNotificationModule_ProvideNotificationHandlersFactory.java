package se.obnetor.frt.remotenotification.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import se.obnetor.frt.moduleinterface.ModuleIntegration;
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;

public final class RemoteNotificationModule_ProvideNotificationHandlersFactory implements Factory<Map<String, OnNotificationInteractionHandler>> {
  private final Provider<Context> contextProvider;

  private final Provider<List<ModuleIntegration>> moduleIntegrationsProvider;

  public RemoteNotificationModule_ProvideNotificationHandlersFactory(
      Provider<Context> contextProvider,
      Provider<List<ModuleIntegration>> moduleIntegrationsProvider) {
    this.contextProvider = contextProvider;
    this.moduleIntegrationsProvider = moduleIntegrationsProvider;
  }

  @Override
  public Map<String, OnNotificationInteractionHandler> get() {
    return provideNotificationHandlers(contextProvider.get(), moduleIntegrationsProvider.get());
  }

  public static RemoteNotificationModule_ProvideNotificationHandlersFactory create(
      Provider<Context> contextProvider,
      Provider<List<ModuleIntegration>> moduleIntegrationsProvider) {
    return new RemoteNotificationModule_ProvideNotificationHandlersFactory(contextProvider, moduleIntegrationsProvider);
  }

  public static Map<String, OnNotificationInteractionHandler> provideNotificationHandlers(
      Context context, List<ModuleIntegration> moduleIntegrations) {
    return Preconditions.checkNotNullFromProvides(RemoteNotificationModule.INSTANCE.provideNotificationHandlers(context, moduleIntegrations));
  }
}
