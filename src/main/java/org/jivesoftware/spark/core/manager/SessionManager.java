package org.jivesoftware.spark.core.manager;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.PresenceListener;
import org.jivesoftware.sparkimpl.plugin.manager.Features;

/**
 * SessionManager manages the current user's session.
 */
public final class SessionManager implements ConnectionListener {

	private XMPPConnection connection;
	private PrivateDataManager personalDataManager;
	private String serverAddress; //公司名称
	private String username;
	private String password;
	private String serverIP; //域名
	private String JID;
	private boolean awayLogin;
	private boolean OnlineTooltip;
	private boolean QQ;
	private String coolColor;
	private String profile;
	private String mail;
	private String disk;
	private String background;
	private String chatBackground;
	private String url;
	private String shareDir;
	private String storeDir;
	private String musicDir;
	private String sharePassword;
	/**
	 * The value stays -1 until setProfileType is called.
	 */
	private int profileType= -1;
	private boolean sharePasswordEnable;
	private boolean mailNetType;
	/**
	 * Balloon tips are on until turned off.
	 */
	private boolean balloonTip= true;
	private Point point;
	private int loginStatu;
	private int messageSendHotKey;
	private List<PresenceListener> presenceListeners = new ArrayList<>();
	private String userBareAddress;
	private DiscoverItems discoverItems;
	private Presence currentPresence;
	private boolean colorChanged;
	private String loginTime;
	private String ipLocation;

	public void initializeSession(XMPPConnection connection, String username, String password) {
		this.connection = connection;
		this.username = username;
		this.password = password;
		this.userBareAddress = StringUtils.parseBareAddress(connection.getUser()).replace("\\40", "@");
		// The chat reads the send key here; the stored choice is the starting one.
		this.messageSendHotKey = org.jivesoftware.sparkimpl.settings.local.SettingsManager.getLocalPreferences().getChatMessageSendHotKey();


		// This reads the field assigned just above, so it must come after the connection is
		// stored.
		this.personalDataManager = new PrivateDataManager(getConnection());

		// 查找jabber服务器信息
		discoverItems();

		// This registers the "event" element in the disco#info namespace with the global provider
		// manager. Each session start registers it again, and that registration replaces the
		// earlier one.
		ProviderManager.getInstance().addExtensionProvider("event", "http://jabber.org/protocol/disco#info", new Features.Provider());

		loadSharePreferences();
	}

	/**
	 * Takes the shared folder and its password from the user's share preferences; with no folder
	 * chosen, the configured share folder is used.
	 */
	public void loadSharePreferences() {
		org.jivesoftware.sparkimpl.settings.local.LocalPreferences pref = org.jivesoftware.sparkimpl.settings.local.SettingsManager.getLocalPreferences();
		String dir = pref.getShareDirectory();
		this.shareDir = dir != null && dir.trim().length() > 0 ? dir : org.jivesoftware.spark.common.ConfigrationMgr.getShareDir();
		this.sharePassword = pref.getSharePassword();
		this.sharePasswordEnable = pref.isSharePasswordEnable();
	}

	/**
	 * This queries SparkManager's connection, not the field set in initializeSession, so the two
	 * are expected to be the same. If the query fails, an empty result is stored, so
	 * getDiscoveredItems() returns null only before the first session.
	 */
	private void discoverItems() {
		ServiceDiscoveryManager disco = ServiceDiscoveryManager.getInstanceFor(SparkManager.getConnection());
		try {
			discoverItems = disco.discoverItems(SparkManager.getConnection().getServiceName());
		}
		catch (XMPPException e) {
			Log.error(e);
			discoverItems = new DiscoverItems();
		}
	}

	/**
	 * Returns the connection to the Spark server.
	 *
	 * @return the connection to the Spark server.
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Returns the private user data manager.
	 *
	 * @return the PrivateDataManager.
	 */
	public PrivateDataManager getPersonalDataManager() {
		return personalDataManager;
	}


	/**
	 * Returns the domain of the Spark Server.
	 *
	 * @return the domain for this Spark server.
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * Sets the server address
	 * @param address xmpp服务器名称
	 */
	public void setServerAddress(String address) {
		this.serverAddress = address;
	}

	/**
	 * 设置服务器对应域名
	 * @param serverIP
	 */
	public void setServerIp(String serverIP){
		this.serverIP=serverIP;
	}

	/**
	 * @return
	 */
	public String getServerIp(){
		return serverIP;
	}

