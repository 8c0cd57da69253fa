package org.jivesoftware.spark.core.util;

import javax.swing.SwingUtilities;

import org.jivesoftware.spark.core.util.log.Log;

/**
 * Background work for the Swing client: {@link #construct()} runs on a thread of its own once
 * {@link #start()} is called, then {@link #finished()} runs on the event dispatch thread, where
 * {@link #get()} hands over what construct() returned.
 */
public abstract class SwingWorker {

    private Object value;
    private Thread thread;
    private boolean done;

    /**
     * Builds the worker; nothing runs before {@link #start()}.
     */
    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };

        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                }
                catch (Throwable t) {
                    Log.error("Error in background work.", t);
                }
                finally {
                    synchronized (SwingWorker.this) {
                        thread = null;
                        done = true;
                        SwingWorker.this.notifyAll();
                    }
                }
                SwingUtilities.invokeLater(doFinished);
            }
        };

        thread = new Thread(doConstruct, getClass().getName());
        thread.setDaemon(true);
    }

    /**
     * The background work. It runs off the event dispatch thread, so it must not touch Swing
     * components.
     *
     * @return the result, handed to {@link #finished()} through {@link #get()}.
     */
    public abstract Object construct();

    /**
     * Runs on the event dispatch thread after {@link #construct()} returns. Does nothing unless
     * overridden.
     */
    public void finished() {
    }

    /**
     * Starts the background work; a second call does nothing.
     */
    public synchronized void start() {
        if (thread != null && !thread.isAlive() && !done) {
            thread.start();
        }
    }

    /**
     * Interrupts the background work.
     */
    public synchronized void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Returns what {@link #construct()} returned, waiting for it if it still runs (null if the
     * waiting thread is interrupted or the work was never started).
     *
     * @return the result.
     */
    public synchronized Object get() {
        if (!done && thread != null && thread.getState() == Thread.State.NEW) {
            return null;
        }
        while (!done) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }
}
