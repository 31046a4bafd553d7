/*
 * Builds the provisioning delegate; only a null config is rejected, and any other config yields a
 * ProvisioningManagerDelegate.
 */
package se.obnetor.webapp.handler

import se.obnetor.iap.provisioning.config.ProvisioningProviderConfig

object ProvisioningDelegateFactory {
    fun create(config: ProvisioningProviderConfig?): ProvisioningDelegate {
        if (config == null) {
            throw RuntimeException("core_config.json contains no provisioning config.")
        }
        return ProvisioningManagerDelegate()
    }
}
