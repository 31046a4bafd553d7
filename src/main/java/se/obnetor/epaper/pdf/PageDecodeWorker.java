/*
 * Runs queued page decode jobs one at a time on a single background thread shared by the whole
 * process. Callers add or cancel jobs from any thread, and the job list itself is both the lock
 * and the notify target that wakes the worker. Before each job is taken, the queue is sorted so
 * that pages marked current through setCurrentPages run first.
 */
package se.obnetor.epaper.pdf;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import se.obnetor.epaper.model.Page;

import timber.log.Timber;

public class PageDecodeWorker implements Runnable {
    /**
     * Created during class initialisation, which also starts the worker thread, so the thread
     * exists from the first use of the class.
     */
    private static PageDecodeWorker INSTANCE = new PageDecodeWorker();

    private LinkedList<PageDecodeJob> jobs;
    private List<Page> currentPages;
    /**
     * The distance is 0 for a current page and 1 otherwise. Collections.sort is stable, so jobs
     * with equal distance keep the order in which they were added.
     */
    private final Comparator<PageDecodeJob> jobComparator = (first, second) -> getDistance(first.getPage()) - getDistance(second.getPage());

    private PageDecodeWorker() {
        jobs = new LinkedList<>();
        new Thread(this, "PageDecodeWorker").start();
    }

    @Override
    public void run() {
        // The loop never exits, so the thread lives as long as the process. An interrupt during
        // the wait is only logged, and the loop goes on.
        while (true) {
            if (hasJobs()) {
                PageDecodeJob decodeJob = getNextDecodeJob();
                // The job may have been cancelled since hasJobs() was checked
                if (decodeJob != null) {
                    decodeJob.run();
                }
            } else {
                waitForMoreJobs();
            }
        }
    }

    private synchronized boolean hasJobs() {
        synchronized (jobs) {
            return !jobs.isEmpty();
        }
    }

    private int getDistance(Page page) {
        final List<Page> pages = currentPages;
        if (pages != null) {
            return pages.contains(page) ? 0 : 1;
        }
        return 1;
    }

    public void addJob(PageDecodeJob job) {
        synchronized (jobs) {
            List<PageDecodeJob> list = jobs;
            // contains uses equals, which PageDecodeJob does not override, so only the very same
            // job instance is skipped as a duplicate.
            if (!list.contains(job)) {
                list.add(job);
                list.notify();
            }
        }
    }

    public void cancelJob(PageDecodeJob job) {
        synchronized (jobs) {
            jobs.remove(job);
            jobs.notify();
        }
    }

    private synchronized PageDecodeJob getNextDecodeJob() {
        PageDecodeJob job;
        List<PageDecodeJob> list = jobs;
        synchronized (list) {
            try {
                Collections.sort(list, jobComparator);
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
            if (list.isEmpty())
                return null;
            job = jobs.removeFirst();
        }
        return job;
    }

    private void waitForMoreJobs() {
        List<PageDecodeJob> list = jobs;
        synchronized (list) {
            try {
                // Checked again under the lock, so a job added since hasJobs() is not slept past.
                if (jobs.isEmpty()) {
                    jobs.wait();
                }
            } catch (InterruptedException e) {
                Timber.d(e, "TileDecodeWorker interrupted");
            }
        }
    }

    public void setCurrentPages(Page ...pages) {
        currentPages = Arrays.asList(pages);
    }

    public static PageDecodeWorker getInstance() {
        return INSTANCE;
    }
}
