/*
 * Accepts a remote notification only when its data map has non-empty values for issueId, revision,
 * id and issueJsonPath.
 */
package se.obnetor.frt.epaper.notification;

import android.text.TextUtils;

import java.util.Map;

import se.obnetor.frt.remotenotification.NotificationFilter;
import se.obnetor.frt.remotenotification.RemoteNotification;

public class EpaperNotificationFilter implements NotificationFilter {
    @Override
    public boolean matches(RemoteNotification remoteNotification) {
        return containsAll(remoteNotification.getData(), "issueId", "revision", "id", "issueJsonPath");
    }

    private boolean containsAll(Map<String, String> data, String... keys) {
        for (String key : keys) {
            // A missing key yields null from get, and TextUtils.isEmpty rejects both null and
            // empty strings.
            if (TextUtils.isEmpty(data.get(key))) {
                return false;
            }
        }
        return true;
    }
}
