/*
 * Periodically drains stored hits from the register and ships them through FirehoseService. wakeUp
 * records activity and starts a 10-second polling loop when none is running. Each tick reads all
 * hits, packs them with createRecords and passes them to sendRecords. Only hits reported
 * successful are deleted, so failed ones are read again on a later tick. The loop stops once no
 * wakeUp has come for TIMEOUT.
 */
package se.obnetor.iap.invoicing.dispatcher

import com.amazonaws.services.kinesisfirehose.model.ServiceUnavailableException

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import se.obnetor.iap.invoicing.RecordSetBuilder
import se.obnetor.iap.invoicing.RecordWrapper
import se.obnetor.iap.invoicing.register.Hit
import se.obnetor.iap.invoicing.register.InvoicingHitsRegister

import timber.log.Timber

class Dispatcher(private val firehose: FirehoseService, private val register: InvoicingHitsRegister) {
    /**
     * Set during sendRecords so a tick that fires mid-send skips reading and resending the same
     * hits.
     */
    private var isSending = false

    private var subscription: Disposable? = null
    private var lastWakeUp = System.currentTimeMillis()

    private fun start() {
        subscription?.dispose()

        // An initial delay of 0 runs the first poll at once, then every 10 seconds on the io
        // scheduler.
        subscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe {

                    // Pause if we have no wake calls for a while. Locked with wakeUp, so a wake
                    // that comes meanwhile either keeps polling on or starts it again.
                    synchronized(this) {
                        if (System.currentTimeMillis() - lastWakeUp > TIMEOUT) {
                            // Disposing stops only later ticks; this tick still goes on to send.
                            pause()
                        }
                    }

                    if (!isSending) {
                        val hits = register.eventDao().getAllHits()
                        val payload = createRecords(hits)
                        if (payload.isNotEmpty()) {
                            sendRecords(payload)
                        }
                    }
                }
    }

    private fun sendRecords(payload: List<RecordWrapper>) {
        try {
            isSending = true
            val result = firehose.send(payload)
            if (result.successful.isNotEmpty()) {
                Timber.d("Sent ${result.successful.size} hits")
                register.eventDao().delete(*result.successful.toTypedArray())
            }
            if (result.failed.isNotEmpty()) {
                if (result.exceptionsForHits.isNotEmpty()) {
                    result.exceptionsForHits.forEach {
                        Timber.e(it.first, "Failed sending ${it.second} hits")
                    }
                } else {
                    Timber.w("Failed sending ${result.failed.size} hits")
                }
            }
        } catch (e: ServiceUnavailableException) {
            // Retry later
            Timber.e(e, "Failed to send hits, will retry later")
        }
        // Also reached after the catch, so a ServiceUnavailableException does not block sending on
        // later ticks.
        isSending = false
    }

    private fun createRecords(hits: List<Hit>): List<RecordWrapper> {
        val records = mutableListOf<RecordWrapper>()
        val recordSetBuilder = RecordSetBuilder()
        // When addHit refuses a hit, the current set is built and the hit is offered again.
        // Leftovers are built after the loop, and no hits give no records.
        hits.forEach { hit ->
            if (!recordSetBuilder.addHit(hit)) {
                // Get record set before adding hit so we dont get the hit in the record set.
                records.add(recordSetBuilder.build())
                recordSetBuilder.addHit(hit)
            }
        }
        if (recordSetBuilder.size() > 0) {
            records.add(recordSetBuilder.build())
        }
        return records
    }

    private fun pause() {
        subscription?.dispose()
        subscription = null
    }

    @Synchronized
    fun wakeUp() {
        lastWakeUp = System.currentTimeMillis()
        // Null means the loop never started or was paused by the timeout, so this wake starts a
        // new loop.
        if (subscription == null) {
            start()
        }
    }

    companion object {
        // 5 min
        val TIMEOUT = TimeUnit.MINUTES.toMillis(5)
        const val RECORD_SIZE_LIMIT = 1000000
    }
}
