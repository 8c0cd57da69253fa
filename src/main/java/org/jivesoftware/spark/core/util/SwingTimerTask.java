package org.jivesoftware.spark.core.util;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A timer task whose work runs on the Swing event dispatch thread: schedule it with
 * {@link TaskEngine} and put the work into {@link #doRun()}.
 */
public abstract class SwingTimerTask extends TimerTask {

    /**
     * Hands {@link #doRun()} to the event dispatch thread.
     */
    public final void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doRun();
            }
        });
    }

    /**
     * The work, run on the event dispatch thread.
     */
    public abstract void doRun();
}
