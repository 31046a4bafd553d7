package se.obnetor.frt.statistics

import android.content.Context

import timber.log.Timber

/**
 * Hands each statistics event to the services that the app's config names ("statistics" section,
 * see [StatisticsConfig]); [setup] creates and inits them at start.
 */
class StatisticsManager private constructor() {

    interface StatisticsService {
        val identifier: String
        fun init(context: Context, config: Map<String, Any>)
        fun logEvent(event: StatisticsEvent)
        fun globalAttributesUpdated(globalAttributes: Map<String, Any?>)
    }

    @Volatile
    private var services: List<StatisticsService> = emptyList()

    fun logEvent(event: StatisticsEvent) {
        services.forEach {
            // One failing service (e.g. a config without customerIdentifier) must not stop the others.
            try {
                it.logEvent(event)
            } catch (e: Exception) {
                Timber.e(e, "Statistics service failed on ${event.eventName}")
            }
        }
    }

    companion object {
        private val instance = StatisticsManager()

        @JvmStatic
        fun getInstance() = instance

        /**
         * Creates the services the config names by their class in this package (LinkPulseService,
         * LinkPulseMblService, CxenseInsightService), inits each with its own config and makes them
         * receive the events from now on. A service that can't be made is skipped.
         */
        @JvmStatic
        fun setup(context: Context, config: StatisticsConfig) {
            instance.services = config.services.orEmpty().mapNotNull {
                try {
                    val name = "${StatisticsManager::class.java.name.substringBeforeLast('.')}.${it.identifier}"
                    (Class.forName(name).getDeclaredConstructor().newInstance() as StatisticsService).apply {
                        init(context.applicationContext, it.config.orEmpty())
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to set up statistics service ${it.identifier}")
                    null
                }
            }
        }
    }
}

/**
 * The "statistics" section of the app's config:
 * {"services": [{"identifier": "LinkPulseMblService", "config": {...}}, ...]}.
 */
data class StatisticsConfig(val services: List<Service>?) {
    data class Service(val identifier: String?, val config: Map<String, Any>?)
}

class InvalidLinkPulseConfigurationException(message: String) : RuntimeException(message)
