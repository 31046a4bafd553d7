package se.obnetor.frt.ui.fragment;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class MinimalDelayBetween<T> {

    private PublishRelay<T> relay;
    private Observable<Long> interval;
    private Disposable disposable;

    private MinimalDelayBetween(int time, TimeUnit unit, Func1 onValue, Scheduler subscribeOn) {
        this.relay = PublishRelay.create();
        this.interval = Observable.interval(0, time, unit);

        // Each value goes out at the first tick of its own interval, and the next value waits for the
        // second tick, so no ticks are stored up while no values come.
        this.disposable = relay.concatMap(value -> interval.take(2).filter(tick -> tick == 0).map(tick -> value))
                .observeOn(subscribeOn)
                .subscribeOn(subscribeOn)
                .subscribe(value -> onValue.call(value));
    }

    public static <T> MinimalDelayBetween<T> create(int time, TimeUnit unit, Func1<T, Void> onValue) {
        return new MinimalDelayBetween<>(time, unit, onValue, AndroidSchedulers.mainThread());
    }

    public static <T> MinimalDelayBetween<T> create(int time, TimeUnit unit, Func1<T, Void> onValue, Scheduler subscribeOn) {
        return new MinimalDelayBetween<>(time, unit, onValue, subscribeOn);
    }

    public void accept(T value) {
        this.relay.accept(value);
    }

    public void dispose() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
