// Stand-in for the sign-in service (se.obnetor.iap provisioning library), which is not rebuilt
// here. It starts logged out and unpaid: no user, no products. Its paywall fragment logs in the
// user typed into it; a token is then handed out until logout. Only test code gives products
// (through the package-private "products").
package se.obnetor.iap.provisioning;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.List;

public class ProvisioningManager {
    final BehaviorSubject<List<?>> products = BehaviorSubject.createDefault(Collections.emptyList());
    private final LoginManager loginManager = new LoginManager(this);

    public LoginManager loginManager() {
        return loginManager;
    }

    /** The signed-in user's token; an error while logged out. */
    public Single<String> getAuthToken() {
        return Single.defer(() -> {
            String token = loginManager.token;
            return token != null ? Single.just(token) : Single.error(new IllegalStateException("Not logged in"));
        });
    }

    /** The products the user holds: the current list, then each change. */
    public Observable<List<?>> availableProducts() {
        return products;
    }

    public Fragment createPaywallFragment(Activity activity, Bundle arguments) {
        PaywallFragment fragment = new PaywallFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
