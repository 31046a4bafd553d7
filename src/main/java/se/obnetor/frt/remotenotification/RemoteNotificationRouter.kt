/*
 * Delivers each notification to every listener in the injected map whose filters all match, in the
 * map's insertion order. A listener with an empty filter set gets every notification, because all
 * over an empty set is true.
 */
package se.obnetor.frt.remotenotification

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Hands a remote notification to each registered listener whose filters all match it.
 */
@Singleton
class RemoteNotificationRouter @Inject constructor(
    private val listenersWithFilters: @JvmSuppressWildcards LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>,
) {

    fun onNotification(notification: RemoteNotification) {
        for ((listener, filters) in listenersWithFilters) {
            if (filters.all { it.matches(notification) }) {
                Timber.d("Notification to %s", listener)
                listener.onNotification(notification)
            }
        }
    }
}
