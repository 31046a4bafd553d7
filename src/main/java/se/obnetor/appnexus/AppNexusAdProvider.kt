package se.obnetor.appnexus

import android.content.Context
import se.obnetor.frtutilities.AbstractInitContentProvider
import se.obnetor.library.AdViewFactory
import timber.log.Timber

/**
 * AppNexus Ad Content Provider
 */
class AppNexusAdProvider : AbstractInitContentProvider() {

    /**
     * Registers the AppNexus ad provider.
     * @param context Application context.
     */
    override fun init(context: Context) {
        Timber.d("Initializing AppNexusAdProvider")
        // Configs select this factory by the name "AppNexus", so the key must match exactly.
        AdViewFactory.registerAdProvider("AppNexus", AppNexusViewFactory)
    }

}
