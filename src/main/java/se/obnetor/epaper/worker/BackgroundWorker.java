/*
 * Runs queued tasks one at a time on a dedicated thread and delivers their outcomes to promises on
 * the thread of a supplied Handler. Callers enqueue through doTask(), which returns a promise and
 * may merge the new task with a queued task that has the same id. The worker loop removes the head
 * of the deque, runs it synchronously, and posts the promise notification when the task reports
 * done, failed or paused. The deque is both the queue and the monitor that guards it and the
 * current task. Pause and cancel only set flags on matching tasks.
 */
package se.obnetor.epaper.worker;

import android.os.Handler;

import java.util.Deque;
import java.util.Iterator;

import timber.log.Timber;

/**
 * Helper class to own background threads and process tasks in the background
 * It maintains a queue of tasks to do in background
 * When a task is finished it will notify its listeners through the callback handler
 */
public class BackgroundWorker<D, F, P> implements Runnable {
    private final Handler mCallbackHandler;
    /**
     * Head is the next task to run. The deque is also the lock and wait/notify monitor for all
     * queue and current-task access.
     */
    private final Deque<Task<D, F, P>> mTaskList;
    private final String mThreadName;
    /**
     * Set only while a task runs on the worker thread, null otherwise; pause and cancel read it
     * under the same lock.
     */
    private Task<D, F, P> mCurrentTask;

    public BackgroundWorker(final Handler callbackHandler, final Deque<Task<D, F, P>> taskList, String threadName) {
        if (callbackHandler == null || taskList == null) {
            throw new IllegalArgumentException("null is not allowed");
        }
        this.mCallbackHandler = callbackHandler;
        this.mTaskList = taskList;
        this.mThreadName = "BackgroundWorker:" + threadName;
        // Each instance starts its own thread, which loops forever.
        new Thread(this, mThreadName).start();
    }

    public Promise<D, F, P> doTask(final Task<D, F, P> task) {
        return doTask(task, Priority.NORMAL);
    }

    public Promise<D, F, P> doTask(final Task<D, F, P> task, final Priority priority) {
        synchronized (mTaskList) {
            Promise<D, F, P> promise = new Promise<>();
            // The promise is attached before duplicate handling so it follows whichever task stays
            // queued.
            task.addPromise(promise);

            // Example: queue [A(id "x"), B], new C(id "x"): NORMAL gives [C, B] with C holding A's
            // promises plus its own; LOW leaves [A, B] with C's promise added to A.
            Task<D, F, P> duplicateTask = findDuplicateTask(task);

            switch (priority) {
                case LOW:
                    if (duplicateTask == null) {
                        mTaskList.addLast(task);
                    } else {
                        // The new task itself is dropped; only its promise moves to the queued
                        // task.
                        duplicateTask.addPromisesFrom(task);
                    }
                    break;
                case NORMAL:
                default:
                    if (duplicateTask != null) {
                        task.addPromisesFrom(duplicateTask);
                        // Removing the older entry means each id keeps at most one queued entry
                        // here.
                        mTaskList.remove(duplicateTask);
                    }
                    mTaskList.addFirst(task);
                    break;
            }

            // Wakes the worker thread if it is blocked in waitForMoreTasks().
            mTaskList.notify();

            return promise;
        }
    }

    /**
     * Only sets a flag on queued and running tasks whose id matches; the task's own doTask()
     * decides when to stop. Tasks with a null id never match.
     */
    public void pauseTask(final String id) {
        synchronized (mTaskList) {
            for (Task<D, F, P> task : mTaskList) {
                if (task.getId() != null && task.getId().equals(id)) {
                    task.pause();
                }
            }

            if (mCurrentTask != null && mCurrentTask.getId() != null && mCurrentTask.getId().equals(id)) {
                mCurrentTask.pause();
            }
        }
    }

    public void cancelTask(final String id) {
        synchronized (mTaskList) {
            for (Task<D, F, P> task : mTaskList) {
                if (task.getId() != null && task.getId().equals(id)) {
                    task.cancel();
                }
            }

            if (mCurrentTask != null && mCurrentTask.getId() != null && mCurrentTask.getId().equals(id)) {
                mCurrentTask.cancel();
            }
        }
    }

    public void cancelAllTasks() {
        synchronized (mTaskList) {
            for (Task<D, F, P> task : mTaskList) {
                task.cancel();
            }

            if (mCurrentTask != null) {
                mCurrentTask.cancel();
            }
        }
    }

    /**
     * Searches from the tail, so the most recently queued match wins. The running task is not
     * checked, so a new task with its id is queued separately.
     */
    private Task<D, F, P> findDuplicateTask(final Task<D, F, P> taskToAdd) {
        synchronized (mTaskList) {
            Iterator<Task<D, F, P>> iterator = mTaskList.descendingIterator();
            while (iterator.hasNext()) {
                Task<D, F, P> task = iterator.next();
                if (taskToAdd.hasSameIdAs(task)) {
                    return task;
                }
            }
        }

        return null;
    }

    @Override
    public void run() {
        Timber.d("Staring background worker thread %s", mThreadName);
        while (true) {
            if (hasTasksToDo()) {
                updateCurrentTask();
                // Runs on whichever thread calls onDone/onFail/onPause and passes on the task held
                // in mCurrentTask at that moment.
                mCurrentTask.setTaskListener(new Task.TaskListener<D, F, P>() {
                    @Override
                    public void handleTaskDone(D result) {
                        postPromiseNotification(mCurrentTask);
                    }

                    @Override
                    public void handleTaskFailed(F error) {
                        postPromiseNotification(mCurrentTask);
                    }

                    @Override
                    public void handleTaskPaused(P pause) {
                        postPromiseNotification(mCurrentTask);
                    }
                });

                Timber.d("Starting doing next task, id: " + mCurrentTask.getId() + " %s", mThreadName);
                // Runs outside the lock, so doTask, pauseTask and cancelTask calls from other
                // threads are not blocked while a task executes.
                mCurrentTask.doTask();
                Timber.d("Task is done, id: " + mCurrentTask.getId() + " %s", mThreadName);

                clearCurrentTask();
            } else {
                Timber.d("Has no tasks to do, waiting... %s", mThreadName);
                waitForMoreTasks();
            }
        }
    }

    private boolean hasTasksToDo() {
        synchronized (mTaskList) {
            return !mTaskList.isEmpty();
        }
    }

    private void updateCurrentTask() {
        synchronized (mTaskList) {
            // Takes the head, so NORMAL tasks added with addFirst run before older ones.
            mCurrentTask = mTaskList.removeFirst();
        }
    }

    private void clearCurrentTask() {
        synchronized (mTaskList) {
            mCurrentTask = null;
        }
    }

    private void postPromiseNotification(final Task<D, F, P> task) {
        if (task.hasPromises()) {
            // Hands notifyPromises() to the handler's thread, so promise callbacks never run on
            // the worker thread.
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.notifyPromises();
                }
            });
        }
    }

    private void waitForMoreTasks() {
        synchronized (mTaskList) {
            try {
                // A task queued since hasTasksToDo() released the lock has sent its notify
                // already, so the queue is checked again under this lock before waiting.
                if (mTaskList.isEmpty()) {
                    mTaskList.wait();
                }
            } catch (InterruptedException e) {
                Timber.d(e, "BackgroundWorker interrupted %s", mThreadName);
            }
        }
    }

    public enum Priority {
        NORMAL, LOW
    }
}
