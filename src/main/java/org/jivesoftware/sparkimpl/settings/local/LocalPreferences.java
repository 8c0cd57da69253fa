package org.jivesoftware.sparkimpl.settings.local;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

/**
 * The settings of the program that do not belong to one account: the remembered accounts, the
 * connection, the look of the windows and the choices of the preference pages. They are read
 * before login and kept in one file under the user's home (see {@link SettingsManager}).
 * <p>
 * Every value is stored as a string under one key. Where the getter and the setter of a value
 * have different names (getUseProxyType / setUseProxy, isBetaCheckingEnabled / setCheckForBeta,
 * ...), both use the same key. A value never set gives its default, taken from the system
 * configuration (ConfigrationMgr) where it has one.
 */
public class LocalPreferences {

    /**
     * Separates the entries of a list value (accounts, passwords, nicknames).
     */
    private static final String LIST_SEPARATOR = ";";

    /**
     * Separates the account from its value in a password or nickname entry ("uid#value").
     */
    private static final String ENTRY_SEPARATOR = "#";

    private final Properties props;

    public LocalPreferences(Properties props) {
        this.props = props;
    }

    public LocalPreferences() {
        this(new Properties());
    }

    /**
     * @return the stored values, shared with this object.
     */
    public Properties getProperties() {
        return props;
    }

