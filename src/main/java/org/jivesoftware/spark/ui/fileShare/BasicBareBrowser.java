/*
 * Concrete browser frame that works like AbstractBareBrowser but is sized 600 by 400, draws a
 * rounded border, and exposes getUrl as a protected hook. It overrides setTitle and setIconImage
 * so that later changes also reach the panel's title bar. Its display neither changes
 * always-on-top nor activates the window through a helper.
 */
package org.jivesoftware.spark.ui.fileShare;

import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.browser.WebBrowser;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.container.frame.IWindow;

public class BasicBareBrowser extends JFrame implements IWindow {

	protected JWebBrowser instance;

    private static final Logger logger_ = Logger.getLogger(GroupChatShare.class);
    private BrowserPanel mainPanel = new BrowserPanel();

    public BasicBareBrowser() {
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
        // getTitle and getIconImage are not overridden here, so the panel starts with the frame's
        // own values; later setTitle and setIconImage calls keep it in step.
        mainPanel.setTitle(getTitle());
        mainPanel.setTopIcon(getIconImage());
        setLocationRelativeTo(null);
        
        setResizable(false);
    }

    
	
    /**
     * Posts the work to the event thread. The first run creates the browser, adds it to the given
     * panel and registers the shared scrollbar listener. Every run navigates to url and brings the
     * frame to front.
     */
    public void setBrowser(final String url, final BrowserPanel mainPanel) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (instance == null) {
                	JFlashPlayer player = org.jivesoftware.spark.browser.FlashPlayer.createPlayer();
                    instance = player.getWebBrowser();
                    ((WebBrowser)instance).setBorder(null);
                    mainPanel.addMainPanel(instance);
                    // Hide the page's scrollbars and disable page scrolling once each page has loaded.
                    instance.addWebBrowserListener(AbstractBareBrowser.SCROLLBAR_HIDER);
                }
                instance.navigate(url);
                setVisible(true);
                toFront();
            }
        });
    }

    /**
     * The constructor sizes the frame from this value, and any caller of getSize() sees the same
     * 600 by 400.
     */
    public Dimension getSize() {
        return new Dimension(600, 400);
    }

    @Override
    public void setIconImage(Image image) {
    	super.setIconImage(image);
    	// Field initializers run only after the JFrame superclass constructor, so mainPanel is
    	// null for any call made that early, and the panel update is skipped.
    	if (mainPanel != null) {
    		mainPanel.setTopIcon(image);
    	}
    }
    
    @Override
    public void setTitle(String title) {
    	super.setTitle(title);
    	if (mainPanel != null) {
    		mainPanel.setTitle(title);
    	}
    }
    
    class BrowserPanel extends MainPane {
        public BrowserPanel() {
            super(true, BasicBareBrowser.this, 2, 9, 30, 1);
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
		// getUrl is evaluated on the worker thread in construct; finished shows the frame, and the
		// posted setBrowser task also shows it and brings it to front.
		final SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				setBrowser(getUrl(), mainPanel);
				return "ok";
			}
			@Override
			public void finished() {
				setVisible(true);
			}
		};
		worker.start();
		
	}

	/**
	 * Hook that subclasses override to choose the page that display loads.
	 */
	protected String getUrl(){
		return "";	
	}
	
	@Override
	public void shutdown() {
		super.dispose();
		// The null check lets shutdown run before any display, or twice, without touching a
		// released peer.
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

	@Override
	public Border getBorder(int argShadeColorCode) {
		return new RoundRectangleBorder(argShadeColorCode);
	}
}
