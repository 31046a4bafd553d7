package se.obnetor.frt.linkpulse

import timber.log.Timber

/**
 * A convenience builder for creating events.
 */
open class EventBuilder {
    private val map = mutableMapOf<String, String>()

    fun setIdentifier(value: String): EventBuilder = apply {
        map["i"] = value
    }

    open fun setLoggedIn(value: Boolean): EventBuilder = apply {
        map["pwu"] = if(value) {
            "1"
        } else "0"
    }

    fun setChannel(isTablet: Boolean): EventBuilder = apply {
        map["c"] = if(isTablet) {
            "tablet_android_app"
        } else {
            "mobile_android_app"
        }
    }

    /**
     * Sets a key-value pair. Note: any existing value will be replaced.
     *
     * @param key the key to set.
     * @param value the value to set.
     */
    operator fun set(key: String?, value: String): EventBuilder {
        if (key != null) {
            // "&" is stripped, so "a&b" is stored as "ab" and replaces any value already set under
            // "ab". A null key is only logged.
            map[key.replace("&", "")] = value
        } else {
            Timber.d("HitBuilder.set() called with a null paramName.")
        }
        return this
    }

    /**
     * Constructs a map of URL parameters and values representing an analytics hit.
     *
     * @return a Map of hit parameters.
     */
    fun build(): Map<String, String> {
        // Returns a copy, so later setter calls never change a map already built.
        val map = mutableMapOf<String, String>()
        map.putAll(this.map)
        return map
    }

    /**
     * Live map for subclasses; writes through it change later builds.
     */
    protected fun getMap(): Map<String, String> {
        return this.map
    }

    /**
     * Does nothing here; open for subclasses.
     */
    open fun setSessionParameters(newSession: Boolean, duration: Long, onComplete: () -> Unit): EventBuilder = apply {

    }

    open fun setUserIdentifier(value: String): EventBuilder = apply {

    }
}
