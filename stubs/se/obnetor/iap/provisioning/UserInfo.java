// Stand-in for the sign-in service's user info (see ProvisioningManager).
package se.obnetor.iap.provisioning;

public class UserInfo {
    private final String userId;
    private final String displayName;

    UserInfo(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
