/*
 * Matches statistics events against required attribute values and writes replacement values into
 * an event builder.
 */
package se.obnetor.frt.statistics

import se.obnetor.frt.linkpulse.EventBuilder

data class ValueOverrides(
    val matching: Map<String, String>,
    val values: Map<String, String>,
) {

    fun matches(event: StatisticsEvent): Boolean {
        // An empty matching map accepts every event, and an attribute missing from the event never
        // matches.
        return matching.keys.all { event.attributes[it] == matching[it] }
    }

    fun putValues(eventBuilder: EventBuilder) {
        values.forEach { eventBuilder.set(it.key, it.value) }
    }
}
