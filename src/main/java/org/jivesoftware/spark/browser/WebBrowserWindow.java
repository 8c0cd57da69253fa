/*
 * Provides an undecorated browser window that places the browser layout from BasicWebBrowserWindow
 * inside a MainPane and meets the IWindow contract with fixed answers: no balloon tips, no
 * maximising, not a single window and no border. A main method starts the native interface and
 * opens a browser on a fixed site so the window can be run on its own.
 */
package org.jivesoftware.spark.browser;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.SystemPropertiesHelper;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.frame.IWindow;

public final class WebBrowserWindow extends BasicWebBrowserWindow implements IWindow {
    private static final Logger logger_;

    static {
        // System properties must be set up before the logger is created
        SystemPropertiesHelper.initialize();
        logger_ = Logger.getLogger(WebBrowserWindow.class);
    }
    
    public WebBrowserWindow() {
        setUndecorated(true);
        MainPane mainPanel = new MainPane(true, this, 1, 16, 100);
        setContentPane(mainPanel);
        JPanel panel = new JPanel();
        mainPanel.addMainPanel(panel);
        panel.setOpaque(false);
        // The transparent panel sits inside MainPane, so the parent class builds its browser
        // layout there rather than on the content pane.
        super.createLayout(panel);
    }

    public static void main(String[] args) {
        UIUtils.setPreferredLookAndFeel();
        // NativeInterface.open must run before any browser is created on the event thread, and
        // runEventPump then blocks main to serve native events.
        NativeInterface.open();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	WebBrowser.createBrowser("baidu.com");
            }
        });
        NativeInterface.runEventPump();
    }

    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
        // All three arguments are ignored; the call only returns a minimised or maximised window
        // to its normal state.
        setExtendedState(java.awt.Frame.NORMAL);
    }

    public void shutdown() {
        dispose();
    }

    public List<BalloonTipWrapper> getBalloonTipWrappers() {
        return Collections.emptyList();
    }

    public boolean isMaximumable() {
        return false;
    }

    public boolean isSingleWindow() {
        return false;
    }

    public Border getBorder(int argKey) {
        return null;
    }
}
