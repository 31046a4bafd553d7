package se.obnetor.frt.remotenotification;

import android.content.Context;

import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;

/**
 * A module integration that takes part in remote notifications: the listener of the module with
 * this identifier, the filters that pick its notifications, and the handler of the user's
 * interactions with them.
 */
public interface OnRemoteNotificationListenerFactory {
    OnRemoteNotificationListener create(Context context, String moduleIdentifier);

    NotificationFilter[] createFilters(Context context, String moduleIdentifier);

    OnNotificationInteractionHandler createNotificationHandler(Context context, String moduleIdentifier);
}
