package se.obnetor.frt.remotenotification.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.obnetor.frt.moduleinterface.ModuleIntegration
import se.obnetor.frt.remotenotification.NotificationFilter
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener
import se.obnetor.frt.remotenotification.OnRemoteNotificationListenerFactory
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler

@Module
@InstallIn(SingletonComponent::class)
object RemoteNotificationModule {

    /**
     * The interaction handler of each module integration that handles notifications, by module id.
     */
    @Provides
    @Singleton
    fun provideNotificationHandlers(
        @ApplicationContext context: Context,
        moduleIntegrations: @JvmSuppressWildcards List<ModuleIntegration>,
    ): Map<String, OnNotificationInteractionHandler> = moduleIntegrations.mapNotNull { integration ->
        (integration as? OnRemoteNotificationListenerFactory)?.let { integration.id to it.createNotificationHandler(context, integration.id) }
    }.toMap()

    /**
     * The listener of each module integration that handles notifications, with the filters a
     * notification has to pass to reach it, in the order of the integrations.
     */
    @Provides
    @Singleton
    fun provideDefaultListenerWithFiltersRegister(
        @ApplicationContext context: Context,
        moduleIntegrations: @JvmSuppressWildcards List<ModuleIntegration>,
    ): LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>> {
        val register = LinkedHashMap<OnRemoteNotificationListener, Set<NotificationFilter>>()
        for (integration in moduleIntegrations) {
            if (integration is OnRemoteNotificationListenerFactory) {
                register[integration.create(context, integration.id)] = integration.createFilters(context, integration.id).toSet()
            }
        }
        return register
    }
}
