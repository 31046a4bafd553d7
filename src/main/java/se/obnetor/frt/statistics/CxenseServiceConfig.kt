/*
 * Settings for a statistics service, built from an untyped map; the last three fields may be
 * missing from the map and are then null.
 */
package se.obnetor.frt.statistics

import com.google.gson.Gson

data class CxenseServiceConfig(
        val userName: String,
        val apiKey: String,
        val siteId: String,
        val baseUrl: String,
        val rawEventGeneratedRelativePath: String?,
        val eventMappings: List<EventMappingConfig>?,
        val sendNonMatchingEvents: Boolean?
) {

    companion object {
        @JvmStatic
        fun fromMap(config: Map<String, Any>): CxenseServiceConfig {
            val gson = Gson()
            // The map is written to JSON and parsed back so Gson fills fields by name, turning
            // nested maps into EventMappingConfig objects.
            return gson.fromJson(gson.toJson(config), CxenseServiceConfig::class.java)
        }
    }
}
