/*
 * Stand-in for org.jdesktop.jdic.desktop.DesktopException of JDIC (JDesktop Integration
 * Components, not served by any registry): the checked failure of the desktop calls.
 */
package org.jdesktop.jdic.desktop;

/**
 * Thrown when the desktop cannot carry out a request, for example when no web browser is
 * known to it.
 */
public class DesktopException extends Exception {
    private static final long serialVersionUID = 1L;

    public DesktopException(String message) {
        super(message);
    }

    public DesktopException(String message, Throwable cause) {
        super(message, cause);
    }
}
