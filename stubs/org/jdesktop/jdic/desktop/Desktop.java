/*
 * Stand-in for org.jdesktop.jdic.desktop.Desktop of JDIC (JDesktop Integration Components, not
 * served by any registry). Only the member this program calls; it hands on to java.awt.Desktop.
 */
package org.jdesktop.jdic.desktop;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Launches desktop applications.
 */
public final class Desktop {
    private Desktop() {
    }

    /**
     * Opens the given URL in the user's default web browser.
     *
     * @param url the page to show.
     * @throws DesktopException if there is no usable browser or the URL cannot be handed on.
     */
    public static void browse(URL url) throws DesktopException {
        if (url == null) {
            throw new DesktopException("No URL to browse");
        }
        if (!java.awt.Desktop.isDesktopSupported()
                || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
            throw new DesktopException("No web browser is available on this desktop");
        }
        try {
            java.awt.Desktop.getDesktop().browse(url.toURI());
        }
        catch (URISyntaxException e) {
            throw new DesktopException("Not a valid address: " + url, e);
        }
        catch (IOException e) {
            throw new DesktopException("The web browser could not be started", e);
        }
        catch (UnsupportedOperationException e) {
            throw new DesktopException("No web browser is available on this desktop", e);
        }
    }
}