    private String getString(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    private void setString(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = props.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private void setBoolean(String key, boolean value) {
        props.setProperty(key, Boolean.toString(value));
    }

    /**
     * A stored value that is not a number gives the default.
     */
    private int getInt(String key, int defaultValue) {
        String value = props.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void setInt(String key, int value) {
        props.setProperty(key, Integer.toString(value));
    }

    private List<String> getList(String key) {
        List<String> list = new ArrayList<String>();
        for (String entry : getString(key, "").split(LIST_SEPARATOR)) {
            if (entry.length() > 0) {
                list.add(entry);
            }
        }
        return list;
    }

    private void setList(String key, List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String entry : list) {
            if (builder.length() > 0) {
                builder.append(LIST_SEPARATOR);
            }
            builder.append(entry);
        }
        props.setProperty(key, builder.toString());
    }

    /**
     * The value of the account's "uid#value" entry in a list value, or null.
     */
    private String getEntry(String key, String uid) {
        String prefix = uid + ENTRY_SEPARATOR;
        for (String entry : getList(key)) {
            if (entry.startsWith(prefix)) {
                return entry.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Replaces the account's "uid#value" entry in a list value; a null value removes it.
     */
    private void setEntry(String key, String uid, String value) {
        String prefix = uid + ENTRY_SEPARATOR;
        List<String> list = getList(key);
        List<String> kept = new ArrayList<String>();
        for (String entry : list) {
            if (!entry.startsWith(prefix)) {
                kept.add(entry);
            }
        }
        if (value != null) {
            kept.add(prefix + value);
        }
        setList(key, kept);
    }

    private static String uidOf(String entry) {
        int index = entry.indexOf(ENTRY_SEPARATOR);
        return index < 0 ? entry : entry.substring(0, index);
    }

    private static String escapeValue(String value) {
        return value == null ? null : value.replace("%", "%25").replace(LIST_SEPARATOR, "%3B");
    }

    private static String unescapeValue(String value) {
        return value == null ? null : value.replace("%3B", LIST_SEPARATOR).replace("%25", "%");
    }

    // Accounts

    /**
     * @return the remembered accounts, joined by ';' (empty when there is none).
     */
    public String getUsername() {
        return getString("usernames", "");
    }

    /**
     * Remembers an account, as the first of the list.
     *
     * @param uid the account.
     */
    public void addUsername(String uid) {
        List<String> list = getList("usernames");
        list.remove(uid);
        list.add(0, uid);
        setList("usernames", list);
    }

    /**
     * Forgets an account.
     *
     * @param uid the account.
     */
    public void clearUsername(String uid) {
        List<String> list = getList("usernames");
        list.remove(uid);
        setList("usernames", list);
    }

    /**
     * @param uid the account.
     * @return the saved (encoded) password of the account, or null.
     */
    public String getPassword(String uid) {
        return getEntry("passwords", uid);
    }

    /**
     * Saves the (encoded) password of an account.
     *
     * @param uid the account.
     * @param password the encoded password; null forgets it.
     */
    public void setPassword(String uid, String password) {
        setEntry("passwords", uid, password);
    }

    /**
     * Forgets the saved password of an account.
     *
     * @param entry the entry "uid#password"; the account part tells which one.
     */
    public void clearPassword(String entry) {
        setEntry("passwords", uidOf(entry), null);
    }

    /**
     * @param uid the account.
     * @return the saved nickname of the account, or null.
     */
    public String getNickname(String uid) {
        return unescapeValue(getEntry("nicknames", uid));
    }

    /**
     * Saves the nickname of an account.
     *
     * @param uid the account.
     * @param nickname the nickname; null forgets it.
     */
    public void setNickname(String uid, String nickname) {
        setEntry("nicknames", uid, escapeValue(nickname));
    }

    /**
     * Forgets the saved nickname of an account.
     *
     * @param entry the entry "uid#nickname"; the account part tells which one.
     */
    public void clearNickname(String entry) {
        setEntry("nicknames", uidOf(entry), null);
    }

    // Program

    /**
     * @return the program file started again after a logout on Windows.
     */
    public String getApplicationExe() {
        return getString("applicationExe",
                new File(System.getProperty("user.dir"), AppPatchRes.getString("app.name") + ".exe").getAbsolutePath());
    }

    /**
     * The installed version: the one the patcher writes into config/config.properties of the
     * working folder, so that the updater, the patcher and the about box agree.
     *
     * @return the version, such as "1.0.0".
     */
    public String getVersion() {
        return PatchFileHelper.getVersion();
    }

    /**
     * @return the names of the hidden parts of the window, joined by ';' (empty when none).
     */
    public String getDisabledUIItems() {
        return getString("disabledUIItems", "");
    }

    /**
     * Hides a part of the window.
     *
     * @param name the name of the part.
     */
    public void addDisabledUIItem(String name) {
        List<String> list = getList("disabledUIItems");
        if (!list.contains(name)) {
            list.add(name);
        }
        setList("disabledUIItems", list);
    }

    /**
     * Shows a hidden part of the window again.
     *
     * @param name the name of the part.
     */
    public void delDisabledUIItem(String name) {
        List<String> list = getList("disabledUIItems");
        list.remove(name);
        setList("disabledUIItems", list);
    }

    /**
     * @return when updates were last looked for, or null if never.
     */
    public Date getLastCheckForUpdates() {
        String value = props.getProperty("lastCheckForUpdates");
        if (value == null) {
            return null;
        }
        try {
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @param date when updates were last looked for.
     */
    public void setLastCheckForUpdates(Date date) {
        if (date == null) {
            props.remove("lastCheckForUpdates");
        } else {
            props.setProperty("lastCheckForUpdates", Long.toString(date.getTime()));
        }
    }

    private static String defaultLoginAnima() {
        String effect = ConfigrationMgr.getMainWindowAnimation();
        return effect == null ? "Plain" : effect;
    }

    /**
     * @return whether the last account logs in automatically at start.
     */
    public boolean isAutoLogin() {
        return getBoolean("autoLogin", false);
    }

    /**
     * @param value whether the last account logs in automatically at start.
     */
    public void setAutoLogin(boolean value) {
        setBoolean("autoLogin", value);
    }

    /**
     * @return whether the small login window is shown.
     */
    public boolean isSimpleLoginMode() {
        return getBoolean("simpleLoginMode", ConfigrationMgr.getDefaultLoginMode());
    }

    /**
     * @return whether the login information window is shown after login.
     */
    public boolean isLoginInfoPrompt() {
        return getBoolean("loginInfoPrompt", ConfigrationMgr.getLoginInfoPrompt());
    }

    /**
     * @return whether plug-ins are loaded.
     */
    public boolean isPluginEnable() {
        return getBoolean("pluginEnable", true);
    }

    /**
     * @return the nickname to show for the user, or null to show the user name.
     */
    public String getDefaultNickname() {
        return getString("defaultNickname", null);
    }

    /**
     * @return the index of the status chosen at login (0 to 5).
     */
    public int getLoginStatu() {
        return getInt("loginStatus", 0);
    }

    /**
     * @param value the index of the status chosen at login (0 to 5).
     */
    public void setLoginStatu(int value) {
        setInt("loginStatus", value);
    }

    /**
     * @return where the last login came from.
     */
    public String getLastLoginLocation() {
        return getString("lastLoginLocation", null);
    }

    /**
     * @param value where the last login came from.
     */
    public void setLastLoginLocation(String value) {
        setString("lastLoginLocation", value);
    }

    /**
     * @return when the last login was.
     */
    public String getLastLoginTime() {
        return getString("lastLoginTime", null);
    }

    /**
     * @param value when the last login was.
     */
    public void setLastLoginTime(String value) {
        setString("lastLoginTime", value);
    }

    /**
     * @return the kind of proxy (agent, http, sock55 or browser).
     */
    public String getUseProxyType() {
        return getString("useProxyType", "agent");
    }

    /**
     * @param value the kind of proxy (agent, http, sock55 or browser).
     */
    public void setUseProxy(String value) {
        setString("useProxyType", value);
    }

    /**
     * @return the proxy server option.
     */
    public String getServerUsedProxy() {
        return getString("serverUsedProxy", "Option");
    }

    /**
     * @param value the proxy server option.
     */
    public void setServerUsedProxy(String value) {
        setString("serverUsedProxy", value);
    }

    /**
     * @return the proxy host.
     */
    public String getAddrssNote() {
        return getString("proxyAddress", null);
    }

    /**
     * @param value the proxy host.
     */
    public void setAddrssNote(String value) {
        setString("proxyAddress", value);
    }

    /**
     * @return the proxy user name.
     */
    public String getUserNameNote() {
        return getString("proxyUserName", null);
    }

    /**
     * @param value the proxy user name.
     */
    public void setUserNameNote(String value) {
        setString("proxyUserName", value);
    }

    /**
     * @return the proxy port as typed.
     */
    public String getPortNote() {
        return getString("proxyPortText", null);
    }

    /**
     * @param value the proxy port as typed.
     */
    public void setPortNote(String value) {
        setString("proxyPortText", value);
    }

    /**
     * @return the proxy domain.
     */
    public String getDomainNote() {
        return getString("proxyDomain", null);
    }

    /**
     * @param value the proxy domain.
     */
    public void setDomainNote(String value) {
        setString("proxyDomain", value);
    }

    /**
     * @return the proxy port.
     */
    public int getProxyPort() {
        return getInt("proxyPort", 0);
    }

    /**
     * @param value the proxy port.
     */
    public void setProxyPort(int value) {
        setInt("proxyPort", value);
    }

    /**
     * @return the server to log in to.
     */
    public String getDefaultServer() {
        return getString("defaultServer", ConfigrationMgr.getDefaultXmppHost());
    }

    /**
     * @param value the server to log in to.
     */
    public void setDefaultServer(String value) {
        setString("defaultServer", value);
    }

    /**
     * @return the default service address.
     */
    public String getDefaultService() {
        return getString("defaultService", null);
    }

    /**
     * @param value the default service address.
     */
    public void setDefaultService(String value) {
        setString("defaultService", value);
    }

    /**
     * @return the address of the company card.
     */
    public String getEntCardURL() {
        return getString("entCardURL", null);
    }

    /**
     * @param value the address of the company card.
     */
    public void setEntCardURL(String value) {
        setString("entCardURL", value);
    }

    /**
     * @return the address of the register settings.
     */
    public String getRegisterConfigURL() {
        return getString("registerConfigURL", null);
    }

    /**
     * @param value the address of the register settings.
     */
    public void setRegisterConfigURL(String value) {
        setString("registerConfigURL", value);
    }

    /**
     * @return the home pages.
     */
    public String getHomePages() {
        return getString("homePages", null);
    }

    /**
     * @param value the home pages.
     */
    public void setHomePages(String value) {
        setString("homePages", value);
    }

    /**
     * @return the news page.
     */
    public String getNewsPage() {
        return getString("newsPage", null);
    }

    /**
     * @param value the news page.
     */
    public void setNewsPage(String value) {
        setString("newsPage", value);
    }

    /**
     * @return the client name shown as maker.
     */
    public String getPowerBy() {
        return getString("powerBy", null);
    }

    /**
     * @param value the client name shown as maker.
     */
    public void setPowerBy(String value) {
        setString("powerBy", value);
    }

    /**
     * @return the address of the video conference.
     */
    public String getVedioConfUrl() {
        return getString("vedioConfUrl", null);
    }

    /**
     * @param value the address of the video conference.
     */
    public void setVedioConfUrl(String value) {
        setString("vedioConfUrl", value);
    }

    /**
     * @return the advert page.
     */
    public String getDefaultAdPage() {
        return getString("defaultAdPage", null);
    }

    /**
     * @param value the advert page.
     */
    public void setDefaultAd(String value) {
        setString("defaultAdPage", value);
    }

    /**
     * @return whether music is enabled.
     */
    public boolean isMusicAvailable() {
        return getBoolean("musicAvailable", false);
    }

    /**
     * @param value whether music is enabled.
     */
    public void setMusicAvailable(boolean value) {
        setBoolean("musicAvailable", value);
    }

    /**
     * @return the avatar mode of the contact list (1 small, 2 none, 3 big).
     */
    public int getAvatarMode() {
        return getInt("avatarMode", ConfigrationMgr.getDefaultHeaderMode());
    }

    /**
     * @param value the avatar mode of the contact list (1 small, 2 none, 3 big).
     */
    public void setAvatarMode(int value) {
        setInt("avatarMode", value);
    }

    /**
     * @return whether windows have a shadow border.
     */
    public boolean isWindowShdowBorderEnable() {
        return getBoolean("windowShadowBorder", ConfigrationMgr.getMainWindowShdowBorderEnable());
    }

    /**
     * @param value whether windows have a shadow border.
     */
    public void setWindowShdowBorderEnable(boolean value) {
        setBoolean("windowShadowBorder", value);
    }

    /**
     * @return whether dialogs are opaque.
     */
    public boolean isDefaultDialogOpaque() {
        return getBoolean("dialogOpaque", ConfigrationMgr.getDefaultDialogOpaque());
    }

    /**
     * @param value whether dialogs are opaque.
     */
    public void setDefaultDialogOpaque(boolean value) {
        setBoolean("dialogOpaque", value);
    }

    /**
     * @return whether windows open with an animation.
     */
    public boolean isAnimaEnable() {
        return getBoolean("animaEnable", true);
    }

    /**
     * @param value whether windows open with an animation.
     */
    public void setAnimaEnable(boolean value) {
        setBoolean("animaEnable", value);
    }

    /**
     * @return whether the contact list fills the screen.
     */
    public boolean isContactsFullScreen() {
        return getBoolean("contactsFullScreen", false);
    }

    /**
     * @param value whether the contact list fills the screen.
     */
    public void setContactsFullScreen(boolean value) {
        setBoolean("contactsFullScreen", value);
    }

    /**
     * @return whether a chat window comes to the front on a new message.
     */
    public boolean isWindowTakesFocus() {
        return getBoolean("windowTakesFocus", false);
    }

    /**
     * @param value whether a chat window comes to the front on a new message.
     */
    public void setWindowTakesFocus(boolean value) {
        setBoolean("windowTakesFocus", value);
    }

    /**
     * @return whether chat windows stay on top.
     */
    public boolean isChatAlwaysOnTop() {
        return getBoolean("chatAlwaysOnTop", false);
    }

    /**
     * @param value whether chat windows stay on top.
     */
    public void setChatAlwaysOnTop(boolean value) {
        setBoolean("chatAlwaysOnTop", value);
    }

    /**
     * @return whether chats share one window.
     */
    public boolean isChatMergeEnable() {
        return getBoolean("chatMerge", true);
    }

    /**
     * @param value whether chats share one window.
     */
    public void setChatMergeEnable(boolean value) {
        setBoolean("chatMerge", value);
    }

    /**
     * @return whether recent contacts are shown.
     */
    public boolean isHistoryContactsEnabled() {
        return getBoolean("historyContacts", true);
    }

    /**
     * @param value whether recent contacts are shown.
     */
    public void setHistoryContactsEnabled(boolean value) {
        setBoolean("historyContacts", value);
    }

    /**
     * @return the opacity of painted panes in percent (0 to 100).
     */
    public int getOpaque() {
        return getInt("opaque", 100);
    }

    /**
     * @return the login card effect (Plain, Cube or Dashboard); never null.
     */
    public String getLoginAnimaType() {
        return getString("loginAnimaType", defaultLoginAnima());
    }

    /**
     * @param value the login card effect (Plain, Cube or Dashboard); never null.
     */
    public void setLoginAnimaType(String value) {
        setString("loginAnimaType", value);
    }

    /**
     * @return the contact list effect.
     */
    public String getContactListEffect() {
        return getString("contactListEffect", ConfigrationMgr.getContactListAnimation());
    }

    /**
     * @param value the contact list effect.
     */
    public void setContactListEffect(String value) {
        setString("contactListEffect", value);
    }

    /**
     * @return whether the main window docks at the screen edges.
     */
    public boolean isDockingEnabled() {
        return getBoolean("dockingEnabled", true);
    }

    /**
     * @return whether the docked main window hides itself.
     */
    public boolean isAutomaticallyHideSelected() {
        return getBoolean("automaticallyHide", false);
    }

    /**
     * @return whether frequent contacts are shown.
     */
    public boolean isFrequentContactsEnabled() {
        return getBoolean("frequentContacts", true);
    }

    /**
     * @param value whether frequent contacts are shown.
     */
    public void setFrequentContactsEnable(boolean value) {
        setBoolean("frequentContacts", value);
    }

    /**
     * @return the version of the downloaded skin list.
     */
    public int getSkinVersionId() {
        return getInt("skinVersionId", 0);
    }

    /**
     * @param value the version of the downloaded skin list.
     */
    public void setSkinVersionId(int value) {
        setInt("skinVersionId", value);
    }

    /**
     * @return the folder of the user's emoticons.
     */
    public String getEmoctionDirectory() {
        return getString("emoctionDirectory", new File(SettingsManager.getSettingsDirectory(), "emoctions").getAbsolutePath());
    }

    /**
     * @return whether closing the main window asks what to do.
     */
    public boolean isCloseTip() {
        return getBoolean("closeTip", true);
    }

    /**
     * @return what closing the main window does when it does not ask (1 exits, otherwise hides).
     */
    public int getCloseCode() {
        return getInt("closeCode", 0);
    }

    /**
     * @return whether closing the main window exits the program.
     */
    public boolean isExitProgramSelected() {
        return getBoolean("exitProgram", false);
    }

    /**
     * @return whether this computer hosts the net disk.
     */
    public boolean isNetDiskHost() {
        return getBoolean("netDiskHost", false);
    }

    /**
     * @return whether room messages raise notifications.
     */
    public boolean isChatRoomNotificationsOn() {
        return getBoolean("chatRoomNotifications", true);
    }

    /**
     * @return whether buzzes are accepted.
     */
    public boolean isBuzzEnabled() {
        return getBoolean("buzzEnabled", true);
    }

    /**
     * @return whether profile changes of contacts are announced.
     */
    public boolean isVCardNotificationPrompt() {
        return getBoolean("vCardNotificationPrompt", ConfigrationMgr.getVCardNotificationPrompt());
    }

    /**
     * @return whether chats show the time of each message.
     */
    public boolean isTimeDisplayedInChat() {
        return getBoolean("chatWindowPanelCheckBox2", true);
    }

    /**
     * @return whether contacts see that the user is typing.
     */
    public boolean isInputStateSelected() {
        return getBoolean("inputState", true);
    }

    /**
     * @param value whether contacts see that the user is typing.
     */
    public void setInputStateSelected(boolean value) {
        setBoolean("inputState", value);
    }

    /**
     * @return the key that sends a message (0 Enter, 1 Ctrl+Enter).
     */
    public int getChatMessageSendHotKey() {
        return getInt("chatMessageSendHotKey", 0);
    }

    /**
     * @param value the key that sends a message (0 Enter, 1 Ctrl+Enter).
     */
    public void setChatMessageSendHotKey(int value) {
        setInt("chatMessageSendHotKey", value);
    }

    /**
     * @return chat window option 1.
     */
    public boolean isChatWindowPanelCheckBox_1_Selected() {
        return getBoolean("chatWindowPanelCheckBox1", true);
    }

    /**
     * @param value chat window option 1.
     */
    public void setChatWindowPanelCheckBox_1_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox1", value);
    }

    /**
     * @return chat window option 2.
     */
    public boolean isChatWindowPanelCheckBox_2_Selected() {
        return getBoolean("chatWindowPanelCheckBox2", true);
    }

    /**
     * @param value chat window option 2.
     */
    public void setChatWindowPanelCheckBox_2_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox2", value);
    }

    /**
     * @return chat window option 3.
     */
    public boolean isChatWindowPanelCheckBox_3_Selected() {
        return getBoolean("chatWindowPanelCheckBox3", true);
    }

    /**
     * @param value chat window option 3.
     */
    public void setChatWindowPanelCheckBox_3_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox3", value);
    }

    /**
     * @return chat window option 4.
     */
    public boolean isChatWindowPanelCheckBox_4_Selected() {
        return getBoolean("chatWindowPanelCheckBox4", true);
    }

    /**
     * @param value chat window option 4.
     */
    public void setChatWindowPanelCheckBox_4_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox4", value);
    }

    /**
     * @return chat window option 5.
     */
    public boolean isChatWindowPanelCheckBox_5_Selected() {
        return getBoolean("chatWindowPanelCheckBox5", true);
    }

    /**
     * @param value chat window option 5.
     */
    public void setChatWindowPanelCheckBox_5_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox5", value);
    }

    /**
     * @return chat window option 6.
     */
    public boolean isChatWindowPanelCheckBox_6_Selected() {
        return getBoolean("chatWindowPanelCheckBox6", true);
    }

    /**
     * @param value chat window option 6.
     */
    public void setChatWindowPanelCheckBox_6_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox6", value);
    }

    /**
     * @return chat window option 7.
     */
    public boolean isChatWindowPanelCheckBox_7_Selected() {
        return getBoolean("chatWindowPanelCheckBox7", true);
    }

    /**
     * @param value chat window option 7.
     */
    public void setChatWindowPanelCheckBox_7_Selected(boolean value) {
        setBoolean("chatWindowPanelCheckBox7", value);
    }

    /**
     * @return contact alert option 1.
     */
    public boolean isLocalPrfContactInfoCheckBox_1() {
        return getBoolean("contactInfoCheckBox1", true);
    }

    /**
     * @param value contact alert option 1.
     */
    public void setLocalPrfContactInfoCheckBox_1(boolean value) {
        setBoolean("contactInfoCheckBox1", value);
    }

    /**
     * @return contact alert option 2.
     */
    public boolean isLocalPrfContactInfoCheckBox_2() {
        return getBoolean("contactInfoCheckBox2", true);
    }

    /**
     * @param value contact alert option 2.
     */
    public void setLocalPrfContactInfoCheckBox_2(boolean value) {
        setBoolean("contactInfoCheckBox2", value);
    }

    /**
     * @return contact alert option 3.
     */
    public boolean isLocalPrfContactInfoCheckBox_3() {
        return getBoolean("contactInfoCheckBox3", true);
    }

    /**
     * @param value contact alert option 3.
     */
    public void setLocalPrfContactInfoCheckBox_3(boolean value) {
        setBoolean("contactInfoCheckBox3", value);
    }

    /**
     * @return whether a screen capture takes the whole screen.
     */
    public boolean isScreenCapturePanelRadioButton_1() {
        return getBoolean("screenCaptureRadioButton1", true);
    }

    /**
     * @param value whether a screen capture takes the whole screen.
     */
    public void setLocalPrfScreenCapturePanelRadioButton_1(boolean value) {
        setBoolean("screenCaptureRadioButton1", value);
    }

    /**
     * @return whether a screen capture takes a chosen area.
     */
    public boolean isScreenCapturePanelRadioButton_2() {
        return getBoolean("screenCaptureRadioButton2", false);
    }

    /**
     * @param value whether a screen capture takes a chosen area.
     */
    public void setLocalPrfScreenCapturePanelRadioButton_2(boolean value) {
        setBoolean("screenCaptureRadioButton2", value);
    }

    /**
     * @return whether away and busy states reply automatically.
     */
    public boolean isLeaveAndBusyReplySelected() {
        return getBoolean("leaveAndBusyReply", false);
    }

    /**
     * @param value whether away and busy states reply automatically.
     */
    public void setLeaveAndBusyReplySelected(boolean value) {
        setBoolean("leaveAndBusyReply", value);
    }

    /**
     * @return the chosen automatic reply.
     */
    public int getLeaveAndBusyState() {
        return getInt("leaveAndBusyState", 0);
    }

    /**
     * @param value the chosen automatic reply.
     */
    public void setLeaveAndBusyState(int value) {
        setInt("leaveAndBusyState", value);
    }

    /**
     * @return whether idleness switches the status to away.
     */
    public boolean isStatusSwitchingSelected() {
        return getBoolean("statusSwitching", true);
    }

    /**
     * @param value whether idleness switches the status to away.
     */
    public void setStatusSwitchingSelected(boolean value) {
        setBoolean("statusSwitching", value);
    }

    /**
     * @return whether an idle mouse and keyboard count as idleness.
     */
    public boolean isMouseKeyboardNotActionSelected() {
        return getBoolean("mouseKeyboardNotAction", true);
    }

    /**
     * @param value whether an idle mouse and keyboard count as idleness.
     */
    public void setMouseKeyboardNotActionSelected(boolean value) {
        setBoolean("mouseKeyboardNotAction", value);
    }

    /**
     * @return whether idleness locks the program.
     */
    public boolean isLockOOSelected() {
        return getBoolean("lockOO", false);
    }

    /**
     * @param value whether idleness locks the program.
     */
    public void setLockOOSelected(boolean value) {
        setBoolean("lockOO", value);
    }

    /**
     * @return whether others find the user only by nickname or account.
     */
    public boolean isLocalPrfAccountCheckBoxSelected() {
        return getBoolean("findByAccountOnly", false);
    }

    /**
     * @param value whether others find the user only by nickname or account.
     */
    public void setLocalPrfAccountCheckBoxSelected(boolean value) {
        setBoolean("findByAccountOnly", value);
    }

    /**
     * @return whether others with a camera find the user.
     */
    public boolean isLocalPrfVedioCheckBoxSelected() {
        return getBoolean("findByVideo", false);
    }

    /**
     * @param value whether others with a camera find the user.
     */
    public void setLocalPrfVedioCheckBoxSelected(boolean value) {
        setBoolean("findByVideo", value);
    }

    /**
     * @return whether messages from strangers are refused.
     */
    public boolean isLocalStrangerMessagePanelcheckBoxSelected() {
        return getBoolean("refuseStrangerMessages", false);
    }

    /**
     * @param value whether messages from strangers are refused.
     */
    public void setLocalStrangerMessagePanelcheckBoxSelected(boolean value) {
        setBoolean("refuseStrangerMessages", value);
    }

    /**
     * @return contact request option allowAnyBody.
     */
    public boolean isStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected() {
        return getBoolean("statusConfirm.allowAnyBody", false);
    }

    /**
     * @param value contact request option allowAnyBody.
     */
    public void setStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected(boolean value) {
        setBoolean("statusConfirm.allowAnyBody", value);
    }

    /**
     * @return contact request option allowNobody.
     */
    public boolean isStatusConfirmPreferencePanelallowNobodyRadioButtonSelected() {
        return getBoolean("statusConfirm.allowNobody", false);
    }

    /**
     * @param value contact request option allowNobody.
     */
    public void setStatusConfirmPreferencePanelallowNobodyRadioButtonSelected(boolean value) {
        setBoolean("statusConfirm.allowNobody", value);
    }

    /**
     * @return contact request option needAnswerAndConfirm.
     */
    public boolean isStatusConfirmPreferencePanelneedAnswerAndConfirmRadioButtonSelected() {
        return getBoolean("statusConfirm.needAnswerAndConfirm", false);
    }

    /**
     * @param value contact request option needAnswerAndConfirm.
     */
    public void setStatusConfirmPreferencePanelneedAnswerAndConfirmRadioButtonSelected(boolean value) {
        setBoolean("statusConfirm.needAnswerAndConfirm", value);
    }

    /**
     * @return contact request option needAnswer.
     */
    public boolean isStatusConfirmPreferencePanelneedAnswerRadioButtonSelected() {
        return getBoolean("statusConfirm.needAnswer", false);
    }

    /**
     * @param value contact request option needAnswer.
     */
    public void setStatusConfirmPreferencePanelneedAnswerRadioButtonSelected(boolean value) {
        setBoolean("statusConfirm.needAnswer", value);
    }

    /**
     * @return contact request option needVerify.
     */
    public boolean isStatusConfirmPreferencePanelneedVerifyRadioButtonSelected() {
        return getBoolean("statusConfirm.needVerify", true);
    }

    /**
     * @param value contact request option needVerify.
     */
    public void setStatusConfirmPreferencePanelneedVerifyRadioButtonSelected(boolean value) {
        setBoolean("statusConfirm.needVerify", value);
    }

    /**
     * @return whether the lock uses its own password.
     */
    public boolean isOOlockPreferencePanelIndependentCodeRadioBtSelected() {
        return getBoolean("lock.independentCode", false);
    }

    /**
     * @param value whether the lock uses its own password.
     */
    public void setOOlockPreferencePanelIndependentCodeRadioBtSelected(boolean value) {
        setBoolean("lock.independentCode", value);
    }

    /**
     * @return whether the lock uses the login password.
     */
    public boolean isOOlockPreferencePanelOOcodeRadioBtSelected() {
        return getBoolean("lock.loginCode", true);
    }

    /**
     * @param value whether the lock uses the login password.
     */
    public void setOOlockPreferencePanelOOcodeRadioBtSelected(boolean value) {
        setBoolean("lock.loginCode", value);
    }

    /**
     * @return the own password of the lock.
     */
    public String getIndependentLockCode() {
        return getString("lock.code", null);
    }

    /**
     * @param value the own password of the lock.
     */
    public void setIndependentLockCode(String value) {
        setString("lock.code", value);
    }

    /**
     * @return the log of impressions given.
     */
    public String getImpressEvaluationLog() {
        return getString("impressEvaluationLog", null);
    }

    /**
     * @param value the log of impressions given.
     */
    public void setImpressEvaluationLog(String value) {
        setString("impressEvaluationLog", value);
    }

    /**
     * @return the hot key (such as "ctrl#alt,K").
     */
    public String getHotkeyLogout() {
        return getString("hotkeyLogout", ConfigrationMgr.getHotkeyLogout());
    }

    /**
     * @param value the hot key (such as "ctrl#alt,K").
     */
    public void setHotkeyLogout(String value) {
        setString("hotkeyLogout", value);
    }

    /**
     * @return the hot key (such as "ctrl#alt,K").
     */
    public String getHotkeyMessageBox() {
        return getString("hotkeyMessageBox", ConfigrationMgr.getHotkeyMessageBox());
    }

    /**
     * @param value the hot key (such as "ctrl#alt,K").
     */
    public void setHotkeyMessageBox(String value) {
        setString("hotkeyMessageBox", value);
    }

    /**
     * @return the hot key (such as "ctrl#alt,K").
     */
    public String getHotkeyReadMessage() {
        return getString("hotkeyReadMessage", ConfigrationMgr.getHotkeyReadMessage());
    }

    /**
     * @param value the hot key (such as "ctrl#alt,K").
     */
    public void setHotkeyReadMessage(String value) {
        setString("hotkeyReadMessage", value);
    }

    /**
     * @return the hot key (such as "ctrl#alt,K").
     */
    public String getHotkeyCaptureScreen() {
        return getString("hotkeyCaptureScreen", ConfigrationMgr.getHotkeyCaptureScreen());
    }

    /**
     * @param value the hot key (such as "ctrl#alt,K").
     */
    public void setHotkeyCaptureScreen(String value) {
        setString("hotkeyCaptureScreen", value);
    }

    /**
     * @return the hot key (such as "ctrl#alt,K").
     */
    public String getHotkeyUpdate() {
        return getString("hotkeyUpdate", ConfigrationMgr.getHotkeyUpdate());
    }

    /**
     * @param value the hot key (such as "ctrl#alt,K").
     */
    public void setHotkeyUpdate(String value) {
        setString("hotkeyUpdate", value);
    }

    /**
     * @return whether the history is deleted on exit.
     */
    public boolean isDeleteHistoryEnabled() {
        return getBoolean("deleteHistory", false);
    }

    /**
     * @param value whether the history is deleted on exit.
     */
    public void setDeleteHistoryEnabled(boolean value) {
        setBoolean("deleteHistory", value);
    }

    /**
     * @return whether the history is deleted on exit without asking.
     */
    public boolean isDeleteHistoryOnExit() {
        return getBoolean("deleteHistoryOnExit", false);
    }

    /**
     * @param value whether the history is deleted on exit without asking.
     */
    public void setDeleteHistoryOnExit(boolean value) {
        setBoolean("deleteHistoryOnExit", value);
    }

    /**
     * @return whether deleting the history on exit asks first.
     */
    public boolean isDeleteHistoryInquery() {
        return getBoolean("deleteHistoryInquery", true);
    }

    /**
     * @param value whether deleting the history on exit asks first.
     */
    public void setDeleteHistoryInquery(boolean value) {
        setBoolean("deleteHistoryInquery", value);
    }

    /**
     * @return whether received files are checked.
     */
    public boolean isSafeItemPreferencePanelSecurityCheckBoxSelected() {
        return getBoolean("safe.checkBox", true);
    }

    /**
     * @param value whether received files are checked.
     */
    public void setSafeItemPreferencePanelSecurityCheckBoxSelected(boolean value) {
        setBoolean("safe.checkBox", value);
    }

    /**
     * @return the high file security level.
     */
    public boolean isSafeItemPreferencePanelSecurityHighLevelRaioButtonSelected() {
        return getBoolean("safe.high", false);
    }

    /**
     * @param value the high file security level.
     */
    public void setSafeItemPreferencePanelSecurityHighLevelRaioButtonSelected(boolean value) {
        setBoolean("safe.high", value);
    }

    /**
     * @return the middle file security level.
     */
    public boolean isSafeItemPreferencePanelSecurityMiddleLevelRaioButtonSelected() {
        return getBoolean("safe.middle", true);
    }

    /**
     * @param value the middle file security level.
     */
    public void setSafeItemPreferencePanelSecurityMiddleLevelRaioButtonSelected(boolean value) {
        setBoolean("safe.middle", value);
    }

    /**
     * @return the low file security level.
     */
    public boolean isSafeItemPreferencePanelSecurityLowLevelRaioButtonSelected() {
        return getBoolean("safe.low", false);
    }

    /**
     * @param value the low file security level.
     */
    public void setSafeItemSecurityLowLevelRaioButtonSelected(boolean value) {
        setBoolean("safe.low", value);
    }

    /**
     * @return the folder of received files.
     */
    public String getDownloadDir() {
        return getString("downloadDirectory", new File(System.getProperty("user.home"), "Downloads").getAbsolutePath());
    }

    /**
     * @param value the folder of received files.
     */
    public void setDownloadDir(String value) {
        setString("downloadDirectory", value);
    }

    /**
     * @return the folder of personal data.
     */
    public String getFileSaveRoute() {
        return getString("fileSaveRoute", SettingsManager.getSettingsDirectory().getAbsolutePath());
    }

    /**
     * @param value the folder of personal data.
     */
    public void setFileSaveRoute(String value) {
        setString("fileSaveRoute", value);
    }

    /**
     * @return whether personal data is kept in a chosen folder.
     */
    public boolean isCustomFolerSelected() {
        return getBoolean("customFolder", false);
    }

    /**
     * @param value whether personal data is kept in a chosen folder.
     */
    public void setCustomFolerSelected(boolean value) {
        setBoolean("customFolder", value);
    }

    /**
     * @return whether the personal folder is cleaned up.
     */
    public boolean isPersonalFolerSelected() {
        return getBoolean("personalFolder", false);
    }

    /**
     * @param value whether the personal folder is cleaned up.
     */
    public void setPersonalFolerSelected(boolean value) {
        setBoolean("personalFolder", value);
    }

    /**
     * @return whether personal data is kept in the program folder.
     */
    public boolean isSaveInstallDirectoryFolerSelected() {
        return getBoolean("installFolder", true);
    }

    /**
     * @param value whether personal data is kept in the program folder.
     */
    public void setSaveInstallDirectoryFolerSelected(boolean value) {
        setBoolean("installFolder", value);
    }

    /**
     * @return whether shared files are compressed.
     */
    public boolean isCompress() {
        return getBoolean("compress", false);
    }

    /**
     * @param value whether shared files are compressed.
     */
    public void setCompress(boolean value) {
        setBoolean("compress", value);
    }

    /**
     * @return the file transfer time-out.
     */
    public int getFileTransferTimeout() {
        return getInt("fileTransferTimeout", 30);
    }

    /**
     * @return the shared folder.
     */
    public String getShareDirectory() {
        return getString("shareDirectory", "");
    }

    /**
     * @param value the shared folder.
     */
    public void setShareDirectory(String value) {
        setString("shareDirectory", value);
    }

    /**
     * @return the password of shared files.
     */
    public String getSharePassword() {
        return getString("sharePassword", "");
    }

    /**
     * @param value the password of shared files.
     */
    public void setSharePassword(String value) {
        setString("sharePassword", value);
    }

    /**
     * @return whether shared files need a password.
     */
    public boolean isSharePasswordEnable() {
        return getBoolean("sharePasswordEnable", false);
    }

    /**
     * @param value whether shared files need a password.
     */
    public void setPasswordEnable(boolean value) {
        setBoolean("sharePasswordEnable", value);
    }

    /**
     * @return whether downloads of shared files are announced.
     */
    public boolean isShareTip() {
        return getBoolean("shareTip", true);
    }

    /**
     * @param value whether downloads of shared files are announced.
     */
    public void setShareTip(boolean value) {
        setBoolean("shareTip", value);
    }

    /**
     * @return whether contacts see the location and weather.
     */
    public boolean isLocationAndWeatheSelected() {
        return getBoolean("locationAndWeather", true);
    }

    /**
     * @param value whether contacts see the location and weather.
     */
    public void setLocationAndWeatheSelected(boolean value) {
        setBoolean("locationAndWeather", value);
    }

    /**
     * @return whether updates install without asking.
     */
    public boolean isUpdatesInstallSelected() {
        return getBoolean("updates.install", false);
    }

    /**
     * @param value whether updates install without asking.
     */
    public void setUpdatesInstallSelected(boolean value) {
        setBoolean("updates.install", value);
    }

    /**
     * @return whether updates install after asking.
     */
    public boolean isUpdatesInstallAskSelected() {
        return getBoolean("updates.installAsk", true);
    }

    /**
     * @param value whether updates install after asking.
     */
    public void setUpdatesInstallAskSelected(boolean value) {
        setBoolean("updates.installAsk", value);
    }

    /**
     * @return whether updates are only announced.
     */
    public boolean isUpdatesPromptSelected() {
        return getBoolean("updates.prompt", false);
    }

    /**
     * @param value whether updates are only announced.
     */
    public void setUpdatesPromptSelected(boolean value) {
        setBoolean("updates.prompt", value);
    }

    /**
     * @return whether beta versions are offered.
     */
    public boolean isBetaCheckingEnabled() {
        return getBoolean("checkForBeta", false);
    }

    /**
     * @param value whether beta versions are offered.
     */
    public void setCheckForBeta(boolean value) {
        setBoolean("checkForBeta", value);
    }
}
