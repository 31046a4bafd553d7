/*
 * Pairs an environment's logger API with an optional MBL API, which the dispatcher uses instead
 * when present.
 */
package se.obnetor.frt.linkpulse.dispatcher

data class ServiceHolder(val loggerApi: LinkPulseLoggerApiService, val mblApi: LinkPulseMblApiService? = null)
