// Stand-in for the sign-in service's login manager (see ProvisioningManager).
package se.obnetor.iap.provisioning;

import android.app.Activity;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import se.obnetor.iap.provisioning.backend.LoginType;

public class LoginManager {
    private final ProvisioningManager manager;
    private volatile UserInfo userInfo;
    volatile String token;

    LoginManager(ProvisioningManager manager) {
        this.manager = manager;
    }

    /** Login is always available in the stand-in. */
    public Observable<LoginType> loginType() {
        return Observable.just(LoginType.ENABLED);
    }

    /** The signed-in user, or null while logged out. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    void login(String userId, String displayName) {
        userInfo = new UserInfo(userId, displayName);
        token = UUID.randomUUID().toString();
    }

    public void logout(Activity activity, Function0<Unit> onDone) {
        userInfo = null;
        token = null;
        manager.products.onNext(Collections.emptyList());
        onDone.invoke();
    }
}
