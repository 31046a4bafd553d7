/*
 * Binds the shared LinkPulse service base to the MBL environment and the MBL event builder. It
 * gets its tracker and preferences from the Hilt singleton component through an entry point. init
 * must run before tracker or preferences is read, because both getters go through that entry
 * point.
 */
package se.obnetor.frt.statistics

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import se.obnetor.frt.linkpulse.Environment
import se.obnetor.frt.linkpulse.LinkPulseTracker
import se.obnetor.frt.linkpulse.di.LinkPulsePreferences
import se.obnetor.frt.linkpulse.MblEventBuilder

class LinkPulseMblService : AbsLinkPulseService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LinkPulseMblEntryPoint {
        fun tracker(): LinkPulseTracker
        @LinkPulsePreferences fun preferences(): SharedPreferences
    }

    /**
     * Stays unset until init, and reading a lateinit property before it is assigned throws.
     */
    private lateinit var entryPoint: LinkPulseMblEntryPoint

    override val identifier: String
        get() = "LinkPulseMblService:${config.customerIdentifier}"
    override val environment = Environment.MBL
    override val tracker: LinkPulseTracker
        get() = entryPoint.tracker()
    override val preferences: SharedPreferences
        get() = entryPoint.preferences()

    override fun eventBuilder() = MblEventBuilder()

    override fun init(context: Context, config: Map<String, Any>) {
        super.init(context, config)

        // This runs after super.init, so the base setup finishes before the entry point exists.
        entryPoint = EntryPointAccessors.fromApplication(context, LinkPulseMblEntryPoint::class.java)
    }
}
