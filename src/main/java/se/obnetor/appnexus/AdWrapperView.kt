/*
 * Hosts one BannerAdView in a FrameLayout and, when observing a lifecycle, forwards resume, pause
 * and destroy to it, detaching the ad listener before destroying the banner.
 */
package se.obnetor.appnexus

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.appnexus.opensdk.BannerAdView
import se.obnetor.library.Destroyable

internal class AdWrapperView(context: Context) : FrameLayout(context), LifecycleObserver, Destroyable {

    /**
     * Assigning a non-null banner adds it as a child; assigning null only clears the reference.
     */
    var view : BannerAdView? = null
        set(value) {
            value?.let {
                addView(it)
            }
            field = value
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        view?.activityOnResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        view?.activityOnPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        view?.adListener = null
        view?.destroy()
        view = null
    }

}
