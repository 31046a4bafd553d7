package se.obnetor.frt.remotenotification;

/**
 * Tells whether a notification is meant for the listener that the filter belongs to.
 */
public interface NotificationFilter {
    boolean matches(RemoteNotification remoteNotification);
}