	/**
	 * Generic error handling method when the connection is closed on error.
	 *
	 * @param ex the uncaught exception that interrupted the connection.
	 */
	public void connectionClosedOnError(final Exception ex) {
		// The log call runs on the Swing event thread. The exception is null when the close was
		// not caused by an error.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Log the error.
				Log.error("Connection closed on error.", ex);
			}
		});
	}

	/**
	 * Called when the connection is closed.
	 */
	public void connectionClosed() {
		// A normal close takes the same path with no exception, so it logs the same message.
		connectionClosedOnError(null);
	}

	/**
	 * Returns the username used in connecting to Spark.
	 *
	 * @return the username.
	 */
	public String getUsername() {

		// This returns the unescaped node, so the result can differ from the raw value given to
		// setUsername or initializeSession.
		return StringUtils.unescapeNode(username);
	}

	/**
	 * Sets the username.
	 *
	 * @param username the username.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Sets the session's password used in connecting to Spark.
	 *
	 * @param password the password this client uses.
	 */
	public void setPassword(String password) {
		this.password = password;

	}

	/**
	 * Returns the password used in connecting to Spark.
	 *
	 * @return the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Returns whether the user should auto away.
	 *
	 * @return true if the user should auto away.
	 */
	public boolean isAwayLogin() {
		return awayLogin;
	}

	/**
	 * Returns whether the user should have onlinetooltip.
	 *
	 * @return true if the user should have onlinetooltip.
	 */
	public boolean isOnlineTooltip() {
		return OnlineTooltip;
	}

	/**
	 * Returns whether the user should connect with qq.
	 *
	 * @return true if the user should connect with qq.
	 */
	public boolean isQQLogin() {
		return QQ;
	}

	/**
	 * Sets whether the user should connectt with qq
	 *
	 * @param QQ true if the user should connectt with qq
	 */
	public void setQQLogin(boolean QQ) {
		this.QQ = QQ;
	}

	/**
	 * Sets login time
	 *
	 * @param time
	 */
	public void setLoginTime(String time) {
		this.loginTime = time;
	}

	/**
	 * Sets ip location
	 *
	 * @param ipLocation
	 */
	public void setIpLocation(String ipLocation) {
		this.ipLocation = ipLocation;
	}

	/**
	 * Returns ip location
	 *
	 * @return ip location
	 */
	public String getIpLocation() {
		return ipLocation;
	}

	/**
	 * Returns login time
	 *
	 * @return login time
	 */
	public String getLoginTime() {
		return loginTime;
	}

	/**
	 * Sets user email
	 *
	 * @param mail
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * Sets user email net type
	 *
	 * @param mailNetType
	 */
	public void setMailNetType(boolean mailNetType) {
		this.mailNetType = mailNetType;
	}

	public boolean getMailNetType() {
		return mailNetType;
	}

	/**
	 * Sets user disk limit
	 *
	 * @param disk
	 */
	public void setDisk(String disk) {
		this.disk = disk;
	}

	/**
	 * Returns email
	 *
	 * @return mail
	 */
	public String getMail() {
		return mail;
	}

	/**
	 * Returns disk limit
	 *
	 * @return disk
	 */
	public String getDisk() {
		return disk;
	}

	/**
	 * Sets user imgurl
	 *
	 * @param url
	 */
	public void setImgurl(String url) {
		this.url = url;
	}

	/**
	 * Returns imgurl
	 *
	 * @return imgurl
	 */
	public String getImgurl() {
		return url;
	}

	/**
	 * Sets user shareDir
	 *
	 * @param shareDir
	 */
	public void setShareDir(String shareDir) {
		this.shareDir = shareDir;
	}

	/**
	 * Returns shareDir
	 *
	 * @return shareDir
	 */
	public String getShareDir() {
		return shareDir;
	}

	/**
	 * Sets user storeDir
	 *
	 * @param storeDir
	 */
	public void setStoreDir(String storeDir) {
		this.storeDir = storeDir;
	}

	/**
	 * Returns musicDir
	 *
	 * @return musicDir
	 */
	public String getMusicDir() {
		return musicDir;
	}

	/**
	 * Sets user musicDir
	 *
	 * @param musicDir
	 */
	public void setMusicDir(String musicDir) {
		this.musicDir = musicDir;
	}

	public boolean isBalloonTip() {
		return balloonTip;
	}

	public void setBalloonTip(boolean balloonTip) {
		this.balloonTip = balloonTip;
	}

	/**
	 * Returns storeDir
	 *
	 * @return storeDir
	 */
	public String getStoreDir() {
		return  storeDir;
	}

	/**
	 * Sets user sharePassEnable
	 *
	 * @param  sharePasswordEnable
	 */
	public void setSharePassEnable(boolean sharePasswordEnable) {
		this.sharePasswordEnable = sharePasswordEnable;
	}

	/**
	 * Returns sharePassEnable
	 *
	 * @return sharePassEnable
	 */
	public boolean isSharePassEnable() {
		return sharePasswordEnable;
	}

	/**
	 * Sets user sharePass
	 *
	 * @param sharePassword
	 */
	public void setSharePass(String sharePassword) {
		this.sharePassword = sharePassword;
	}

	/**
	 * Sets user profile type
	 *
	 * @param profileType
	 */
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}

	/**
	 * Returns profile type
	 *
	 * @return profile type
	 */
	public int getProfileType() {
		return profileType;
	}

	/**
	 * Returns sharePass
	 *
	 * @return sharePass
	 */
	public String getSharePass() {
		return sharePassword;
	}

	/**
	 * Sets user background
	 *
	 * @param background
	 */
	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * Returns background
	 *
	 * @return background
	 */
	public String getBackground() {
		return background;
	}

	/**
	 * Sets user chatBackground
	 *
	 * @param chatBackground
	 */
	public void setChatBackground(String chatBackground) {
		this.chatBackground = chatBackground;
	}

	/**
	 * Returns chatBackground
	 *
	 * @return chatBackground
	 */
	public String getChatBackground() {
		return chatBackground;
	}


	/** 更改用户的presence,并且发送该presence,通知其他用户 */
	public void changePresence(Presence presence) {
		// The presence is recorded before any check. getPresence() therefore returns the last
		// requested presence even if it was null or was never sent.
		currentPresence = presence;
		// If there is not any connection, return.
		if (SparkManager.getConnection() == null) {
			return;
		}

		if (!SparkManager.getConnection().isConnected()) {
			return;
		}

		if (presence == null) {
			return;
		}

		SparkManager.getConnection().sendPacket(presence);

		// Listeners are notified only after a send. They iterate over a copy, so a listener may
		// add or remove listeners during the callback.
		for (PresenceListener presenceListener : new ArrayList<>(presenceListeners)) {
			presenceListener.presenceChanged(presence);
		}
	}

	/** 获取全局的presence */
	public Presence getPresence() {
		return currentPresence;
	}

	/**
	 * Returns my jid.
	 *
	 * @return my jid.
	 */
	public String getJID() {
		return JID;
	}

	/**
	 * Sets jid.
	 *
	 * @param JID the jid.
	 */
	public void setJID(String JID) {
		this.JID = JID;
	}

	/**
	 * Sets whether the user should auto away.
	 *
	 * @param awayLogin true if the user should auto away.
	 */
	public void setAwayLogin(boolean awayLogin) {
		this.awayLogin = awayLogin;
	}

	/**
	 * Sets whether the user should have Onlinetooltip.
	 *
	 * @param OnlineTooltip true if the user should have Onlinetooltip.
	 */
	public void setOnlineTooltip(boolean OnlineTooltip) {
		this.OnlineTooltip = OnlineTooltip;
	}

	/**
	 * Sets the login status.
	 *
	 * @param loggingIsPressed the login status.
	 */
	public void setLoginStatu(int loggingIsPressed) {
		this.loginStatu = loggingIsPressed;
	}

	/**
	 * Returns the login status.
	 *
	 * @return the login status.
	 */
	public int getLoginStatu() {
		return loginStatu;
	}

	/**
	 * Adds a PresenceListener.
	 *
	 * @param listener the PresenceListener.
	 */
	public void addPresenceListener(PresenceListener listener) {
		presenceListeners.add(listener);
	}

	/**
	 * Removes a PresenceListener
	 *
	 * @param listener the PresenceListener
	 */
	public void removePresenceListener(PresenceListener listener) {
		presenceListeners.remove(listener);
	}

	/**
	 * Returns the bare jid of the user in the form of user@domain.com
	 *
	 * @return the bare jid.
	 */
	public String getBareAddress() {
		return userBareAddress;
	}

	public void setColor(String coolColor) {
		this.coolColor = coolColor;
	}

	public String getColor() {
		return coolColor;
	}

	public void setColorChanged(boolean changed) {
		colorChanged = changed;
	}

	public boolean isColorChanged() {
		return colorChanged;
	}

	public int getChatMessageSendHotKey() {
		return messageSendHotKey;
	}

	public void setChatMessageSendHotKey(int hotKey) {
		messageSendHotKey = hotKey;
	}

	public void setTipPos(Point point) {
		this.point = point;
	}

	public Point getTipPos() {
		return point;
	}

	/**
	 * Returns all DiscoverItems known to the server.
	 *
	 * @return the discovered items.
	 */
	public DiscoverItems getDiscoveredItems() {
		// This is null until initializeSession has run.
		return discoverItems;
	}

	public void reconnectingIn(int i) {

	}

	/**
	 * Smack logs in again without a presence (the connection is built with setSendPresence(false)),
	 * so the current one is sent again for contacts to see.
	 */
	public void reconnectionSuccessful() {
		changePresence(currentPresence);
	}

	public void reconnectionFailed(Exception exception) {

	}

	public void setConnection(XMPPConnection con) {
		// Only the connection is replaced. The private data manager and bare address keep the
		// values taken from the earlier connection.
		this.connection = con;
	}
}
