package org.jivesoftware.spark.core.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * ThreadPoolManager runs the client's background tasks (login tasks, network look-ups, sounds)
 * on a shared pool of daemon threads, so that they never hold up the Swing event thread and
 * never keep the program alive on exit.
 */
public class ThreadPoolManager {

    private static final Logger logger_ = Logger.getLogger(ThreadPoolManager.class);

    // Start singleton initialization.

    private static ThreadPoolManager singleton;
    private static final Object LOCK = new Object();

    private final ExecutorService executor;

    /**
     * Returns the instance of <tt>ThreadPoolManager</tt>.
     *
     * @return The instance of ThreadPoolManager.
     */
    public static ThreadPoolManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new ThreadPoolManager();
            }
            return singleton;
        }
    }

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ThreadPoolManager-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Runs the task on a pool thread. A task that throws is logged; it does not affect other
     * tasks.
     *
     * @param task the task to run.
     */
    public void execute(final Runnable task) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    task.run();
                }
                catch (Throwable t) {
                    logger_.error("Background task failed.", t);
                }
            }
        });
    }
}
