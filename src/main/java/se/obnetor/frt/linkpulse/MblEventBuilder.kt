package se.obnetor.frt.linkpulse

/**
 * Keys of a page view hit: cache buster, customer id, channel, logged in, and the view keys the
 * config maps (url, referrer, title, section, keywords, author, page type, id).
 */
private val VIEW_KEYS = setOf("_r", "i", "c", "pwu", "url", "r", "t", "s", "k", "a", "pt", "id")

/**
 * Keys only the mbl-style hit carries: the installation id and the session (new session, seconds
 * since the last event), as MblEventBuilder sets them.
 */
private val MBL_KEYS = setOf("uid", "ns", "rt")

fun allowedKeys(environment: Environment, mblStyle: Boolean): Set<String> =
    if (environment == Environment.MBL && mblStyle) VIEW_KEYS + MBL_KEYS else VIEW_KEYS

/**
 * The builder of MBL events: it adds the user identifier and the session parameters.
 */
class MblEventBuilder : EventBuilder() {

    override fun setUserIdentifier(value: String): EventBuilder = set("uid", value)

    override fun setSessionParameters(newSession: Boolean, duration: Long, onComplete: () -> Unit): EventBuilder = apply {
        set("ns", if (newSession) "1" else "0")
        set("rt", duration.toString())
        onComplete()
    }
}
