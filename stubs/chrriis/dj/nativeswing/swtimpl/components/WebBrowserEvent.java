/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent of DJ Native Swing (an
 * embedded native web browser over SWT; not served by any registry). Only the members this
 * program calls.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

/**
 * An event of a web browser.
 */
public class WebBrowserEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public WebBrowserEvent(JWebBrowser webBrowser) {
        super(webBrowser);
    }

    /**
     * @return the browser the event comes from.
     */
    public JWebBrowser getWebBrowser() {
        return (JWebBrowser) getSource();
    }
}
