/*
 * Sends statistics events to Cxense as page view events. init parses the config, builds one
 * EventMappingConfig per configured mapping with a fallback path, and registers a credentials
 * provider with the SDK; it must precede logEvent, which reads the lateinit config and context.
 * logEvent picks the first mapping whose keys all match, may drop unmatched events, derives a
 * location from the articleUrl attribute or from the base URL plus a mustache-resolved path, then
 * adds user ids and each non-empty attribute, trimmed to the parameter limit, before pushing.
 */
package se.obnetor.frt.statistics

import android.content.Context

import com.cxense.cxensesdk.CredentialsProvider
import com.cxense.cxensesdk.CxenseSdk
import com.cxense.cxensesdk.model.PageViewEvent
import com.google.gson.Gson

import java.io.StringWriter

import se.obnetor.frtutilities.template.TemplateProvider
import se.obnetor.iap.provisioning.ProvisioningManagerProvider

import timber.log.Timber

class CxenseInsightService : StatisticsManager.StatisticsService {

    lateinit var context: Context
    private lateinit var cxenseServiceConfig: CxenseServiceConfig
    private val eventConfigs = mutableListOf<EventMappingConfig>()

    companion object {
        // Longest custom parameter value sent; longer values are shortened by safeString.
        private const val CX_EVENT_PARAM_LIMIT = 256
        private const val DELIMITER = ","

    }

    /**
     * Values over the limit are cut at a comma when they contain one, otherwise hard-cut to the
     * first 256 characters.
     */
    private fun safeString(source: String): String {
        return when {

            source.length > CX_EVENT_PARAM_LIMIT -> {
                if (source.lastIndexOf(DELIMITER) != -1) {
                    safeDelimitedString(source)
                } else {
                    source.substring(0, CX_EVENT_PARAM_LIMIT)
                }
            }

            else -> source


        }
    }

