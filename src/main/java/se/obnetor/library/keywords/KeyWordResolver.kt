package se.obnetor.library.keywords

import org.json.JSONObject

/**
 * The keywords of an ad request: the "keywords" object of the provider's config, then the slot's
 * (which wins), then each value naming a field of the state as "{field}" takes that field's value.
 */
class KeyWordResolver {
    fun resolve(config: JSONObject, coreProviderConfig: JSONObject, content: List<JSONObject>?,
                state: JSONObject?): Map<String, String?> {
        val result = mutableMapOf<String, String?>()
        listOf(coreProviderConfig, config).forEach { source ->
            val keywords = source.optJSONObject("keywords") ?: return@forEach
            keywords.keys().forEach { key ->
                val value = keywords.optString(key)
                result[key] = if (value.startsWith("{") && value.endsWith("}")) {
                    state?.optString(value.substring(1, value.length - 1))?.takeIf { it.isNotEmpty() }
                } else value
            }
        }
        return result
    }
}
