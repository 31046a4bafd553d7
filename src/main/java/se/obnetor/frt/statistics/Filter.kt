/*
 * A single test on one attribute of a statistics event; only the equal operator is recognised.
 */
package se.obnetor.frt.statistics

import timber.log.Timber

data class Filter(val op: String?, val key: String?, val value: String?) {

    fun evaluate(event: StatisticsEvent) : Boolean {
        return when (op) {
            "equal" -> {
                event.attributes[key] == value
            }
            else -> {
                Timber.w("Invalid operator $op")
                // An unknown or null operator is logged and lets every event pass.
                true
            }
        }
    }
}
