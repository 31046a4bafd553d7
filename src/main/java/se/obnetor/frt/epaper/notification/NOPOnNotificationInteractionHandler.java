/*
 * Implements the notification interaction callbacks with empty bodies, so opening or deleting a
 * notification triggers no action here, and the activity, context and data map passed in are
 * ignored.
 */
package se.obnetor.frt.epaper.notification;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;

public class NOPOnNotificationInteractionHandler implements OnNotificationInteractionHandler {
    @Override
    public void handleDeleteNotification(Context context, Map<String, String> map) {

    }

    @Override
    public void handleOpenNotification(Activity activity, Map<String, String> map) {

    }
}
