/*
 * Queues a background download when a remote notification arrives, but only if the user's download
 * preference allows it. If that preference is unset, the module's configured default applies. The
 * notification's data, the sender and the module identifier become DownloadWorker's input, and a
 * second preference sets which network type the work may run on.
 */
package se.obnetor.frt.epaper.notification

import android.content.Context
import android.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import se.obnetor.frt.download.DownloadWorker
import se.obnetor.frt.remotenotification.OnRemoteNotificationListener
import se.obnetor.frt.remotenotification.RemoteNotification
import se.obnetor.frtutilities.ConfigManager

class EpaperOnRemoteNotificationListener(context: Context, private val moduleIdentifier: String) : OnRemoteNotificationListener{

    /**
     * Keeps the application context so the listener does not hold on to a shorter-lived context
     * passed in.
     */
    private val context: Context = context.applicationContext

    override fun onNotification(notification: RemoteNotification) {
        val defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        val allowDownloadDefault = ConfigManager.getInstance(context).getGlobalConfig(moduleIdentifier).defaultSettingsConfig.allowDownload
        val allowDownload = defaultSharedPrefs.getBoolean("pref_download", allowDownloadDefault)

        if (!allowDownload) {
            return
        }

        // The sender and module identifier are put after the notification data, so they replace
        // any same-named keys in it.
        val data: Data = Data.Builder().putAll(HashMap<String, Any>(notification.data))
                .putString("from", notification.sender)
                .putString("moduleIdentifier", moduleIdentifier)
                .build()
        // If cellular is allowed, any non-roaming network will do; otherwise the work waits for an
        // unmetered network.
        val type: NetworkType = if (defaultSharedPrefs.getBoolean("pref_download_cellular", false)) NetworkType.NOT_ROAMING else NetworkType.UNMETERED
        val constraints: Constraints = Constraints.Builder().setRequiredNetworkType(type).build()
        val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java).setConstraints(constraints).setInputData(data).build()

        WorkManager.getInstance(context).enqueue(request)
    }
}
