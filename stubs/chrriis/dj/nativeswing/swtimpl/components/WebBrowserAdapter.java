/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter of DJ Native Swing (an
 * embedded native web browser over SWT; not served by any registry).
 */
package chrriis.dj.nativeswing.swtimpl.components;

/**
 * A web browser listener that ignores every event; subclasses override the ones they need.
 */
public abstract class WebBrowserAdapter implements WebBrowserListener {
    public void loadingProgressChanged(WebBrowserEvent e) {
    }
}
