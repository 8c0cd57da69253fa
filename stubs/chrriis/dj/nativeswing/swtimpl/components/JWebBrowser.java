/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.JWebBrowser of DJ Native Swing (an
 * embedded native web browser over SWT; not served by any registry). Only the members this
 * program calls. It renders no pages: it shows the address and hands it to the desktop's web
 * browser (java.awt.Desktop).
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A web browser component. The panel shows the current address; clicking it opens the address
 * in the desktop's web browser again.
 */
public class JWebBrowser extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(JWebBrowser.class);

    private final JLabel locationLabel = new JLabel("", SwingConstants.CENTER);

    private String location;

    public JWebBrowser() {
        super(new BorderLayout());
        locationLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        locationLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                URI uri = toURI(location);
                if (uri != null) {
                    browse(uri);
                }
            }
        });
        add(locationLabel, BorderLayout.CENTER);
    }

    /**
     * Shows the given page: the address goes to the desktop's web browser.
     *
     * @param resourceLocation a URL, a host name without scheme, or a local file path.
     * @return false if the location is not a usable address.
     */
    public boolean navigate(String resourceLocation) {
        URI uri = toURI(resourceLocation);
        if (uri == null) {
            logger_.warn("Not a usable address: " + resourceLocation);
            return false;
        }
        showLocation(resourceLocation);
        browse(uri);
        // The page is handed on whole, so its loading is done at once.
        WebBrowserEvent event = new WebBrowserEvent(this);
        for (WebBrowserListener listener : listenerList.getListeners(WebBrowserListener.class)) {
            listener.loadingProgressChanged(event);
        }
        return true;
    }

    /**
     * @param listener receives the browser's events.
     */
    public void addWebBrowserListener(WebBrowserListener listener) {
        listenerList.add(WebBrowserListener.class, listener);
    }

    /**
     * @return how much of the current page has loaded, in percent: pages are handed on whole.
     */
    public int getLoadingProgress() {
        return 100;
    }

    /**
     * Runs a script in the page. There is no page and no script engine here, so the script is
     * only logged.
     *
     * @param javascript the script.
     */
    public void executeJavascript(String javascript) {
        logger_.debug("No page to run a script in: " + javascript);
    }

    /**
     * Releases the native browser behind this component. There is none, so nothing is held.
     */
    public void disposeNativePeer() {
    }

    /**
     * Puts the given location on display without handing it on.
     */
    void showLocation(String resourceLocation) {
        location = resourceLocation;
        locationLabel.setText(resourceLocation);
        locationLabel.setToolTipText(resourceLocation);
    }

    /**
     * @return the URI of a location, or null if it cannot be made one. A location without a
     *         scheme is a local file if such a file exists, otherwise a web address.
     */
    static URI toURI(String resourceLocation) {
        if (resourceLocation == null || resourceLocation.trim().length() == 0) {
            return null;
        }
        String loc = resourceLocation.trim();
        try {
            URI uri = new URI(loc);
            // A one-letter scheme is a Windows drive, so a file path.
            if (uri.getScheme() != null && uri.getScheme().length() > 1) {
                return uri;
            }
        }
        catch (URISyntaxException e) {
            // Not a URI as written: a file path or a bare host name.
        }
        File file = new File(loc);
        if (file.exists()) {
            return file.toURI();
        }
        try {
            return new URI("http://" + loc);
        }
        catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Hands the URI to the desktop's web browser, off the calling thread (starting a browser can
     * take a while).
     */
    static void browse(final URI uri) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            logger_.info("No desktop web browser to show " + uri);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Desktop.getDesktop().browse(uri);
                }
                catch (Exception e) {
                    logger_.warn("The desktop web browser could not show " + uri, e);
                }
            }
        }, "Desktop browse");
        thread.setDaemon(true);
        thread.start();
    }
}