    /**
     * Drops the text from the last comma onward until that comma sits at or before index 256.
     * Example: commas at 100 and 280 in a 300-character value cut at 280, then at 100, giving 100
     * characters; a single comma at 300 leaves 300 comma-free characters, which the -1 branch cuts
     * to 256.
     */
    private fun safeDelimitedString(source: String): String {
        val lastDelimiter = source.lastIndexOf(DELIMITER)
        return when {
            lastDelimiter > CX_EVENT_PARAM_LIMIT -> {
                safeDelimitedString(source.substring(0, lastDelimiter))
            }

            lastDelimiter == -1 -> {
                if (source.length > CX_EVENT_PARAM_LIMIT) {
                    source.substring(0, CX_EVENT_PARAM_LIMIT)
                } else {
                    source
                }
            }

            else -> {
                source.substring(0, lastDelimiter)
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun init(context: Context, configMap: Map<String, Any>) {
        this.context = context
        cxenseServiceConfig = CxenseServiceConfig.fromMap(configMap)
        cxenseServiceConfig.eventMappings?.forEach {
            // Mappings without their own path use the raw-event path, or "NA" when that is null or
            // empty.
            val relativePath = it.generatedRelativePath ?: getRelativePathFallback()
            val eventMappingConfig = EventMappingConfig(
                relativePath,
                it.eventMapping
            )
            eventConfigs.add(eventMappingConfig)
        }
        // The provider reads the config on each call, and a missing user name or API key becomes
        // an empty string.
        val credentialsProvider = object : CredentialsProvider {
            override fun getUsername(): String {
                return cxenseServiceConfig.userName.orEmpty()
            }

            override fun getApiKey(): String {
                return cxenseServiceConfig.apiKey.orEmpty()
            }

        }
        CxenseSdk.getInstance().configuration.setCredentialsProvider(credentialsProvider)
    }

    private fun getRelativePathFallback(): String {
        return if (cxenseServiceConfig.rawEventGeneratedRelativePath.isNullOrEmpty()) {
            "NA"
        } else {
            cxenseServiceConfig.rawEventGeneratedRelativePath.orEmpty()
        }
    }

    override fun globalAttributesUpdated(globalAttributes: Map<String, Any?>) {
        //Nothing to do here
    }

    override val identifier: String
        get() = "CxenseInsightService"

    /**
     * Returns the first config in list order whose every entry matches: the "event" key is
     * compared with the event name, any other key with the attribute of that name read as a
     * String, so a non-String attribute counts as null.
     */
    private fun matchMapping(event: StatisticsEvent): EventMappingConfig? {
        eventConfigs.forEach {
            if (it.eventMapping == null) {
                return@forEach
            }
            var matchAll = true
            it.eventMapping.forEach { entry ->
                if (entry.key == "event") {
                    if (entry.value != event.eventName) {
                        matchAll = false
                        // This only skips to the next entry; matchAll stays false, so the config
                        // is still rejected.
                        return@forEach
                    }
                } else {
                    if (event.attributes[entry.key] as? String != entry.value) {
                        matchAll = false
                        return@forEach
                    }
                }
            }
            if (matchAll) {
                return it
            }
        }
        return null
    }

    override fun logEvent(event: StatisticsEvent) {
        /*
        * Case 1- Match not found and non matching event's argument is false means we do not send event to cxense
        * */
        val eventMappingConfig = matchMapping(event)
        // Only an explicit false drops unmatched events; true or null lets them through with the
        // fallback path.
        if (eventMappingConfig == null && cxenseServiceConfig.sendNonMatchingEvents == false) {
            Timber.d("Ignoring non matching event: ${event.eventName} view: ${event.viewName}")
            return
        }


        var articleUrl = event.attributes["articleUrl"] as? String

        /*
        * Case 2- Found URL
        * Case 3- when URL is null
        * */
        if (articleUrl.isNullOrEmpty()) {


            val baseUrl = cxenseServiceConfig.baseUrl

            // A matched mapping's template is rendered with the event attributes; without a match
            // the fallback path is used.
            val path = eventMappingConfig?.generatedRelativePath?.run {
                resolveMustache(this, event.attributes.toMap()) ?: getRelativePathFallback()
            } ?: getRelativePathFallback()

            articleUrl = baseUrl.plus(path)

        }


        if (articleUrl.isEmpty()) {
            Timber.w("Empty location for event ${event.eventName}")
            return
        }

        val builder =
            PageViewEvent.Builder(cxenseServiceConfig.siteId)
        builder.setLocation(articleUrl)


        val provisioningManager = ProvisioningManagerProvider.provide(context)
        // The user id is attached only for a signed-in user, both as an external id under "uws"
        // and as a custom parameter.
        provisioningManager.loginManager()?.userInfo?.let { userInfo ->
            builder.addExternalUserId("uws", userInfo.userId)
            builder.addCustomParameter("userId", userInfo.userId)
        }
        // Each attribute with a non-null key and value becomes a custom parameter, except those
        // whose string form is empty.
        event.attributes
            .filter { (it.key != null && it.value != null) }
            .forEach { (key, value) ->

                val eventValue = value.toString()
                if (eventValue.isNotEmpty()) {
                    builder.addCustomParameter(key, safeString(eventValue))
                }
            }
        CxenseSdk.getInstance().pushEvents(builder.build())
        // build() is called a second time here only to serialize the event for the debug log.
        Timber.d("cxense push event called ${Gson().toJson(builder.build())} ")
    }

    @Suppress("UNCHECKED_CAST")
    private fun resolveMustache(template: String, context: Map<String, Any?>): String {

        val stringWriter = StringWriter()
        // Renders the template against the attributes wrapped in CxsenseEscaperWrapper; the
        // unchecked cast to Map<Any?, Any?> is why the suppression is there.
        TemplateProvider.getMustache(template, "").execute(
            CxsenseEscaperWrapper(
                context as Map<Any?, Any?>
            ), stringWriter
        )

        return stringWriter.toString()
    }
}
