/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener of DJ Native Swing (an
 * embedded native web browser over SWT; not served by any registry). Only the members this
 * program uses.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

/**
 * Receives the events of a web browser.
 */
public interface WebBrowserListener extends EventListener {
    /**
     * @param e the browser whose loading progress changed.
     */
    void loadingProgressChanged(WebBrowserEvent e);
}
