package se.obnetor.frt.remotenotification;

/**
 * Receives the notifications that its filters match.
 */
public interface OnRemoteNotificationListener {
    void onNotification(RemoteNotification notification);
}
