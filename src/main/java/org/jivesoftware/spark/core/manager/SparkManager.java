package org.jivesoftware.spark.core.manager;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.Workspace;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.plugin.p2p.ShareManager;
import org.jivesoftware.sparkimpl.profile.VCardManager;

/**
 * SparkManager is the one place every part of the client reaches the session and the shared
 * managers through: the connection, the windows, the chat, message, transfer, preference,
 * sound and native managers, and the folders the current account keeps its files in.
 * <p/>
 * Each account has a folder of its own, <tt>&lt;user home&gt;/&lt;application name&gt;/&lt;UserDir&gt;/&lt;user&gt;</tt>
 * (UserDir is the Client/Directory/UserDir setting; an absolute UserDir is used as it is). It
 * holds the account's settings (config/), sounds and other settings (setting/), cached vCards
 * (vcards/), transcripts (transcripts/) and avatar (personal.png).
 */
public final class SparkManager {

    private static final Logger logger_ = Logger.getLogger(SparkManager.class);

    /**
     * Formats a date with seconds, such as "2024-05-01 13:45:10". Use it on the Swing event
     * thread only: the formatter is shared.
     */
    public static final DateFormat DATE_SECOND_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The folder the per-account folders are made in when the configuration names none.
     */
    private static final String DEFAULT_USER_DIR = "user";

    private static final SessionManager sessionManager = new SessionManager();
    private static final UserManager userManager = new UserManager();

    private static VCardManager vcardManager;
    private static File vcardManagerDirectory;
    private static File userBaseDirectory;

    private SparkManager() {
    }

    /**
     * Returns the session of the logged-in user.
     *
     * @return the SessionManager.
     */
    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Returns the connection of the session; null before login.
     *
     * @return the XMPPConnection.
     */
    public static XMPPConnection getConnection() {
        return sessionManager.getConnection();
    }

    /**
     * @return the main window.
     */
    public static MainWindow getMainWindow() {
        return MainWindow.getInstance();
    }

    /**
     * @return the workspace.
     */
    public static Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    /**
     * @return the chat manager.
     */
    public static ChatManager getChatManager() {
        return ChatManager.getInstance();
    }

    /**
     * @return the message manager.
     */
    public static MessageManager getMessageManager() {
        return MessageManager.getInstance();
    }

    /**
     * @return the file transfer manager.
     */
    public static TransferManager getTransferManager() {
        return TransferManager.getInstance();
    }

    /**
     * @return the preference manager.
     */
    public static PreferenceManager getPreferenceManager() {
        return PreferenceManager.getInstance();
    }

    /**
     * @return the user manager.
     */
    public static UserManager getUserManager() {
        return userManager;
    }

    /**
     * @return the sound manager.
     */
    public static SoundManager getSoundManager() {
        return SoundManager.getInstance();
    }

    /**
     * @return the native manager.
     */
    public static NativeManager getNativeManager() {
        return NativeManager.getInstance();
    }

    /**
     * @return the notifications engine, which owns the system tray icon.
     */
    public static NotificationsEngine getNotificationsEngine() {
        return NotificationsEngine.getInstance();
    }

    /**
     * @return the message box manager.
     */
    public static MessageBoxManager getMessageBoxManager() {
        return MessageBoxManager.getInstance();
    }

    /**
     * @return the search manager.
     */
    public static SearchManager getSearchManager() {
        return SearchManager.getInstance();
    }

    /**
     * @return the file share manager.
     */
    public static ShareManager getShareManager() {
        return ShareManager.getInstance();
    }

    /**
     * Returns the vCard manager of the current account. It keeps its cache in the account's
     * folder, so an account logged in later gets a manager of its own.
     *
     * @return the VCardManager.
     */
    public static synchronized VCardManager getVCardManager() {
        File directory = getUserDirectory();
        if (vcardManager == null || !directory.equals(vcardManagerDirectory)) {
            vcardManagerDirectory = directory;
            vcardManager = new VCardManager();
            vcardManager.initialize();
            vcardManager.loadVCardsFromFile();
        }
        return vcardManager;
    }

    /**
     * Returns the folder of the logged-in account, creating it if needed. Before login, when no
     * account is known, the folder the account folders are made in is returned.
     *
     * @return the account's folder.
     */
    public static File getUserDirectory() {
        String uid = sessionManager.getUsername();
        if (!ModelUtil.hasLength(uid) && sessionManager.getJID() != null) {
            uid = StringUtils.unescapeNode(StringUtils.parseName(sessionManager.getJID()));
        }
        if (!ModelUtil.hasLength(uid)) {
            logger_.warn("No account logged in: using the base user folder.");
            File base = getUserBaseDirectory();
            base.mkdirs();
            return base;
        }
        return findUserDirectory(uid);
    }

    /**
     * Returns the folder of an account, creating it if needed. Used also before login, to show
     * what an account saved (its avatar) on the login screen.
     *
     * @param uid the account's user name.
     * @return the account's folder.
     */
    public static File findUserDirectory(String uid) {
        File base = getUserBaseDirectory();
        File directory = ModelUtil.hasLength(uid) ? new File(base, toFileName(uid)) : base;
        if (!directory.exists() && !directory.mkdirs()) {
            logger_.warn("Could not create " + directory);
        }
        return directory;
    }

    /**
     * Returns a file in the folder of an account.
     *
     * @param uid  the account's user name.
     * @param name the name of the file.
     * @return the file (which may not exist yet).
     */
    public static File getDirectory(String uid, String name) {
        return new File(findUserDirectory(uid), name);
    }

    /**
     * Returns the icon of the chat windows.
     *
     * @return the icon.
     */
    public static ImageIcon getChatBuddyImage() {
        return SparkRes.getImageIcon("MAIN_IMAGE");
    }

    /**
     * Puts text on the system clipboard.
     *
     * @param text the text.
     */
    public static void setClipboard(String text) {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(new StringSelection(text), null);
        }
        catch (Exception e) {
            logger_.error("Could not copy to the clipboard.", e);
        }
    }

    /**
     * Returns the text on the system clipboard.
     *
     * @return the text, or null when the clipboard holds no text.
     */
    public static String getClipboard() {
        try {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        }
        catch (Exception e) {
            logger_.error("Could not read the clipboard.", e);
        }
        return null;
    }

    private static synchronized File getUserBaseDirectory() {
        if (userBaseDirectory == null) {
            String userDir = null;
            String appName = null;
            try {
                userDir = ConfigrationMgr.getUserDir();
                appName = ConfigrationMgr.getAppName();
            }
            catch (Throwable t) {
                logger_.error("Could not read the user folder from the configuration.", t);
            }
            if (!ModelUtil.hasLength(userDir)) {
                userDir = DEFAULT_USER_DIR;
            }
            File base = new File(userDir);
            if (!base.isAbsolute()) {
                File home = new File(System.getProperty("user.home"));
                base = new File(ModelUtil.hasLength(appName) ? new File(home, toFileName(appName)) : home, userDir);
            }
            userBaseDirectory = base;
        }
        return userBaseDirectory;
    }

    /**
     * Makes a name usable as a file name on every platform.
     */
    private static String toFileName(String name) {
        return name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
