package se.obnetor.frt.ui.activity;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Map<String, OnNotificationInteractionHandler>> notificationHandlersProvider;

  public MainActivity_MembersInjector(
      Provider<Map<String, OnNotificationInteractionHandler>> notificationHandlersProvider) {
    this.notificationHandlersProvider = notificationHandlersProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<Map<String, OnNotificationInteractionHandler>> notificationHandlersProvider) {
    return new MainActivity_MembersInjector(notificationHandlersProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectNotificationHandlers(instance, notificationHandlersProvider.get());
  }

  public static void injectNotificationHandlers(MainActivity instance,
      Map<String, OnNotificationInteractionHandler> notificationHandlers) {
    instance.notificationHandlers = notificationHandlers;
  }
}
