package org.jivesoftware.ui.model;

/**
 * If an exception occurs during the processing of a model's data this exception should be thrown so something like the UI can appropriate handle the error
 * The exception should also be used to cancel the transaction as appropriate
 *
 *
 */
public class EditModelException extends RuntimeException {
    /**
     * Default constructor
     */
    public EditModelException() {
        super();
    }

    /**
     * Constructor
     *
     * @param argMessage the error message to display
     */
    public EditModelException(String argMessage) {
        super(argMessage);
    }

    /**
     * Constructor
     *
     * @param argMessage the error message to display
     * @param argCause the exception that was encountered
     */
    public EditModelException(String argMessage, Throwable argCause) {
        // Keeps the underlying exception as the cause so its stack trace is reported with this
        // one.
        super(argMessage, argCause);
    }

    /**
     * Constructor
     *
     * @param argCause the exception that was encountered
     */
    public EditModelException(Throwable argCause) {
        // The message becomes the cause's toString, or null when the cause is null.
        super(argCause);
    }
}
