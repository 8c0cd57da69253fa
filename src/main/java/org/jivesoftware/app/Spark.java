package org.jivesoftware.app;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

/**
 * Facts about the program and the machine it runs on: its name (which is also the XMPP resource
 * of every login), the folders it keeps files in, the operating system, and the record of who is
 * logged in on this computer.
 * <p/>
 * The upgrade folders are the patcher's ({@link PatchFileHelper}), so that what the updater
 * downloads is what the patcher installs at the next start.
 */
public final class Spark {

    private static final Logger logger_ = Logger.getLogger(Spark.class);

    /**
     * Node of the user preferences (the registry on Windows) that lists the accounts logged in on
     * this computer: one key per account, its nickname as value.
     */
    public static final String ONLINE_NODE = "org/jivesoftware/app/online";

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    private Spark() {
    }

    /**
     * Returns the name of the program, as the system configuration gives it
     * (Client/Application/AppName, "YY"). It is also the resource every login uses.
     *
     * @return the name of the program.
     */
    public static String getAppName() {
        String name = ConfigrationMgr.getAppName();
        if (!ModelUtil.hasLength(name)) {
            name = AppPatchRes.getString("app.name");
        }
        return name;
    }

    /**
     * Returns the short name of the program, shown in running text.
     *
     * @return the short name.
     */
    public static String getAppShortName() {
        return getAppName();
    }

    /**
     * Returns the home folder of the user.
     *
     * @return the path of the user's home folder.
     */
    public static String getUserHome() {
        return System.getProperty("user.home");
    }

    /**
     * Returns the program's folder under the user's home, <tt>~/&lt;app name&gt;/bin</tt>, created
     * if needed. Downloaded upgrades wait in its <tt>versions</tt> folder.
     *
     * @return the bin folder.
     */
    public static File getBinDirectory() {
        File bin = getUpgradeDirectory().getParentFile();
        if (!bin.exists() && !bin.mkdirs()) {
            logger_.warn("Could not create " + bin);
        }
        return bin;
    }

    /**
     * Returns the folder the updater downloads new versions to and the patcher installs them from.
     *
     * @return the upgrade folder (it may not exist).
     */
    public static File getUpgradeDirectory() {
        return PatchFileHelper.getUpgradeDirectory();
    }

    /**
     * Returns the file that names the downloaded version waiting to be installed.
     *
     * @return the version file (it may not exist).
     */
    public static File getUpgradeVersionFile() {
        return PatchFileHelper.getUpgradeVersionFile();
    }

    /**
     * @return true when the program runs on Windows.
     */
    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    /**
     * @return true when the program runs on Mac OS.
     */
    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    /**
     * Records on this computer that an account is logged in, with its nickname (URL-encoded), so
     * that other programs of the user can tell who is online here.
     *
     * @param user the account.
     * @param nickname the nickname shown for it; null or empty records the account alone.
     * @throws UnsupportedEncodingException if the nickname cannot be encoded.
     * @throws IllegalAccessException if the record may not be written.
     * @throws InvocationTargetException if writing the record failed.
     */
    public static void registerOnline(String user, String nickname) throws UnsupportedEncodingException,
            IllegalAccessException, InvocationTargetException {
        if (!ModelUtil.hasLength(user)) {
            return;
        }
        String value = ModelUtil.hasLength(nickname) ? URLEncoder.encode(nickname, "UTF-8") : "";
        Preferences online = Preferences.userRoot().node(ONLINE_NODE);
        online.put(user, value);
        flush(online);
    }

    /**
     * Removes the record of {@link #registerOnline(String, String)} for an account.
     *
     * @param user the account.
     * @throws IllegalAccessException if the record may not be changed.
     * @throws InvocationTargetException if changing the record failed.
     */
    public static void registerOffline(String user) throws IllegalAccessException, InvocationTargetException {
        if (!ModelUtil.hasLength(user)) {
            return;
        }
        Preferences online = Preferences.userRoot().node(ONLINE_NODE);
        online.remove(user);
        flush(online);
    }

    private static void flush(Preferences node) throws InvocationTargetException {
        try {
            node.flush();
        }
        catch (BackingStoreException e) {
            throw new InvocationTargetException(e, "The record of online accounts could not be written.");
        }
    }
}
