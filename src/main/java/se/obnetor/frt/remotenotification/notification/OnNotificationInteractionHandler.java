package se.obnetor.frt.remotenotification.notification;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Handles the user's dismissing or opening of a shown notification, given its data.
 */
public interface OnNotificationInteractionHandler {
    void handleDeleteNotification(Context context, Map<String, String> data);

    void handleOpenNotification(Activity activity, Map<String, String> data);
}
