package org.jivesoftware.spark.core.util.log;

import org.apache.log4j.Logger;

/**
 * The client's log: static shortcuts for debug, warning and error messages, written through
 * log4j under the logger of this class (its level and appenders come from the log4j
 * configuration).
 */
public class Log {

    private static final Logger logger = Logger.getLogger(Log.class);

    private Log() {
    }

    /**
     * Logs a debug message. Any object may be passed; its string form is logged.
     *
     * @param message the message.
     */
    public static void debug(Object message) {
        logger.debug(message);
    }

    /**
     * Logs a debug message with its cause.
     *
     * @param message the message.
     * @param t       the cause.
     */
    public static void debug(String message, Throwable t) {
        logger.debug(message, t);
    }

    /**
     * Logs a warning.
     *
     * @param message the message.
     */
    public static void warning(String message) {
        logger.warn(message);
    }

    /**
     * Logs a warning with its cause.
     *
     * @param message the message.
     * @param t       the cause.
     */
    public static void warning(String message, Throwable t) {
        logger.warn(message, t);
    }

    /**
     * Logs an error message.
     *
     * @param message the message.
     */
    public static void error(String message) {
        logger.error(message);
    }

    /**
     * Logs an error, with the throwable's own message as text.
     *
     * @param t the error.
     */
    public static void error(Throwable t) {
        logger.error(t == null ? null : t.getMessage(), t);
    }

    /**
     * Logs an error message with its cause.
     *
     * @param message the message.
     * @param t       the cause.
     */
    public static void error(String message, Throwable t) {
        logger.error(message, t);
    }
}
