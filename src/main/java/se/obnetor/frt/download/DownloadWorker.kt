/*
 * Runs a push-triggered issue download as a WorkManager coroutine job. Checks run in a fixed
 * order: optional module lookup and analytics event, login, product match, then parsing the issue
 * fields. Each failing check ends the job with failure rather than retry. A valid push is
 * downloaded by a blocking call, and stored issues beyond the user's limit are then pruned before
 * the download outcome is returned.
 */
package se.obnetor.frt.download

import android.content.Context
import android.preference.PreferenceManager

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import rx.Observable

import se.obnetor.config.EpaperHybridConfig
import se.obnetor.epaper.analytic.AnalyticsManager
import se.obnetor.epaper.download.DownloadManager
import se.obnetor.epaper.download.Store
import se.obnetor.epaper.main.PDFPushDownloader
import se.obnetor.frt.analytic.EpaperAnalyticsBridge
import se.obnetor.frtutilities.ConfigManager
import se.obnetor.iap.provisioning.config.CoreProvisioningConfig
import se.obnetor.webapp.handler.ProvisioningDelegateFactory

import timber.log.Timber

class DownloadWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val MODULE_IDENTIFIER = "moduleIdentifier"
    }

    override suspend fun doWork(): Result {
        Timber.d("Got push!")
        // Set before any analytics event below is registered.
        AnalyticsManager.getInstance(applicationContext).setRunInFrtCore(true)

        val bundle = inputData.keyValueMap
        // An absent or non-String value gives null, which skips the module lookup and analytics
        // registration entirely.
        val moduleIdentifier = bundle[MODULE_IDENTIFIER] as? String

        if (moduleIdentifier != null) {
            val items = ConfigManager.getInstance(applicationContext).mainMenuConfig.mainMenuItems
            // Takes the first menu item whose id equals the identifier, or null if none matches.
            val item = Observable.from(items)
                .filter { moduleIdentifier == it.id }
                .toBlocking()
                .firstOrDefault(null)

            val config = ConfigManager.getInstance(applicationContext).getConfig(moduleIdentifier, EpaperHybridConfig::class.java)
            // No module of the app has this identifier: there is nothing to download for.
            if (item == null || config == null) {
                return Result.failure()
            }

            EpaperAnalyticsBridge.registerStatisticsManagerEvent(applicationContext, config.productId, moduleIdentifier, item.moduleName, item.title)
        }

        // The login check only runs once the module checks have passed.
        val coreConfig = ConfigManager.getInstance(applicationContext).getConfig("core", CoreProvisioningConfig::class.java)
        val loginDelegate = ProvisioningDelegateFactory.create(coreConfig.provisioningProvider)
        val loggedIn = loginDelegate.isLoggedIn(applicationContext)
        if (!loggedIn) {
            Timber.d("Not logged in, do nothing.")
            return Result.failure()
        }

        // Logs every input pair with its runtime class, which helps when a value arrives with an
        // unexpected type.
        for ((key, value) in bundle) {
            Timber.d("Push - bundle %s %s (%s)", key, value.toString(), value.javaClass.name)
        }

        // The module config is fetched again here because the one above is scoped to the if block.
        val config = ConfigManager.getInstance(applicationContext).getConfig(moduleIdentifier, EpaperHybridConfig::class.java)
        val productId = bundle["productId"]
        // Two modes: either the push must match the product the user selected in the store, or it
        // must match the module's configured product.
        if (config.onlyDownloadSelectedProduct()) {
            val selectedProductId = Store(applicationContext).selectedProductId
            if (selectedProductId == null || selectedProductId != productId) {
                Timber.d("Ignoring push, not selected product (" + selectedProductId + " != " + productId + ")")
                return Result.failure()
            }
        } else if ("" + config.productId != productId) {
            Timber.d("Ignoring push, wrong product")
            return Result.failure()
        }

        // Null when any of the four issue fields is missing or unparseable, which leads to the
        // failure at the end.
        val issueMeta = IssueMeta.fromMap(bundle)
        if (issueMeta != null) {
            Timber.d("Push download")
            // Blocks the worker's coroutine until the observable emits its single result.
            val result = PDFPushDownloader.downloadIssueObservable(applicationContext, PDFPushDownloader.Issue(issueMeta.issueId, issueMeta.revision, issueMeta.id, issueMeta.issueJsonPath)).blockingSingle()
            // RETRY maps to Result.retry so WorkManager reschedules the job; any outcome other
            // than SUCCESS or RETRY is a failure.
            val workerResult = when (result) {
                PDFPushDownloader.IssueDownloadResult.SUCCESS -> Result.success()
                PDFPushDownloader.IssueDownloadResult.RETRY -> Result.retry()
                else -> Result.failure()
            }

            // Pruning runs whatever the download outcome was, and any exception here is only
            // logged, so it never changes the returned result.
            try {
                val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                preferences?.let {
                    // The limit is stored as a string and defaults to "3"; a non-numeric value
                    // throws here and is caught below.
                    val preferenceAmount: Int = preferences.getString("pref_epaper_amount_save", "3")!!.toInt()
                    DownloadManager.getInstance(applicationContext).removeIssuesExceedingDownloadLimit(preferenceAmount)
                }
            } catch (e: Exception) {
                Timber.w(e, "Failed to remove issues exceeding download limit")
            }

            return workerResult
        }

        Timber.w("Cannot download issue, bad input data: $bundle")
        return Result.failure()
    }
}
