/*
 * Gives the LinkPulse service base the plain EventBuilder, with its tracker and preferences taken
 * from a Hilt entry point on the singleton component. Unlike the MBL variant, it does not override
 * environment.
 */
package se.obnetor.frt.statistics

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import se.obnetor.frt.linkpulse.EventBuilder
import se.obnetor.frt.linkpulse.LinkPulseTracker
import se.obnetor.frt.linkpulse.di.LinkPulsePreferences

class LinkPulseService : AbsLinkPulseService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LinkPulseEntryPoint {
        fun tracker(): LinkPulseTracker
        @LinkPulsePreferences fun preferences(): SharedPreferences
    }

    /**
     * Assigned only in init, so tracker and preferences throw if read earlier.
     */
    private lateinit var entryPoint: LinkPulseEntryPoint

    /**
     * The class-name prefix keeps this service's identifier distinct from the MBL service for the
     * same customer.
     */
    override val identifier: String
        get() = "LinkPulseService:${config.customerIdentifier}"
    override val tracker: LinkPulseTracker
        get() = entryPoint.tracker()
    override val preferences: SharedPreferences
        get() = entryPoint.preferences()

    override fun eventBuilder() = EventBuilder()

    override fun init(context: Context, config: Map<String, Any>) {
        super.init(context, config)

        entryPoint = EntryPointAccessors.fromApplication(context, LinkPulseEntryPoint::class.java)
    }
}
