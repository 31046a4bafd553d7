/*
 * Holds the outcome of one background task for a caller and delivers it to at most one callback
 * per kind. If the outcome arrives before a callback is registered, the value is stored and
 * replayed when then(), fail() or pause() is called. Otherwise it is passed straight to the
 * registered callback.
 */
package se.obnetor.epaper.worker;

/**
 * Promise dedicated for the background worker
 */
public class Promise<D, F, P> {

    private DoneCallback<D> mDoneCallback;
    private FailCallback<F> mFailCallback;
    private PauseCallback<P> mPauseCallback;
    private D mResult;
    private F mError;
    private P mPause;

    /**
     * Package-private, so outside code gets promises only from the worker or
     * createPromiseWithResult().
     */
    Promise() {

    }

    public static <D, F, P> Promise<D, F, P> createPromiseWithResult(final D result) {
        Promise<D, F, P> promise = new Promise<>();
        // With no callback yet, this only stores the result; the later then() call delivers it at
        // once.
        promise.triggerDone(result);
        return promise;
    }

    public Promise<D, F, P> then(final DoneCallback<D> doneCallback) {
        this.mDoneCallback = doneCallback;

        // A null result counts as "not yet done", so a task finishing with null is not replayed
        // here.
        if (this.mResult != null) {
            triggerDone(mResult);
        }

        return this;
    }

    public Promise<D, F, P> fail(final FailCallback<F> failCallback) {
        this.mFailCallback = failCallback;

        if (this.mError != null) {
            triggerFail(mError);
        }

        return this;
    }

    public Promise<D, F, P> pause(final PauseCallback<P> pauseCallback) {
        this.mPauseCallback = pauseCallback;

        if (this.mPause != null) {
            triggerPause(mPause);
        }

        return this;
    }

    /**
     * A later callback registration replaces the earlier one instead of adding to it.
     */
    void triggerDone(final D result) {
        if (mDoneCallback != null) {
            mDoneCallback.onDone(result);
        } else {
            mResult = result;
        }
    }

    void triggerFail(final F error) {
        if (mFailCallback != null) {
            mFailCallback.onFail(error);
        } else {
            mError = error;
        }
    }

    void triggerPause(final P pause) {
        if (mPauseCallback != null) {
            mPauseCallback.onPause(pause);
        } else {
            mPause = pause;
        }
    }

    public interface DoneCallback<D> {
        void onDone(final D result);
    }

    public interface FailCallback<F> {
        void onFail(final F error);
    }

    public interface PauseCallback<P> {
        void onPause(final P pause);
    }
}
