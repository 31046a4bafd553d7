// Stand-in for the sign-in service's provider config (see ProvisioningManager): the stand-in needs
// no settings, so the config's presence is all it carries.
package se.obnetor.iap.provisioning.config;

public class ProvisioningProviderConfig {
}
