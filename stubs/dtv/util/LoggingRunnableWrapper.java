/*
 * Stand-in for dtv.util.LoggingRunnableWrapper of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import org.apache.log4j.Logger;

/**
 * Runs a Runnable and logs what it throws instead of letting it end the calling thread.
 */
public class LoggingRunnableWrapper implements Runnable {

    private final Runnable runnable_;
    private final Logger logger_;

    public LoggingRunnableWrapper(Runnable argRunnable, Logger argLogger) {
        runnable_ = argRunnable;
        logger_ = (argLogger != null) ? argLogger : Logger.getLogger(LoggingRunnableWrapper.class);
    }

    @Override
    public void run() {
        try {
            runnable_.run();
        } catch (Throwable ex) {
            logger_.error("CAUGHT EXCEPTION in " + runnable_, ex);
        }
    }
}
