package org.jivesoftware.spark.core.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The client's one timer for delayed and repeated tasks. A task object may be scheduled again
 * after it has run (the client keeps some as fields and schedules them on each use).
 */
public class TaskEngine {

    private static final TaskEngine instance = new TaskEngine();

    private final Timer timer = new Timer("TaskEngine", true);

    private TaskEngine() {
    }

    /**
     * Returns the single instance.
     *
     * @return the task engine.
     */
    public static TaskEngine getInstance() {
        return instance;
    }

    /**
     * Runs the task once after the delay.
     *
     * @param task  the task.
     * @param delay the delay in milliseconds.
     */
    public void schedule(TimerTask task, long delay) {
        try {
            timer.schedule(task, delay);
        }
        catch (IllegalStateException alreadyScheduled) {
            timer.schedule(again(task), delay);
        }
    }

    /**
     * Runs the task after the delay and then every period, at a fixed rate.
     *
     * @param task   the task.
     * @param delay  the first delay in milliseconds.
     * @param period the time between runs in milliseconds.
     */
    public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
        try {
            timer.scheduleAtFixedRate(task, delay, period);
        }
        catch (IllegalStateException alreadyScheduled) {
            timer.scheduleAtFixedRate(again(task), delay, period);
        }
    }

    /**
     * Wraps a task that the timer has had before, so it can be scheduled once more.
     */
    private static TimerTask again(final TimerTask task) {
        return new TimerTask() {
            public void run() {
                task.run();
            }
        };
    }
}
