// Stand-in for the sign-in service's entry point (se.obnetor.iap provisioning library), which is
// not rebuilt here: it hands out the one stand-in ProvisioningManager.
package se.obnetor.iap.provisioning;

import android.content.Context;

public final class ProvisioningManagerProvider {
    private static final ProvisioningManager MANAGER = new ProvisioningManager();

    private ProvisioningManagerProvider() {
    }

    public static ProvisioningManager provide(Context context) {
        return MANAGER;
    }
}
