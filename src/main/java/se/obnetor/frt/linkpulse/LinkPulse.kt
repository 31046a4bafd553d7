/*
 * Passes analytics hits through a relay onto a new thread, where each hit is stored in the hits
 * register and the dispatcher is then woken. Callers therefore do not wait on the database insert.
 */
package se.obnetor.frt.linkpulse

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import se.obnetor.frt.linkpulse.dispatcher.LinkPulseDispatcher
import se.obnetor.frt.linkpulse.register.Hit
import se.obnetor.frt.linkpulse.register.HitsRegister

@Singleton
class LinkPulse @Inject constructor(private val register: HitsRegister, private val dispatcher: LinkPulseDispatcher) {

    private val relay = PublishRelay.create<Hit>()
    private val disposable: Disposable = relay
            .observeOn(Schedulers.newThread())
            .subscribe {
                // The insert comes before wakeUp so the dispatcher can find the new hit.
                register.hitDao().insert(it)
                dispatcher.wakeUp()
            }


    internal fun addHit(hit: Hit) {
        relay.accept(hit)
    }
}
