/*
 * Turns view statistics events into LinkPulse tracker calls, with subclasses supplying the
 * preferences, tracker, event builder and environment. init must run first because it sets the
 * lateinit context and parsed config that logEvent reads. logEvent drops non-view or filtered
 * events, fills a fresh builder from mappings and overrides, adds identifiers, login and session
 * state, and sends it. Shared preferences hold a persistent installation id and the last event
 * time across calls.
 */
package se.obnetor.frt.statistics

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.zalvetix.mobile.statistics.linkpulse.R

import java.util.UUID
import java.util.concurrent.TimeUnit

import se.obnetor.frt.linkpulse.Environment
import se.obnetor.frt.linkpulse.EventBuilder
import se.obnetor.frt.linkpulse.LinkPulseTracker
import se.obnetor.iap.provisioning.ProvisioningManagerProvider

import timber.log.Timber

abstract class AbsLinkPulseService: StatisticsManager.StatisticsService {

    abstract val preferences: SharedPreferences
    abstract val tracker: LinkPulseTracker
    abstract fun eventBuilder(): EventBuilder
    open val environment: Environment = Environment.DEFAULT

    protected lateinit var config: LinkPulseConfig
    private lateinit var context: Context

    /**
     * Reads the installation id from preferences, creating and storing a random UUID the first
     * time, so later events reuse the same value.
     */
    private val installationIdentifier: String
        get() {
            var uid = preferences.getString(SHARED_PREFS_UUID_KEY, null)
            if(uid == null) {
                uid = UUID.randomUUID().toString()
                preferences.edit {
                    putString(SHARED_PREFS_UUID_KEY, uid)
                }
            }

            return uid!!
        }

    override fun init(context: Context, config: Map<String, Any>) {
        this.context = context.applicationContext
        this.config = LinkPulseConfig.fromMap(config)
    }


    override fun logEvent(event: StatisticsEvent) {
        if(!event.isViewEvent) {
            return
        }

        // Each filter listed for the event name must evaluate true; the return inside the inline
        // forEach leaves logEvent itself, so one failing filter drops the whole event.
        config.filter?.get(event.eventName)?.forEach {
            if(!it.evaluate(event)) {
                return
            }
        }

        // Only views with a mapping entry are sent; when there is none, the warning below is
        // logged instead.
        config.mapping?.get(event.viewName)?.let { mappings ->
            config.let { config ->
                val builder = eventBuilder()
                builder.setChannel(isTablet)
                config.commonMapping?.forEach { mapping ->
                    if (mapping.shouldInclude(event)) {
                        builder[mapping.variable] = mapping.resolveTemplate(event)
                    }
                }

                // Applied after the common mappings, so a view mapping writing the same variable
                // replaces the common value.
                mappings.forEach { mapping ->
                    if (mapping.shouldInclude(event)) {
                        builder[mapping.variable] = mapping.resolveTemplate(event)
                    }
                }

                // Overrides run last, so their values win over both mapping passes.
                config.overrides
                        ?.filter { it.matches(event) }
                        ?.forEach { it.putValues(builder) }
                builder.setIdentifier(config.customerIdentifier)
                builder.setLoggedIn(isUserLoggedIn(event))

                builder.setUserIdentifier(installationIdentifier)
                setSessionParameters(builder)

                tracker.send(builder.build(), environment)
            }
        }?: Timber.w("No events or mapping configured")
    }

    private fun setSessionParameters(builder: EventBuilder) {
        // A stored 0 means no event has been recorded yet.
        val lastEvent = preferences.getLong(SHARED_PREFS_LAST_EVENT_TIMESTAMP, 0)
        val isFirstEvent = lastEvent == 0L
        // A new session starts after 30 minutes without events
        val isNewSession = lastEvent < (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30))

        // Example: a last event 40 minutes ago gives a new session with duration (now - last) /
        // 1000 = 2400 seconds; 10 minutes ago gives no new session and duration 0. Each branch
        // hands registerEventTime to the builder as a callback rather than storing the time here.
        when {
            isFirstEvent -> {
                builder.setSessionParameters(newSession = true, duration = 0) {
                    registerEventTime()
                }
            }
            isNewSession -> {
                builder.setSessionParameters(newSession = true, duration = ((System.currentTimeMillis() - lastEvent) / 1000)) {
                    registerEventTime()
                }
            }
            else -> {
                builder.setSessionParameters(newSession = false, duration = 0) {
                    registerEventTime()
                }
            }
        }
    }

    private fun registerEventTime() {
        preferences.edit {
            putLong(SHARED_PREFS_LAST_EVENT_TIMESTAMP, System.currentTimeMillis())
        }
    }

    /**
     * Logged in while the sign-in service has a user.
     */
    private fun isUserLoggedIn(event: StatisticsEvent): Boolean =
            ProvisioningManagerProvider.provide(context).loginManager()?.userInfo != null

    private val isTablet: Boolean
        get() = context.resources.getBoolean(R.bool.is_tablet)

    override fun globalAttributesUpdated(globalAttributes: Map<String, Any?>) {
        // Not used in this service
    }

    companion object {
        private const val SHARED_PREFS_UUID_KEY = "installation_id"
        private const val SHARED_PREFS_LAST_EVENT_TIMESTAMP = "last_event"
    }
}
