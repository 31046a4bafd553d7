/*
 * Sets App's notificationRouter field from a provider. injectMembers asks the provider for a
 * router at call time and hands it to the static injectNotificationRouter, which writes the
 * package-visible field directly. The field is therefore set when injection runs, not when App is
 * constructed. create builds the same injector.
 */
package com.zalvetix.mobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obnetor.frt.remotenotification.RemoteNotificationRouter;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<RemoteNotificationRouter> notificationRouterProvider;

  public App_MembersInjector(Provider<RemoteNotificationRouter> notificationRouterProvider) {
    this.notificationRouterProvider = notificationRouterProvider;
  }

  public static MembersInjector<App> create(
      Provider<RemoteNotificationRouter> notificationRouterProvider) {
    return new App_MembersInjector(notificationRouterProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectNotificationRouter(instance, notificationRouterProvider.get());
  }

  public static void injectNotificationRouter(App instance,
      RemoteNotificationRouter notificationRouter) {
    instance.notificationRouter = notificationRouter;
  }
}
