/*
 * Turns one invoicing event into a single line of JSON. Callers fill a Builder through chained
 * setters and call build, which passes every field by position to InvoicingEvent. toJSON then
 * calls create, which maps each field to a short key, adds a type marker and a UTC timestamp,
 * drops null or empty values and merges the result over the entries from EventGlobal.build(). Gson
 * serialises that ordered map.
 */
package se.obnetor.iap.invoicing.event

import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InvoicingEvent(private val category: String?,
                     private val action: String?,
                     private val label: String?,
                     private val uid: String?,
                     private val productId: String?,
                     private val publisherId: String?,
                     private val productName: String?,
                     private val publisherName: String?,
                     private val publisherDate: String?,
                     private val issueId: String?,
                     private val revision: String?,
                     private val eventType: String?) {

    /**
     * Written under key "t", so every record carries the same type value.
     */
    val event: String = "event"

    /**
     * Each setter returns the same builder so calls chain, and build reads the current values, so
     * one builder can produce several events.
     */
    data class Builder(var category: String? = null,
                       var action: String? = null,
                       var label: String? = null,
                       var uid: String? =null,
                       var productId: String? = null,
                       var publisherId: String? = null,
                       var productName: String? = null,
                       var publisherName: String? = null,
                       var publisherDate: String? = null,
                       var issueId: String? = null,
                       var revision: String? = null,
                       var eventType: String? = null) {

        fun category(category: String?) = apply { this.category = category}
        fun action(action: String?) = apply { this.action = action }
        fun label(label: String?) = apply { this.label = label}
        fun uid(uid: String?) = apply { this.uid = uid}
        fun productId(productId: String?) = apply { this.productId = productId}
        fun publisherId(publisherId: String?) = apply { this.publisherId = publisherId}
        fun productName(productName: String?) = apply { this.productName = productName}
        fun publisherName(publisherName: String?) = apply { this.publisherName = publisherName}
        fun publisherDate(publisherDate: String?) = apply { this.publisherDate = publisherDate}
        fun issueId(issueId: String?) = apply { this.issueId = issueId}
        fun revision(revision: String?) = apply { this.revision = revision}
        fun eventType(eventType: String?) = apply { this.eventType = eventType}

        /**
         * Arguments are positional and must follow the constructor's order; all twelve fields are
         * String?, so a swapped pair would still compile.
         */
        fun build() = InvoicingEvent(category, action, label, uid, productId, publisherId, productName, publisherName, publisherDate, issueId, revision, eventType)
    }

    /**
     * The trailing newline makes each result exactly one line, so outputs can be appended to a
     * line-per-record stream.
     */
    fun toJSON(): String {
        return GSON.toJsonTree(create()).asJsonObject.toString() + "\n"
    }

    private fun create(): Map<String, String?> {
        val event = mapOf(
                Pair("t", event),
                Pair("ec", category),
                Pair("ea", action),
                Pair("el", label),
                Pair("uid", uid),
                Pair("pid", productId),
                Pair("puid", publisherId),
                Pair("pn", productName),
                Pair("pun", publisherName),
                Pair("pd", publisherDate),
                Pair("iid", issueId),
                Pair("r", revision),
                Pair("et", eventType),
                Pair("ts", DATE_FORMAT.format(Date())) )
        // Drop fields that are null or empty
        val filteredEvent = event.filterValues { (it?.isNotEmpty() == true) }
        // Global entries go in first and event entries second, so an event key matching a global
        // key replaces its value but keeps the global key's position; filtered-out empty fields
        // never blank a global value.
        return LinkedHashMap<String, String?>().apply {
            putAll(EventGlobal.build())
            putAll(filteredEvent)
        }
    }

    companion object {
        private val GSON: Gson = Gson()
        /**
         * The zone is GMT so the literal 'Z' suffix is accurate; timestamps have second precision.
         */
        private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }
}
