/*
 * Base for work items that BackgroundWorker runs. A subclass implements doTask() and reports
 * through onDone, onFail or onPause. Each of these records the value and calls the worker's
 * listener, which later makes notifyPromises() run on the callback thread. Promises from merged
 * duplicate tasks collect in one list, so a single run answers every caller.
 */
package se.obnetor.epaper.worker;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience class to create a background task
 * It implements the execution of the task in doTask() when implemented
 * it will be notified when the task is done its execution
 */
public abstract class Task<D, F, P> {

    /**
     * All callers waiting on this task, including ones moved over from merged duplicates.
     */
    private final List<Promise<D, F, P>> mPromises = new ArrayList<>();

    private TaskListener<D, F, P> mTaskListener;

    private boolean mCancelled;
    private boolean mPaused;

    private D mResult;
    private F mError;
    private P mPause;

    /**
     * Both ids must be non-null, so tasks that keep the default null id are never merged.
     */
    boolean hasSameIdAs(final Task<D, F, P> otherTask) {
        String thisId = getId();
        String otherId = otherTask.getId();

        return thisId != null && otherId != null && thisId.equals(otherId);
    }

    void setTaskListener(final TaskListener<D, F, P> taskListener) {
        mTaskListener = taskListener;
    }

    /**
     * Runs synchronously on the worker thread; the implementation should check isCancelled() and
     * isPaused(), because cancel and pause only set flags.
     */
    protected abstract void doTask();

    protected void onDone(final D result) {
        mResult = result;

        if (mTaskListener != null) {
            mTaskListener.handleTaskDone(result);
        }
    }

    protected void onFail(final F error) {
        mError = error;

        if (mTaskListener != null) {
            mTaskListener.handleTaskFailed(error);
        }
    }

    protected void onPause(final P pause) {
        mPause = pause;

        if (mTaskListener != null) {
            mTaskListener.handleTaskPaused(pause);
        }
    }

    void addPromise(final Promise<D, F, P> promise) {
        mPromises.add(promise);
    }

    void addPromisesFrom(final Task<D, F, P> otherTask) {
        mPromises.addAll(otherTask.mPromises);
    }

    boolean hasPromises() {
        return !mPromises.isEmpty();
    }

    void notifyPromises() {
        for (Promise<D, F, P> promise : mPromises) {
            // A result takes precedence over an error, and an error over a pause, so each promise
            // gets exactly one outcome. If all three are null, no promise is triggered.
            if (mResult != null) {
                notifyPromiseDone(promise, mResult);
            } else if (mError != null) {
                notifyPromiseFail(promise, mError);
            } else if (mPause != null) {
                notifyPromisePause(promise, mPause);
            }
        }

        // Hook called after the promises, with all three stored values.
        onPostNotifyPromises(mResult, mError, mPause);
    }

    protected void onPostNotifyPromises(final D result, final F error, final P pause) {

    }

    protected void notifyPromiseDone(final Promise<D, F, P> promise, final D result) {
        promise.triggerDone(result);
    }

    protected void notifyPromiseFail(final Promise<D, F, P> promise, final F error) {
        promise.triggerFail(error);
    }

    protected void notifyPromisePause(final Promise<D, F, P> promise, final P pause) {
        promise.triggerPause(pause);
    }

    void pause() {
        mPaused = true;
    }

    /**
     * The default null id turns off merging and the id-based pause and cancel lookups.
     */
    protected String getId() {
        return null;
    }

    protected boolean isPaused() {
        return mPaused;
    }

    void cancel() {
        mCancelled = true;
    }

    protected boolean isCancelled() {
        return mCancelled;
    }

    interface TaskListener<D, F, P> {
        void handleTaskDone(final D response);

        void handleTaskFailed(final F error);

        void handleTaskPaused(final P pause);
    }
}
