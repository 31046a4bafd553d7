/*
 * Sets the configManager field of a BaseModule. injectMembers asks the provider for an instance on
 * each call and passes it to the static injectConfigManager. That method assigns the
 * package-private field directly, so this class has to stay in BaseModule's package.
 */
package se.obnetor.frt.moduleinterface;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obnetor.frtutilities.ConfigManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_MembersInjector implements MembersInjector<BaseModule> {
  private final Provider<ConfigManager> configManagerProvider;

  public BaseModule_MembersInjector(Provider<ConfigManager> configManagerProvider) {
    this.configManagerProvider = configManagerProvider;
  }

  public static MembersInjector<BaseModule> create(Provider<ConfigManager> configManagerProvider) {
    return new BaseModule_MembersInjector(configManagerProvider);
  }

  @Override
  public void injectMembers(BaseModule instance) {
    injectConfigManager(instance, configManagerProvider.get());
  }

  public static void injectConfigManager(BaseModule instance, ConfigManager configManager) {
    instance.configManager = configManager;
  }
}
