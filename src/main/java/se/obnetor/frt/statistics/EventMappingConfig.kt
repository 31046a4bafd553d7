/*
 * Pairs a relative path with a string map, read from a JSON field named map.
 */
package se.obnetor.frt.statistics

import com.google.gson.annotations.SerializedName

data class EventMappingConfig(
        val generatedRelativePath: String?,
        @SerializedName("map")
        val eventMapping: Map<String, String>?
)
