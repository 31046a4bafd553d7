/*
 * Turns event attributes into sorted, URL-encoded query strings and hands them to LinkPulse as
 * hits. Each hit gets a random cache buster under "_r". MBL produces two hits, one in each key
 * style, while other environments produce one.
 */
package se.obnetor.frt.linkpulse

import android.net.Uri
import java.util.UUID
import javax.inject.Inject
import se.obnetor.frt.linkpulse.register.Hit
import timber.log.Timber

class LinkPulseTracker @Inject constructor(private val linkPulse: LinkPulse) {

    private fun getCacheBuster(): String {
        return UUID.randomUUID().toString()
    }

    fun send(attributes: Map<String, String>, environment: Environment) {
        val data = mutableMapOf<String, String>()
        data["_r"] = getCacheBuster()
        // Attributes are added after the cache buster, so a caller-supplied "_r" overrides it for
        // the first hit.
        data.putAll(attributes)
        if (environment == Environment.MBL) {
            var params = data.toParams(false, environment)
            Timber.d("Registering: $params")
            linkPulse.addHit(Hit(params, environment = environment))
            // A fresh buster keeps the second MBL hit distinct from the first.
            data["_r"] = getCacheBuster()
            params = data.toParams(true, environment)
            Timber.d("Registering: $params")
            linkPulse.addHit(Hit(params, environment = environment, mbl = true))
        } else {
            val params = data.toParams()
            Timber.d("Registering: $params")
            linkPulse.addHit(Hit(params))
        }
    }


    /**
     * Keeps, in sorted order, only the keys that allowedKeys accepts for this environment and
     * style. For example, {b=2, a=x y} with both keys allowed gives "a=x%20y&b=2".
     */
    private fun Map<String, String>.toParams(mblStyle: Boolean = false, environment: Environment = Environment.DEFAULT): String {
        val keys = this.keys.sorted()
        var first = true
        val builder = StringBuilder()
        keys.forEach {
            if (allowedKeys(environment, mblStyle).contains(it)) {
                if (first)
                    first = false
                else
                    builder.append("&")

                builder.append(Uri.encode(it))
                builder.append("=")
                builder.append(Uri.encode(this[it]))
            }
        }
        return builder.toString()
    }
}
