package se.obnetor.frtutilities.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo

object ContextUtils {
    /** Whether the app was built debuggable. */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The activity this context is, or wraps; null when there is none (e.g. the application). */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** Shared preferences of this name that only this app reads. */
    @JvmStatic
    fun privatePreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

fun Context.privatePreferences(name: String): SharedPreferences = ContextUtils.privatePreferences(this, name)

/** The activity this context is, or wraps; throws IllegalStateException when there is none. */
fun Context.requireActivity(): Activity =
    ContextUtils.findActivity(this) ?: throw IllegalStateException("Context $this is not an activity")
