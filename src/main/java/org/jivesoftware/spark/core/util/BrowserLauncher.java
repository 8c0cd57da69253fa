package org.jivesoftware.spark.core.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web pages in the user's browser.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Opens the URL in the default browser ({@link Desktop}; on desktops without it,
     * xdg-open).
     *
     * @param url the address.
     * @throws IOException if no browser can be started.
     */
    public static void openURL(String url) throws IOException {
        if (!ModelUtil.hasLength(url)) {
            throw new IOException("No URL to open");
        }
        URI uri;
        try {
            uri = new URI(url.trim());
        }
        catch (URISyntaxException e) {
            throw new IOException("Invalid URL: " + url, e);
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
            return;
        }
        new ProcessBuilder("xdg-open", uri.toString()).start();
    }
}
