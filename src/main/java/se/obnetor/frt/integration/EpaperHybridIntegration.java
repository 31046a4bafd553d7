/*
 * Plugs the e-paper module into the module and remote-notification frameworks: getId returns the
 * identifier given at construction, and the three factory methods supply a listener, a one-element
 * filter array and an interaction handler. The listener is built from the caller's context and
 * module identifier, and the filter admits only notifications whose data carries the four issue
 * keys. Taps and dismissals go to a handler that does nothing, and each factory call builds new
 * objects.
 */
package se.obnetor.frt.integration;

import android.content.Context;

import se.obnetor.frt.epaper.notification.EpaperNotificationFilter;
import se.obnetor.frt.epaper.notification.EpaperOnRemoteNotificationListener;
import se.obnetor.frt.epaper.notification.NOPOnNotificationInteractionHandler;
import se.obnetor.frt.moduleinterface.ModuleIntegration;
import se.obnetor.frt.remotenotification.NotificationFilter;
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener;
import se.obnetor.frt.remotenotification.OnRemoteNotificationListenerFactory;
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;

public class EpaperHybridIntegration implements ModuleIntegration, OnRemoteNotificationListenerFactory {
    private final String identifier;

    /**
     * The context parameter is not kept; only the identifier is stored.
     */
    public EpaperHybridIntegration(Context context, String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getId() {
        return identifier;
    }

    @Override
    public OnRemoteNotificationListener create(Context context, String moduleIdentifier) {
        return new EpaperOnRemoteNotificationListener(context, moduleIdentifier);
    }

    @Override
    public NotificationFilter[] createFilters(Context context, String moduleIdentifier) {
        return new NotificationFilter[] {new EpaperNotificationFilter()};
    }

    @Override
    public OnNotificationInteractionHandler createNotificationHandler(Context context, String moduleIdentifier) {
        return new NOPOnNotificationInteractionHandler();
    }
}
