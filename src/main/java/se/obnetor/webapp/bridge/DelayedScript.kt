/*
 * Pairs a script source string with a Long timestamp.
 */
package se.obnetor.webapp.bridge

data class DelayedScript(val scriptSrc: String, val originalTimestamp: Long)
