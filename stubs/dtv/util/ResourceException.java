/*
 * Stand-in for dtv.util.ResourceException of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

/**
 * Thrown when a resource (bundle, properties file) can't be found or read.
 */
public class ResourceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ResourceException(String argMessage) {
        super(argMessage);
    }

    public ResourceException(String argMessage, Throwable argCause) {
        super(argMessage, argCause);
    }
}
