/*
 * Stores invoicing events and triggers their upload, with one tracker per delivery stream and
 * region. register pushes an event into a relay. The subscriber, on its own thread, saves the
 * event's JSON as a Hit in the stream's register and, when online, wakes the Dispatcher that sends
 * that register through a FirehoseService. getInstance caches each tracker and attaches its
 * dispatcher before handing it out.
 */
package se.obnetor.iap.invoicing

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.schedulers.Schedulers
import se.obnetor.iap.TokenHelper
import se.obnetor.iap.invoicing.dispatcher.Dispatcher
import se.obnetor.iap.invoicing.dispatcher.FirehoseService
import se.obnetor.iap.invoicing.event.EventGlobal
import se.obnetor.iap.invoicing.event.InvoicingEvent
import se.obnetor.iap.invoicing.register.Hit
import se.obnetor.iap.invoicing.register.InvoicingHitsRegister

class InvoicingTracker private constructor(private val context: Context, deliveryStreamName: String) {
    private val register = InvoicingHitsRegister.getInstance(context, deliveryStreamName)
    private val relay = PublishRelay.create<InvoicingEvent>()
    // Each tracker wakes the dispatcher that sends its own stream's register.
    private var dispatcher: Dispatcher? = null

    /**
     * Returns at once; the database insert happens later on the subscriber's thread.
     */
    fun register(hit: InvoicingEvent) {
        relay.accept(hit)
    }

    /**
     * Runs after register, relay and dispatcher are initialized, because they are declared above
     * this block.
     */
    init {
        EventGlobal.init(context)
        // observeOn delivers events one at a time and in order on a new thread, keeping database
        // work off the caller.
        relay
                .observeOn(Schedulers.newThread())
                .subscribe { event ->
                    register.eventDao().insert(Hit(event.toJSON()))
                    // Offline hits stay in the register until a later online event wakes the
                    // dispatcher.
                    if(context.isNetworkAvailable()) dispatcher?.wakeUp()
                }
    }

    companion object {
        private val trackers = mutableMapOf<String, InvoicingTracker>()

        /**
         * Create an Instance of InvoicingTracker
         *
         * @param deliveryStreamName The name of the Firehose Delivery Stream.
         * @param tokenHelper Instance of the TokenHelper.
         * @param awsRegion The AWS region name.
         */
        @JvmStatic
        fun getInstance(context: Context, deliveryStreamName: String, tokenHelper: TokenHelper, awsRegion: String = "eu-west-1"): InvoicingTracker {
            // Stream "invoices" with the default region gives the key "invoices|eu-west-1".
            val key = "$deliveryStreamName|$awsRegion"
            if (trackers.containsKey(key)) trackers[key]?.let {
                return it
            }

            InvoicingTracker(context, deliveryStreamName).let {
                // The dispatcher gets this tracker's register, so it reads the same hits the
                // subscriber writes.
                it.dispatcher = Dispatcher(FirehoseService(
                        deliveryStreamName = deliveryStreamName,
                        tokenHelper = tokenHelper,
                        awsRegion = awsRegion
                ), it.register)
                trackers[key] = it
                return it
            }
        }
    }
}
