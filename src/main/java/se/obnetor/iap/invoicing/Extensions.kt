/*
 * Extensions that read device and app details on demand: screen size, app label, version name,
 * locale and connectivity. Each one queries the context, package manager or system service by
 * itself.
 */
package se.obnetor.iap.invoicing

import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.view.WindowManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.util.Locale
import timber.log.Timber

fun WindowManager.getResolution(): String {
    val point = Point()
    defaultDisplay.getSize(point)
    // A 1080 by 1920 display gives "1080x1920".
    return "${point.x}x${point.y}"
}

@Suppress("DEPRECATION")
fun Context.getAppName(): String {
    // A labelRes of 0 means the label was given as plain text rather than a resource, so the
    // non-localized label is used.
    return when (applicationInfo.labelRes) {
        0 -> applicationInfo.nonLocalizedLabel.toString()
        else -> getString(applicationInfo.labelRes)
    }
}

fun Context.getAppVersion(): String {
    val context = applicationContext
    val packageManager = context.packageManager
    val packageInfo: PackageInfo
    return try {
        packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.versionName!!
    } catch (exception: PackageManager.NameNotFoundException) {
        // A missing package is logged, and the version is reported as "Unknown".
        Timber.e(exception, "Failed to determine app version")
        "Unknown"
    }
}

@Suppress("DEPRECATION")
fun Context.getCurrentLocale(): Locale {
    // API 24 and above take the first entry of the locale list. Older versions, or an empty list,
    // fall back to the deprecated single locale field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !resources.configuration.locales.isEmpty) {
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // Returns false when the service is unavailable or there is no active network.
    return connectivityManager?.activeNetworkInfo?.isConnected ?: false
}
