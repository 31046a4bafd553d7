/*
 * Gathers app-wide fields to attach to events and hands them out as one fixed map. init reads the
 * package, version, name and language from the Context, and loads or creates a client id that is
 * kept between launches. It then caches only the non-empty values. build returns that cache, so it
 * is empty until init has run.
 */
package se.obnetor.iap.invoicing.event

import android.content.Context
import java.util.UUID
import se.obnetor.iap.invoicing.getAppName
import se.obnetor.iap.invoicing.getAppVersion
import se.obnetor.iap.invoicing.getCurrentLocale

object EventGlobal {

    private val platform = "Android"
    private var appIdentifier: String? = null
    private var appVersion: String? = null
    private var appName: String? = null
    private var language: String? = null
    private var clientId: String? = null
    private var values: Map<String, String?> = mapOf()

    fun init(context: Context) {
        this.appIdentifier = context.packageName
        this.appVersion = context.getAppVersion()
        this.appName = context.getAppName()
        this.language = context.getCurrentLocale().language
        val preferences = context.getSharedPreferences("Invoicing", Context.MODE_PRIVATE)
        this.clientId = preferences.getString("clientId", null)
        // On first launch a new uppercase UUID is made and saved, so later launches reuse it.
        if (this.clientId == null) {
            this.clientId = UUID.randomUUID().toString().toUpperCase()
            preferences.edit().putString("clientId", this.clientId).apply()
        }

        val map = mapOf(
                "ds" to "app",
                "apl" to platform,
                "aid" to appIdentifier,
                "an" to appName,
                "av" to appVersion,
                "cid" to clientId,
                "lang" to language
        )

        // Drops null or empty fields, so "av" is left out entirely when no version is found.
        this.values = map.filter {
            !it.value.isNullOrEmpty()
        }
    }

    fun build(): Map<String, String?> {
        return values
    }
}
