/*
 * Supplies the Hilt bindings for epaper invoicing and TVM settings in the singleton component. A
 * JSON config is read from the app's assets, its environment value picks a delivery stream name,
 * and that name feeds the invoicing tracker, so data flows config, then stream name, then tracker.
 * The two TVM strings are separate qualified bindings that need no other input.
 */
package se.obnetor.epaper.di

import android.content.Context
import android.content.res.AssetManager

import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File
import java.io.IOException

import javax.inject.Singleton

import se.obnetor.epaper.analytic.GeneratedConfig
import se.obnetor.epaper.analytic.Invoicing
import se.obnetor.epaper.util.IOUtils
import se.obnetor.iap.TokenHelper
import se.obnetor.iap.invoicing.InvoicingTracker
import se.obnetor.iap.tvm.di.TvmBaseUrl
import se.obnetor.iap.tvm.di.TvmPreferencesName

import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object EpaperHybridModule {

    private const val DEV_STREAM = "invoice-epaper-dev"
    private const val STAGE_STREAM = "invoice-epaper-stage"
    private const val PROD_STREAM = "invoice-epaper-prod"
    private const val AWS_REGION = "eu-west-1"

    /**
     * Unscoped, so Dagger calls this again for each dependant that requests it. Only an
     * IOException is turned into null; other exceptions from reading or parsing propagate.
     */
    @Provides
    fun provideGeneratedEpaperConfig(assetManager: AssetManager): GeneratedConfig? {
        return try {
            // The asset path is the www folder name plus the platform separator plus
            // generatedConfig.json.
            val configJson = IOUtils.readFromAsset("${Invoicing.findWwwFolder(assetManager)}${File.separator}generatedConfig.json", assetManager)
            Gson().fromJson(configJson, GeneratedConfig::class.java)
        } catch (e: IOException) {
            Timber.w(e, "Failed to load generatedConfig.json")
            null
        }
    }

    /**
     * Singleton scope means the environment is resolved only once per process, even though the
     * config provider above is unscoped.
     */
    @Provides
    @Singleton
    @InvoicingDeliveryStreamName
    fun provideInvoicingDeliveryStreamName(assetManager: AssetManager, generatedConfig: GeneratedConfig?): String {
        // A null config (failed load) or any unknown environment falls to production, e.g. "stage"
        // gives STAGE_STREAM but "staging" or null gives PROD_STREAM.
        val name = when (generatedConfig?.environment) {
            "dev" -> DEV_STREAM
            "stage" -> STAGE_STREAM
            else -> PROD_STREAM
        }

        Timber.d("Using Delivery Stream $name")
        return name
    }

    @Provides
    @Singleton
    fun provideInvoicingTracker(@ApplicationContext context: Context, tokenHelper: TokenHelper, @InvoicingDeliveryStreamName deliveryStreamName: String): InvoicingTracker {
        // The tracker receives the stream chosen above and the fixed AWS_REGION.
        return InvoicingTracker.getInstance(context, deliveryStreamName, tokenHelper, AWS_REGION)
    }

    @Provides
    @TvmBaseUrl
    fun provideTvmBaseUrl(): String {
        // A JVM system property named tvm.baseUrl overrides the built-in default.
        return System.getProperty("tvm.baseUrl", "https://tvm.example/")
    }

    @Provides
    @TvmPreferencesName
    fun provideTvmPreferencesName(): String {
        return "epaper"
    }

}
