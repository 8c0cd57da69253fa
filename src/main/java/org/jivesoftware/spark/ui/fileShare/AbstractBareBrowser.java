/*
 * Undecorated, fixed-size, non-resizable frame that hosts an embedded native web browser and loads
 * a page whose URL and user id each subclass supplies. display runs the URL lookup in a
 * SwingWorker, whose construct step calls setBrowser. setBrowser posts a task to the event thread
 * that creates the browser on first use, navigates and shows the frame. The browser field is
 * shared state: setBrowser creates it lazily and reuses it, and shutdown releases it.
 */
package org.jivesoftware.spark.ui.fileShare;

import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.browser.WebBrowser;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.frame.IWindow;

public abstract class AbstractBareBrowser extends JFrame implements IWindow {

	/**
	 * Null until the first setBrowser task creates it; shutdown releases its native peer and
	 * resets it to null, so a later setBrowser builds a new one.
	 */
	protected JWebBrowser instance;

    private static final Logger logger_ = Logger.getLogger(GroupChatShare.class);
    private BrowserPanel mainPanel = new BrowserPanel();

    /**
     * Hides a page's scrollbars and disables page scrolling once the page has loaded; a script
     * run before that would reach the blank page. BasicBareBrowser uses it too.
     */
    static final WebBrowserAdapter SCROLLBAR_HIDER = new WebBrowserAdapter() {
        @Override
        public void loadingProgressChanged(WebBrowserEvent e) {
            if (e.getWebBrowser().getLoadingProgress() == 100) {
                e.getWebBrowser().executeJavascript("document.body.style.overflow = 'hidden'");
                e.getWebBrowser().executeJavascript("document.documentElement.body.style.overflow = 'hidden'");
            }
        }
    };

    public AbstractBareBrowser() {
        // Handle window closing correctly.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowEvent) {
                dispose();

            }
        });
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setContentPane(mainPanel);

        // Set the size of the browser.
        Dimension size = getSize();
        setSize(size);
        // getTitle and getIconImage are overridable and are read here during construction, so the
        // title bar shows the subclass values as long as those overrides do not depend on subclass
        // fields.
        mainPanel.setTitle(getTitle());
        mainPanel.setTopIcon(getIconImage());
        setLocationRelativeTo(null);
        
        setResizable(false);
    }
    
    /**
	 * 获取URL
	 */
	public abstract String getUrl(); 
	
	/**
	 * 获取当前登录id
	 */
	public abstract String getUserId();

    public void setBrowser(final String url, final BrowserPanel mainPanel) {
        // The browser work runs on the event thread because display calls this method from a
        // SwingWorker's background step.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the first run builds the browser, adds it to the panel and registers the
                // listener, so the listener is added once; later runs just navigate.
                if (instance == null) {
                    JFlashPlayer player = org.jivesoftware.spark.browser.FlashPlayer.createPlayer();
                    instance = player.getWebBrowser();
                    ((WebBrowser)instance).setBorder(null);
                    mainPanel.addMainPanel(instance);
                    // Hide the page's scrollbars and disable page scrolling.
                    instance.addWebBrowserListener(SCROLLBAR_HIDER);
                }
                instance.navigate(url);
                setVisible(true);
                toFront();
            }
        });
    }

    /**
     * Calls to getSize() report this fixed 400 by 400 unless a subclass overrides it.
     */
    public Dimension getSize() {
        return new Dimension(400, 400);
    }

    class BrowserPanel extends MainPane {
        public BrowserPanel() {
            super(true, AbstractBareBrowser.this, 2, 9, 30, 1);
        }

        @Override
        public Insets getInsets() {
            return new Insets(1, 0, 1, 0);
        }
    }

	@Override
	public boolean isSingleWindow() {
		return true;
	}

	@Override
	public void display(Window argParent, boolean argAwayOnTop,
			boolean argResize) {
		WindowHelper.getInstance().activeWindow(this);
		// getUrl is evaluated in construct, off the event thread. finished then applies the
		// always-on-top flag and shows the frame, and the posted setBrowser task also shows it and
		// brings it to front.
		final SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				setBrowser(getUrl(), mainPanel);
				return "ok";
			}
			@Override
			public void finished() {
				setAlwaysOnTop(argAwayOnTop);
				setVisible(true);
			}
		};
		worker.start();
		
	}

	@Override
	public void shutdown() {
		super.dispose();
		// The null check lets shutdown run before any display, or a second time, without touching
		// a released peer.
		if (instance != null) {
			instance.disposeNativePeer();
			instance = null;
		}
	}

	@Override
	public boolean isMaximumable() {
		return false;
	}

	@Override
	public List<BalloonTipWrapper> getBalloonTipWrappers() {
		return Collections.emptyList();
	}
}
