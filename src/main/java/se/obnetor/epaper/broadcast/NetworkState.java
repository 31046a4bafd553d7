/*
 * Reports whether the device has an active, connected network, either as a one-off snapshot from
 * current or as a Flowable from create. The stream emits a snapshot as soon as it is subscribed,
 * then registers a connectivity broadcast receiver that emits a fresh snapshot on every broadcast.
 * It ends either when the subscriber disposes or when a hosting lifecycle-aware activity is
 * destroyed. With the LATEST backpressure strategy, a slow consumer skips intermediate states and
 * receives the most recent one.
 */
package se.obnetor.epaper.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import se.obnetor.frtutilities.ktx.ContextUtils;

/**
 * Simple class to listen to intent for network changes
 */
public class NetworkState {

    private final boolean isConnected;

    private NetworkState(boolean connected) {
        isConnected = connected;
    }

    public static NetworkState current(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as disconnected rather than
        // failing.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        return new NetworkState(connected);
    }

    public static Flowable<NetworkState> create(final Context context) {
        return Flowable.create(emitter -> {

            // Emitting before registering gives the subscriber a value at once instead of waiting
            // for the first broadcast.
            emitter.onNext(NetworkState.current(context));

            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // The intent's extras are not read; each broadcast triggers a new query of the
                    // connectivity manager.
                    emitter.onNext(NetworkState.current(receiverContext));
                }
            };

            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs once, when the subscriber disposes or the stream completes.
            emitter.setCancellable(() -> context.unregisterReceiver(broadcastReceiver));

            // Complete, and so unregister the receiver, when the hosting activity is destroyed
            Context activity = ContextUtils.findActivity(context);
            // When the context does not resolve to a LifecycleOwner activity, nothing completes
            // the stream, so the receiver stays registered until the subscriber disposes.
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    private void onDestroy() {
                        emitter.onComplete();
                    }
                });
            }

        }, BackpressureStrategy.LATEST);
    }

    public boolean isConnected() {
        return isConnected;
    }
}
