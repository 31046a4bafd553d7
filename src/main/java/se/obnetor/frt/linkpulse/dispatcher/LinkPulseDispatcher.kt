package se.obnetor.frt.linkpulse.dispatcher

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.Response

import se.obnetor.frt.linkpulse.Environment
import se.obnetor.frt.linkpulse.di.LinkPulseServices
import se.obnetor.frt.linkpulse.register.Hit
import se.obnetor.frt.linkpulse.register.HitDao

import timber.log.Timber

/**
 * Sends stored hits to the service for each hit's environment. It polls once a second while wakeUp
 * keeps being called.
 */
class LinkPulseDispatcher @Inject constructor(
        @LinkPulseServices private val serviceHolder: Map<Environment, ServiceHolder>,
        private val dao: HitDao) {

    private var subscription: Disposable? = null
    private var lastWakeUp: Long = System.currentTimeMillis()
    private var isSending = false

    companion object {
        // Sending pauses when wakeUp has not been called for this long
        val TIMEOUT: Long = TimeUnit.SECONDS.toMillis(5)
    }

    private fun start() {
        // Dispose any running interval so only one ticker is active.
        subscription?.dispose()
        // A zero initial delay sends at once on wake, then ticks every second.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .subscribe({
                    // This tick still sends once after pausing.
                    if (System.currentTimeMillis() - lastWakeUp > TIMEOUT) {
                        pause()
                    }
                    conditionalSend()
                })
    }

    // Synchronized, so a ticker that wakeUp starts while a paused one still sends waits for that
    // pass and then finds the sent hits deleted instead of sending them again.
    @Synchronized
    private fun conditionalSend() {
        // Skips a tick that arrives while an earlier pass is still sending.
        if (isSending) {
            Timber.d("Already sending")
            return
        }
        val hits = dao.all()
        if (hits.isEmpty()) {
            return
        }
        Timber.d("Trying to send ${hits.size} hits")
        isSending = true
        var failed = false
        hits.forEach { hit ->
            try {
                val params = hit.queryParams.toQueryMap()
                serviceHolder[hit.environment]?.let { holder ->
                    holder.mblApi?.logMbl(params)?.execute()?.also { response ->
                        handle(response, hit)
                    } ?: run {
                        // Reached when the holder has no mbl API: the hit goes to the logger API.
                        handle(holder.loggerApi.log(params).execute(), hit)
                    }
                }
            } catch (ioException: IOException) {
                // The hit stays stored and the loop goes on with the rest.
                Timber.d(ioException, "Failed to send hit, will retry later")
                failed = true
            }

        }
        isSending = false
        val numberOfHits = dao.numberOfHits()
        // After a failed send the remaining hits wait for the next tick
        if (numberOfHits > 0 && !failed) {
            Timber.d("${numberOfHits} more hits left to send...")
            // Hits stored during this pass are picked up without waiting for a tick.
            conditionalSend()
        }
    }

    private fun <T> handle(response: Response<T>, hit: Hit) {
        // Only 204 counts as delivered. Any other code, even 200, keeps the hit for retry, as a
        // failed send does.
        if (response.isSuccessful && response.code() == 204) {
            Timber.d("Sent hit ${hit.queryParams}")
            dao.delete(hit)
            Timber.d("Deleted hit")
        } else {
            throw IOException("Hit answered ${response.code()}")
        }
    }


    private fun pause() {
        subscription?.dispose()
        subscription = null
    }


    /**
     * Extends the 5 s window and restarts polling if it was paused.
     */
    fun wakeUp() {
        lastWakeUp = System.currentTimeMillis()
        if (subscription == null) {
            start()
        }
    }
}
