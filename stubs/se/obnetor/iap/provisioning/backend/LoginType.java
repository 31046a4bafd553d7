// Stand-in for the sign-in service's login types (see ProvisioningManager).
package se.obnetor.iap.provisioning.backend;

public enum LoginType {
    ENABLED,
    TEMPORARILY_DISABLED,
    UNAVAILABLE
}
