/*
 * Turns a hit's stored query string into the parameter map that the dispatcher sends. JvmName sets
 * the Java class name for these functions.
 */
@file:JvmName("LinkPulseDispatcherKt")

package se.obnetor.frt.linkpulse.dispatcher

import android.net.Uri

import timber.log.Timber

internal fun String.toQueryMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()
    split("&").forEach { field ->
        val keyAndValue = field.split("=")
        // A field such as "a=b=c" or "flag" is logged and dropped. Only values are URI-decoded,
        // and a repeated key keeps its last value.
        if (keyAndValue.size == 2) {
            result[keyAndValue[0]] = Uri.decode(keyAndValue[1])
        } else {
            Timber.w("failed to convert query param $field")
        }
    }
    return result
}
