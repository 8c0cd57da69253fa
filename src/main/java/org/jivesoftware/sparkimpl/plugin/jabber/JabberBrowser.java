package org.jivesoftware.sparkimpl.plugin.jabber;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * The share browser: the window that shows another user's shared files (the share tree) when
 * they are not shown in a chat. As a plug-in, its event opens the window.
 */
public class JabberBrowser implements Plugin {

    private static final Logger logger_ = Logger.getLogger(JabberBrowser.class);

    // Start singleton initialization.

    private static JabberBrowser singleton;
    private static final Object LOCK = new Object();

    private DefaultBasicWindow frame;
    private final JPanel sharePanel = new JPanel(new BorderLayout());
    private JComponent view;

    /**
     * Returns the instance of <tt>JabberBrowser</tt>.
     *
     * @return The instance of JabberBrowser.
     */
    public static JabberBrowser getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new JabberBrowser();
            }
            return singleton;
        }
    }

    private JabberBrowser() {
        sharePanel.setOpaque(false);
    }

    /**
     * Makes the browser's window ready; it is shown when it has a share to show.
     */
    public void display() {
        if (frame == null) {
            frame = new DefaultBasicWindow(false);
            frame.setTitle(Res.getString("title.file.share"));
            frame.setTipIcon(SparkRes.getImageIcon("SHARE_DIR_16X16_IMAGE").getImage());
            frame.addMainPanel(sharePanel);
            frame.setSize(560, 600);
            logger_.info("Share browser ready.");
        }
    }

    /**
     * Puts a share tree (or the net disk panel that holds one) into the browser's window.
     *
     * @param dtv the share tree.
     */
    public void showShare(JComponent dtv) {
        display();
        if (view != dtv) {
            sharePanel.removeAll();
            sharePanel.add(dtv, BorderLayout.CENTER);
            view = dtv;
        }
        sharePanel.revalidate();
        sharePanel.repaint();
    }

    /**
     * @return the browser's window.
     */
    public DefaultBasicWindow getFrame() {
        display();
        return frame;
    }

    public void initialize() {
        display();
    }

    public void shutdown() {
        if (frame != null) {
            frame.setVisible(false);
        }
    }

    public boolean canShutDown() {
        return true;
    }

    public void uninstall() {
    }

    /**
     * Opens the browser's window with the share shown last.
     */
    public void doEvent() {
        getFrame().display(null, false, true);
    }
}
