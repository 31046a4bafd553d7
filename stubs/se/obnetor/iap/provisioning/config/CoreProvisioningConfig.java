// Stand-in for the sign-in service's "core" config (see ProvisioningManager), read from the app's
// config by ConfigManager.
package se.obnetor.iap.provisioning.config;

public class CoreProvisioningConfig {
    private ProvisioningProviderConfig provisioningProvider;

    public ProvisioningProviderConfig getProvisioningProvider() {
        return provisioningProvider;
    }
}
