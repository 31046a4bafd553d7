package se.obnetor.iap.provisioning;

import java.util.List;

/**
 * Test code only: gives the stand-in sign-in service's user products (the stand-in itself is unpaid).
 */
public final class TestProducts {
    private TestProducts() {
    }

    public static void give(List<?> products) {
        ProvisioningManagerProvider.provide(null).products.onNext(products);
    }
}
