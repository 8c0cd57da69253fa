package org.jivesoftware.spark.core.manager;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.messageBox.MessageSource;

/**
 * NotificationsEngine owns the client's icon in the system tray. The icon flashes while
 * something waits to be read; activating it (a double click, or the read-message hot key)
 * opens the oldest unread conversation, or brings up the main window when nothing waits.
 * Where the desktop has no system tray, only the activation works.
 */
public class NotificationsEngine implements ActionListener {

    private static final Logger logger_ = Logger.getLogger(NotificationsEngine.class);

    private static final int FLASH_INTERVAL = 500;

    // Start singleton initialization.

    private static NotificationsEngine singleton;
    private static final Object LOCK = new Object();

    private TrayIcon trayIcon;
    private final Image appImage = IMainWindow.APP_ICON_IMAGE;
    private final Image blankImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    private Timer flashTimer;

    /**
     * Returns the instance of <tt>NotificationsEngine</tt>. The first call puts the icon in the
     * system tray.
     *
     * @return The instance of NotificationsEngine.
     */
    public static NotificationsEngine getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new NotificationsEngine();
            }
            return singleton;
        }
    }

    private NotificationsEngine() {
        if (GraphicsEnvironment.isHeadless() || !SystemTray.isSupported()) {
            logger_.info("No system tray on this desktop.");
            return;
        }
        trayIcon = new TrayIcon(appImage, ConfigrationMgr.getAppName());
        trayIcon.setImageAutoSize(true);
        trayIcon.addActionListener(this);
        try {
            SystemTray.getSystemTray().add(trayIcon);
        }
        catch (AWTException e) {
            logger_.warn("The icon could not be put in the system tray.", e);
            trayIcon = null;
        }
    }

    /**
     * Starts flashing the tray icon, until {@link #stopFlashing()} or the icon is activated.
     */
    public void startFlashing() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (trayIcon == null || flashTimer != null) {
                    return;
                }
                flashTimer = new Timer(FLASH_INTERVAL, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        trayIcon.setImage(trayIcon.getImage() == appImage ? blankImage : appImage);
                    }
                });
                flashTimer.start();
            }
        });
    }

    /**
     * Stops flashing the tray icon and shows the application icon again.
     */
    public void stopFlashing() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (flashTimer != null) {
                    flashTimer.stop();
                    flashTimer = null;
                }
                if (trayIcon != null) {
                    trayIcon.setImage(appImage);
                }
            }
        });
    }

    /**
     * Called when the tray icon is activated or the read-message hot key is pressed (with a null
     * event). Opens the oldest unread conversation; with none, brings up the main window.
     *
     * @param event the event, may be null.
     */
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stopFlashing();

                MainWindow mainWindow = SparkManager.getMainWindow();
                List<MessageSource> unread = MessageBoxManager.getInstance().getMessageUnreads();
                if (mainWindow.isLoginOK() && !unread.isEmpty()) {
                    MessageSource source = unread.get(0);
                    source.handleOpenChat();
                    SparkManager.getMessageManager().removeFromUnreadMessages(source.getJid());
                    return;
                }

                mainWindow.setVisible(true);
                mainWindow.toFront();
            }
        });
    }

    /**
     * Called when the main window was hidden (minimized to the tray). The tray icon brings it
     * back; where there is no tray icon, nothing could, so the main window is shown again.
     */
    public void mainWindowDeactivated() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (trayIcon == null) {
                    logger_.info("No system tray icon to restore the main window from: keeping it shown.");
                    MainWindow mainWindow = SparkManager.getMainWindow();
                    mainWindow.setVisible(true);
                    mainWindow.toBack();
                }
            }
        });
    }

    /**
     * Takes the icon out of the system tray, if it is there, so that no icon stays behind when
     * the program exits. Runs on the calling thread, since the program may exit right after.
     */
    public void confirmHidingIfNecessary() {
        if (flashTimer != null) {
            flashTimer.stop();
            flashTimer = null;
        }
        if (trayIcon != null) {
            SystemTray.getSystemTray().remove(trayIcon);
            trayIcon = null;
        }
    }
}
