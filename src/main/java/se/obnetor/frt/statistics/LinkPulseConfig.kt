/*
 * Builds a typed configuration from a generic map by turning it into JSON with Gson and parsing
 * that back. The customer identifier is checked only when it is read.
 */
package se.obnetor.frt.statistics

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class LinkPulseConfig(
  @SerializedName("customerIdentifier")
  private val _customerIdentifier: String?,
  @SerializedName("targetMbl")
  private val _targetMbl: Boolean? = null,
  val overrides: List<ValueOverrides>? = null,
  val commonMapping: List<Mapping>?,
  val mapping: Map<String, List<Mapping>>?,
  val filter: Map<String, List<Filter>>?) {
    val customerIdentifier: String
        get() {
          // The check runs on every read, not at construction, so a config without the key still
          // parses and fails only when the identifier is first used.
          if (_customerIdentifier == null) {
            throw InvalidLinkPulseConfigurationException("LinkPulse needs a customerIdentifier.")
          }
          return _customerIdentifier
        }

    companion object {
        @JvmStatic
        fun fromMap(config: Map<String, Any>): LinkPulseConfig {
            val gson = Gson()
            // The JSON round trip lets Gson match nested maps and lists to the typed fields by
            // their serialized names.
            return gson.fromJson(gson.toJson(config), LinkPulseConfig::class.java)
        }
    }
}
