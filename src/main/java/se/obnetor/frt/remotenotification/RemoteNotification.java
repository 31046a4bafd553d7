package se.obnetor.frt.remotenotification;

import java.util.Map;

/**
 * A push message: its data payload and the sender it came from.
 */
public class RemoteNotification {
    private final Map<String, String> data;
    private final String sender;

    public RemoteNotification(Map<String, String> data, String sender) {
        this.data = data;
        this.sender = sender;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getSender() {
        return sender;
    }
}
