/*
 * Checked exception with an optional message and cause; each of the four constructors hands its
 * arguments unchanged to the matching Exception constructor.
 */
package org.jivesoftware.spark.exceptions;

public class BrowserException extends Exception {
    public BrowserException() {
        super();
    }

    public BrowserException(String argMessage) {
        super(argMessage);
    }

    public BrowserException(Throwable argCause) {
        super(argCause);
    }

    public BrowserException(String argMessage, Throwable argCause) {
        super(argMessage, argCause);
    }
}
