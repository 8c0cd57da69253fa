package org.jivesoftware.spark.common;

import dtv.util.LoggerUtils;
import dtv.util.config.IUrlConfig;

import java.math.BigDecimal;
import java.net.URL;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * Static facade over one SystemConfigHelper. Each getter reads one entry by its path, and every
 * path starts at "System" > "SystemConfig". Nothing is cached in this class, so each call asks the
 * helper again. A key string must match the configuration exactly as written; renaming it here
 * without renaming it in the configuration breaks that lookup. The helper method named by each
 * getter (getString, getInt, getBoolean, getBigDecimal or getObject) fixes the value type. What a
 * missing entry yields is up to the helper.
 */
public class ConfigrationMgr implements IConfigrationMgr {
	private static final Logger logger_ = Logger.getLogger(ConfigrationMgr.class);

	static {
		// Static initializers run in textual order. This logging setup therefore always runs
		// before the helper block below, and output produced during initialize() goes through the
		// configured logging. The logger_ field above is assigned before this block runs. Moving
		// the blocks or the field changes that order.
		LoggerUtils.initializeLogger();
	}

	/**
	 * helper to get system config info
	 */
	private static SystemConfigHelper helper_;
	static {
		// The helper is built and initialized exactly once, while the JVM initializes this class.
		// Every static getter below therefore sees an initialized instance, and the
		// class-initialization lock makes it visible to all threads. If initialize() throws, class
		// initialization fails with ExceptionInInitializerError. Every later use of
		// ConfigrationMgr then fails with NoClassDefFoundError, so no getter ever runs against a
		// half-loaded helper.
		helper_ = new SystemConfigHelper();
		helper_.initialize();
	}

	/**
	 * Returns the shared helper instance that every getter here uses. Code that needs an entry
	 * without a dedicated getter can read it through the same path-based calls.
	 */
	public static SystemConfigHelper getHelper() {
		return helper_;
	}

	/**
	 * get clint type
	 * 
	 * @return the client type
	 */
	public static String getClintType() {
		return getHelper().getString("System", "SystemConfig", "ClintType");
	}

	/**
	 * get current build mode
	 * 
	 * @return the build mode
	 */
	public static String getBuildMode() {
		return getHelper().getString("System", "SystemConfig", "BuildMode");
	}

	/**
	 * get a value that indicates whether the server setting is editable
	 * 
	 * @return true if the server setting is editable, false otherwise
	 */
	public static boolean getServerEditable() {
		// The only Server-level flag read directly under Server rather than under Server >
		// Connection.
		return getHelper().getBoolean("System", "SystemConfig", "Server", "Editable");
	}

	/**
	 * get the default xmpp connection server
	 * 
	 * @return the default xmpp connection server
	 */
	public static String getDefaultXmppHost() {
		// Connection entries share the path Server > Connection > key. Host and port are separate
		// keys, and this class never combines them into an address.
		return getHelper().getString("System", "SystemConfig", "Server", "Connection", "DefaultHost");
	}

	/**
	 * get the xmpp connection port
	 * 
	 * @return the xmpp connection port
	 */
	public static int getDefaultXmppPort() {
		// The port comes straight from the helper as an int. No range is checked here, so values
		// outside 0..65535 reach callers unchanged.
		return getHelper().getInt("System", "SystemConfig", "Server", "Connection", "DefaultPort");
	}

	/**
	 * get the connection time out value
	 * 
	 * @return the connection time out
	 */
	public static int getDefaultConnTimeOut() {
		// Returned as configured, with no lower bound applied. Zero or negative values reach
		// callers unchanged.
		return getHelper().getInt("System", "SystemConfig", "Server", "Connection", "TimeOut");
	}

	/**
	 * get a value that indicates whether the gateway is enabled
	 * 
	 * @return the configured gateway enable value
	 */
	public static int getGateWayEnable() {
		// Read as an int rather than a boolean, so the entry can hold more than two values.
		// Callers compare the number themselves.
		return getHelper().getInt("System", "SystemConfig", "Server", "Connection", "GateWayEnable");
	}

	/**
	 * get the screen share port of red5 server
	 * 
	 * @return the port of the screen share server
	 */
	public static String getScreenSharePort() {
		// The screen share port is kept as a string, while Red5BindingPort below is read as an
		// int. Callers must convert this one themselves.
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "ScreenSharePort");
	}

	/**
	 * get the red5 server address
	 * 
	 * @return the host address of the red5 server
	 */
	public static String getRed5Server() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "Red5Server");
	}

	/**
	 * get the remote screen server
	 * 
	 * @return the remote screen server
	 */
	public static String getRmtScreenServer() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "RmtScreenServer");
	}

	/**
	 * get the red5 server binding port
	 * 
	 * @return port for red5 server
	 */
	public static int getRed5BindingPort() {
		return getHelper().getInt("System", "SystemConfig", "Client", "Red5", "Red5BindingPort");
	}

	/**
	 * get the remote screen share service name of red5 server
	 * 
	 * @return the name of service on red5
	 */
	public static String getRmtScreenService() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "RmtScreenService");
	}

	/**
	 * get the name of the red5 service
	 * 
	 * @return the name of the red5 service
	 */
	public static String getRed5Service() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "Red5Service");
	}

	/**
	 * get url for remote screen share server of rtmp service
	 * 
	 * @return the url of the remote screen share server
	 */
	public static String getRmtScreenRtmpURL() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "RmtScreenRtmpURL");
	}

	/**
	 * get the url for rtmp server
	 * 
	 * @return rtmp server url
	 */
	public static String getRtmpURL() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "RtmpURL");
	}

	/**
	 * get the default video file
	 * 
	 * @return the name of the default video
	 */
	public static String getDefaultVideoFile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Red5", "DefaultVideoFile");
	}

	/**
	 * get a value that indicates whether peer to peer video is enabled
	 * 
	 * @return true if it's enable, false otherwise
	 */
	public static boolean getP2pVideoEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Red5", "P2pVideoEnable");
	}

	/**
	 * get a value that indicates whether upgrade is enabled
	 * 
	 * @return true if it's enabled, false otherwise
	 */
	public static boolean getUpgradeCheck() {
		// Reads the UpgradeEnable key, whose name differs from the method name.
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Upgrade", "UpgradeEnable");
	}

	/**
	 * get a value that indicates whether upgrade setup is enabled
	 * 
	 * @return true if it's enabled for setup, false otherwise
	 */
	public static boolean getUpgradeSetupEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Upgrade", "UpgradeSetupEnable");
	}

	/**
	 * get value for indicating whether the theme is enabled
	 * 
	 * @return true if theme is enabled, false otherwise
	 */
	public static boolean getThemeEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Upgrade", "ThemeEnable");
	}

	/**
	 * get upgrade link for upgrade request
	 * 
	 * @return upgrade request link
	 */
	public static String getUpgradeLink() {
		return getHelper().getString("System", "SystemConfig", "Client", "Upgrade", "UpgradeLink");
	}

	/**
	 * get upgrade log for upgrade process
	 * 
	 * @return the upgrade log
	 */
	public static String getUpgradeLog() {
		return getHelper().getString("System", "SystemConfig", "Client", "Upgrade", "UpgradeLog");
	}

	/**
	 * get value for indicating whether upgrade runs in background
	 * 
	 * @return true if upgrade will be performed in background, false otherwise
	 */
	public static boolean getUpgradeInBackground() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Upgrade", "UpgradeInBackground");
	}

	/**
	 * get time out value for upgrade checking operation
	 * 
	 * @return the time out value
	 */
	public static int getUpgradeTimeOut() {
		// Returned as configured, with no range check. Callers see zero or negative values
		// unchanged.
		return getHelper().getInt("System", "SystemConfig", "Client", "Upgrade", "UpgradeTimeOut");
	}

	/**
	 * get upgrade checking delay value for login operation
	 * 
	 * @return the delay value
	 */
	public static BigDecimal getUpgradeOnLoginDelay() {
		// Returned as BigDecimal, so fractional values survive the lookup. No unit is fixed here;
		// callers decide how to turn the number into a delay.
		return getHelper().getBigDecimal("System", "SystemConfig", "Client", "Upgrade", "UpgradeOnLoginDelay");
	}

	/**
	 * get interval value for upgrade checking
	 * 
	 * @return the time interval of upgrade checking
	 */
	public static BigDecimal getAutoCheckUpgradeInterval() {
		// Reads the UpgradeInterval key, whose name differs from the method name.
		return getHelper().getBigDecimal("System", "SystemConfig", "Client", "Upgrade", "UpgradeInterval");
	}

	/**
	 * get value for indicating whether upgrade process will be performed
	 * automatically when user are exiting the software
	 * 
	 * @return true if upgrade will be performed, false otherwise
	 */
	public static boolean getAutoUpgradeOnExit() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Upgrade", "AutoUpgradeOnExit");
	}
	
	/**
	 * get value for indicating whethe news should be prompted
	 * 
	 * @return true if news should be prompted, false otherwise
	 */
	public static boolean getNewsPrompt(){
		// There is no separate flag for the news prompt. It is derived from the NewsHome entry, so
		// prompting is switched on or off only by setting or clearing that URL. Whatever
		// ModelUtil.hasLength rejects gives false here.
		return ModelUtil.hasLength(getNewsURL());
	}

	/**
	 * get news URL; if it's empty, the news will not be prompted
	 * @return news URL 
	 */
	public static String getNewsURL() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "NewsHome");
	}

	/**
	 * get service home url
	 * @return URL of service home
	 */
	public static String getServiceHome() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "ServiceHome");
	}

	/**
	 * get value indicating whether news url should be opened when user login
	 * 
	 * @return true if open news; false otherwise
	 */
	public static boolean getOpenNewsWhenLogin() {
		// This flag is read from the Plugin section, while the NewsHome URL that getNewsPrompt()
		// checks is read from Application. This class does not combine the two; callers that need
		// both must check both.
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "OpenNewsWhenLogin");
	}

	/**
	 * get value indicating if the opinion score is enable for user
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getOpinionScoreEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "OpinionScoreEnable");
	}

	/**
	 * get value indicating if the level system is enable for user
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getLevelEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "LevelEnable");
	}

	/**
	 * get value indicating if the loyalty grade is enable for user
	 * 
	 * @return true if loyalty grade is enable, false otherwise
	 */
	public static boolean getLoyaltyGradeEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "LoyaltyGradeEnable");
	}

	/**
	 * get value indicating whether login information should be prompted
	 * 
	 * @return true if login information should be prompted, false otherwise
	 */
	public static boolean getLoginInfoPrompt() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "LoginInfoPrompt");
	}

	/**
	 * get indicating whether the vcard notification should be prompted
	 * 
	 * @return true if it will be prompted, false otherwise
	 */
	public static boolean getVCardNotificationPrompt() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "VCardNotificationPrompt");
	}

	/**
	 * get a value indicating whether the downloader directory entry is enable
	 * 
	 * @return true if enabled, false otherwise
	 */
	public static boolean getDownloadDirEntryEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "DownloadDirEntryEnable");
	}

	/**
	 * get value indicating whether the broadcast entry is enabled
	 * 
	 * @return true if it is enabled, false otherwise
	 */
	public static boolean getBroadcastEntryEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "BroadcastEntryEnable");
	}

	/**
	 * get the value indicating whether the entry of home is enable
	 * 
	 * @return true if is enabled, false otherwise
	 */
	public static boolean getHomeEntryEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Plugin", "HomeEntryEnable");
	}

	/**
	 * get the default icon for applications
	 * 
	 * @return name of icon file
	 */
	public static String getDefaultAvatarIcon() {
		// Reads the AppIcon key in the Application section, whose name differs from the method
		// name.
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "AppIcon");
	}

	/**
	 * get the icon of agent avatar
	 * 
	 * @return name of agent avatar
	 */
	public static String getAgentAvatarIcon() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "AgentAvatarIcon");
	}

	/**
	 * get the icon of client avatar
	 * 
	 * @return name of client avatar
	 */
	public static String getClientAvatarIcon() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "ClientAvatarIcon");
	}

	/**
	 * get the icon of organization avatar
	 * 
	 * @return name of organization avatar
	 */
	public static String getOrgnizationAvatarIcon() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "OrgAvatarIcon");
	}

	/**
	 * get the icon of sns avatar
	 * 
	 * @return name of sns avatar
	 */
	public static String getSnsAvatarIcon() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "SnsAvatarIcon");
	}

	/**
	 * get name of product
	 * 
	 * @return product name in string format
	 */
	public static String getAppName() {
		return getHelper().getString("System", "SystemConfig", "Client", "Application", "AppName");
	}

	/**
	 * get value indicating whether the application should be startup in tray
	 * 
	 * @return true if it should be startup in tray, false otherwise
	 */
	public static boolean getStartupInTray() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "StartupInTray");
	}

	/**
	 * get a value that indicates whether the user can list online users only
	 * 
	 * @return true if list online users only, false otherwise
	 */
	public static boolean getListOnlineOnly() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "ListOnlineOnly");
	}

	/**
	 * get a value that indicates whether the application management is enable
	 * 
	 * @return true if the application management is enable
	 */
	public static boolean isAppMgrEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "AppMgrEnable");
	}

	/**
	 * get a value that indicates whether the authentication is enable
	 * 
	 * @return true if the authentication is enable, false otherwise
	 */
	public static boolean isAuthenticateEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "AuthenticateEnable");
	}

	/**
	 * get a value that indicates whether the service is enable
	 * 
	 * @return true if the service is enable, false otherwise
	 */
	public static boolean isGitomServiceEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "GitomServiceEnable");
	}

	/**
	 * get a value for indication whether the production recommendation is
	 * enable
	 * 
	 * @return true if the production recommendation is enable
	 */
	public static boolean isAppRecommendEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Application", "AppRecommend");
	}

	/**
	 * get name of image directory
	 * 
	 * @return name of image directory string format
	 */
	public static String getImageDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "ImageDir");
	}

	/**
	 * get name of user directory
	 * 
	 * @return name of user directory string format
	 */
	public static String getUserDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "UserDir");
	}

	/**
	 * Directory entries share the path Client > Directory > key and are returned as configured
	 * strings. Any resolution against a base directory happens in callers.
	 */
	public static String getTempDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "TmpDir");
	}

	public static String getShareDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "ShareDir");
	}

	public static URL getResourceDir() {
		// This is the only entry here read as an object rather than a scalar. The cast requires
		// the configured value to implement IUrlConfig; any other type throws ClassCastException
		// at this line.
		IUrlConfig config = (IUrlConfig) getHelper().getObject("System", "SystemConfig", "Client", "Directory",
				"ResourceDir");
		// When the entry is absent, the result is a null URL rather than an exception, so callers
		// must handle null.
		return config != null ? config.getUrl() : null;
	}

	public static String getAvatarDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "AvatarDir");
	}

	public static String getRoomAvatarDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "RoomAvatarDir");
	}

	public static String getProfileDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "ProfileDir");
	}

	public static String getConstellationDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "ConstellationDir");
	}

	public static String getBirthImageDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "BirthImageDir");
	}

	public static String getSkinThemeDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "SkinThemeDir");
	}

	public static String getWeatherIconsDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "WeatherIconsDir");
	}

	public static String getPluginDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Directory", "PluginDir");
	}

	/**
	 * get the default production edition
	 * 
	 * @return the edition type
	 */
	public static String getDefaultEdition() {
		return getHelper().getString("System", "SystemConfig", "Client", "Edition", "DefaultEdition");
	}

	/**
	 * get a value that indicates whether the registration type is selectable
	 * 
	 * @return true if the registration type is selectable, false otherwise
	 */
	public static boolean getRegisteTypeSelectable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Edition", "RegisteTypeSelectable");
	}

	/**
	 * get a value that indicates whether the fill profile will be prompted
	 * while the user logins at the first time
	 * 
	 * @return true if the profile will be prompted, false otherwise
	 */
	public static boolean getFillProfileWhenFirstLogin() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Edition", "FillProfileWhenFirstLogin");
	}

	/**
	 * get a value that indicates whether the edition selection will be skipped
	 * 
	 * @return true if the edition selection will be skipped, false otherwise
	 */
	public static boolean getSkipEditionSelection() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Edition", "SkipEditionSelection");
	}

	/**
	 * get value indicating if those school person search is enable for user
	 * 
	 * @return the configured value as string
	 */
	public static String getSchoolfellowSearchEnable() {
		// Unlike the neighbouring search flags, this one is returned as the raw configured string
		// and is not read as a boolean. Callers decide how to interpret the text and must cope
		// with whatever value is configured.
		return getHelper().getString("System", "SystemConfig", "Client", "Edition", "SchoolfellowSearchEnable");
	}

	/**
	 * get value indicating if the enterprise search is enable for user
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getEnterpriseSearchEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Edition", "EnterpriseSearchEnable");
	}

	/**
	 * get value indicating if the personal search is enable for user
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getPersonalSearchEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Edition", "PersonalSearchEnable");
	}

	/**
	 * IdServiceEnable and AcctCreatable are separate keys in the AccountCreating section. This
	 * class does not combine them.
	 */
	public static boolean getIdServiceEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "AccountCreating", "IdServiceEnable");
	}

	/**
	 * get value indicating if the making account is enable for user
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getAcctCreatable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "AccountCreating", "AcctCreatable");
	}

	/**
	 * get the default mode of roster header
	 * 
	 * @return the default mode
	 */
	public static int getDefaultHeaderMode() {
		// Contact list entries sit one level deeper than most, under Client > Chat > ContactList,
		// so their paths have six segments. ChatRoom, Notification and Conversation entries below
		// follow the same depth.
		return getHelper().getInt("System", "SystemConfig", "Client", "Chat", "ContactList", "DefaultHeaderMode");
	}

	/**
	 * get the default avatar
	 * 
	 * @return the name of the default avatar
	 */
	public static String getDefaultAvatar() {
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "ContactList", "DefaultAvatar");
	}

	/**
	 * get a value that indicates whether offline users are put into the
	 * offline group
	 * 
	 * @return true if offline users are in the offline group, false otherwise
	 */
	public static boolean getOfflineUserInOfflineGroup() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ContactList",
				"OfflineUserInOfflineGroup");
	}

	/**
	 * get a value that indicates whether the pending users will be hidden
	 * 
	 * @return true if the pending user will not be shown, false otherwise
	 */
	public static boolean getPendingUserNotShow() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ContactList", "PendingUserNotShow");
	}

	/**
	 * get a value that indicates whether user search result should be popup in
	 * the window
	 * 
	 * @return true if they should be popup, false otherwise
	 */
	public static boolean getPopupUserSearchResult() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ContactList", "PopupUserSearchResult");
	}

	/**
	 * get a value that indicates whether the contact list should be expanded
	 * on login
	 * 
	 * @return true if the contact list should be expanded, false otherwise
	 */
	public static boolean getExpandContactListOnLogin() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ContactList",
				"ExpandContactListOnLogin");
	}

	/**
	 * get default male profile
	 * 
	 * @return default male profile
	 */
	public static String getDefaultMaleProfile() {
		// ChatRoom entries share the six-segment shape Client > Chat > ChatRoom > key.
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "ChatRoom", "DefaultMaleProfile");
	}

	/**
	 * get default female profile
	 * 
	 * @return default female profile
	 */
	public static String getDefaultFemaleProfile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "ChatRoom", "DefaultFemaleProfile");
	}

	/**
	 * get a value that indicates whether the vcard will be shown in the tip of
	 * ballon
	 * 
	 * @return true if it is enabled, false otherwise
	 */
	public static boolean getVCardBalloonTipEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ChatRoom", "VCardBalloonTipEnable");
	}

	public static boolean getLoadChatHistoryEveryTime() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ChatRoom",
				"LoadChatHistoryEveryTime");
	}

	/**
	 * get the editable of the vcard in privace
	 * 
	 * @return true if it is editable, false otherwise
	 */
	public static boolean getVCardPrivaceEditable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ChatRoom", "VCardPrivaceEditable");
	}

	/**
	 * get the fields that will be shown within user summary
	 * 
	 * @return the field collection in string
	 */
	public static String getUserSummaryFields() {
		// The field collection comes back as one string. Splitting it into fields is left to
		// callers, and this class does not check the format.
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "ChatRoom", "UserSummaryFields");
	}

	/**
	 * get the value that indicates whether the user summary is enable
	 * 
	 * @return true if enable, false otherwise
	 */
	public static boolean getUserSummaryEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "ChatRoom", "UserSummaryEnable");
	}

	/**
	 * get the configuration value of indication whether the status change to
	 * available should be notified
	 * 
	 * @return true if it should be notified, false otherwise
	 */
	public static boolean getOnlineTooltip() {
		// Notification entries live under Client > Chat > Notification. OnlineTooltip and
		// OfflineTooltip are independent keys, and neither implies the other.
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "Notification", "OnlineTooltip");
	}

	/**
	 * get the configuration value of indication whether the status change to
	 * unavailable should be notified
	 * 
	 * @return true if it should be notified, false otherwise
	 */
	public static boolean getOfflineTooltip() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Chat", "Notification", "OfflineTooltip");
	}

	/**
	 * get recent conversations store file
	 * 
	 * @return the file name
	 */
	public static String getRecentConversationFile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "Conversation", "RecentConversationFile");
	}

	public static String getMessagesUnreadFile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Chat", "Conversation", "MessagesUnreadFile");
	}

	/**
	 * get max of recent conversations that will be store
	 * 
	 * @return the max number
	 */
	public static int getMaxRecentConversations() {
		// The limit is read as configured. This class does not clamp it, so zero or negative
		// values reach whoever trims the list.
		return getHelper().getInt("System", "SystemConfig", "Client", "Chat", "Conversation", "MaxRecentConversations");
	}

	/**
	 * get plugin home page
	 * 
	 * @return plugin home page in string
	 */
	public static String getPluginHome() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "PluginHome");
	}

	public static String getProductHome() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ProductHome");
	}

	public static String getIPService() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "IPService");
	}

	/**
	 * get profile url
	 * 
	 * @return url of profile
	 */
	public static String getProfileUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ProfileUrl");
	}

	/**
	 * get url of group photo
	 * 
	 * @return url of group photo in string
	 */
	public static String getGroupPhotoUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "GroupPhotoUrl");
	}

	/**
	 * get url of account registration
	 * 
	 * @return url of account registration in string
	 */
	public static String getAccountRegisterUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "AccountRegisterUrl");
	}

	/**
	 * get banner url for login
	 * 
	 * @return url of banner
	 */
	public static String getLoginBannerUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "LoginBannerUrl");
	}

	/**
	 * get url of the theme skin
	 * 
	 * @return url of the theme skin
	 */
	public static String getThemeSkinUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ThemeSkinUrl");
	}

	/**
	 * get the url of headline news
	 * 
	 * @return url of headline news
	 */
	public static String getKuaibaoUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "KuaibaoUrl");
	}

	/**
	 * get url of company search
	 * 
	 * @return company search url in string
	 */
	public static String getCompanySearchUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "CompanySearchUrl");
	}

	/**
	 * get url of product search
	 * 
	 * @return product search url in string
	 */
	public static String getProductSearchUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ProductSearchUrl");
	}

	/**
	 * get url of headlines news search
	 * 
	 * @return url of headline news search
	 */
	public static String getKuaibaoSearchUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "KuaibaoSearchUrl");
	}

	/**
	 * get application configure url
	 * @return url of application configure url
	 */
	public static String getAppConfigureUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "AppConfigureUrl");
	}

	/**
	 * get url of view service
	 * @return url of view service
	 */
	public static String getViewServiceUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ViewServiceUrl");
	}

	/**
	 * get home url of headlines news
	 * @return url of headlines news home
	 */
	public static String getKuaibaoHomeUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "KuaibaoHomeUrl");
	}

	/**
	 * get url of profile home
	 * @return url of profile home in string
	 */
	public static String getProfileHome() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "ProfileHome");
	}

	/**
	 * get url of individual authentication
	 * @return authentication url
	 */
	public static String getPersonalAuthUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "PersonalAuthUrl");
	}

	/**
	 * get url of company authentication
	 * @return authentication url
	 */
	public static String getCompanyAuthUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "CompanyAuthUrl");
	}

	/**
	 * get home page of chat room
	 * @return home page
	 */
	public static String getRoomHomeUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "RoomHomeUrl");
	}

	/**
	 * get url of avatar upload
	 * @return avatar upload url
	 */
	public static String getAvararUploadUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "AvararUploadUrl");
	}

	/**
	 * get url of offline download
	 * @return offline download url
	 */
	public static String getOfflineDownloadUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "OfflineDownloadUrl");
	}

	/**
	 * get share op name
	 * @return name of share op
	 */
	public static String getGroupShareOp() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "GroupShareOp");
	}

	/**
	 * get group share url
	 * @return url of group share
	 */
	public static String getGroupShareUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "GroupShareUrl");
	}

	/**
	 * get web disk url
	 * @return url of web disk
	 */
	public static String getWebDiskUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "WebDiskUrl");
	}

	/**
	 * get file system url
	 * @return url of file system
	 */
	public static String getFileSystemUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "FileSystemUrl");
	}

	/**
	 * get sid url of file system
	 * @return sid url of file system
	 */
	public static String getFileSystemSidUrl() {
		return getHelper().getString("System", "SystemConfig", "Client", "URLLink", "FileSystemSidUrl");
	}

	/**
	 * get the animation of the main window
	 * 
	 * @return the animation in string
	 */
	public static String getMainWindowAnimation() {
		// Animation settings are returned as raw strings. Interpreting them is left to callers.
		return getHelper().getString("System", "SystemConfig", "Client", "Effect", "MainWindowAnimation");
	}

	/**
	 * get the animation of the contact list
	 * 
	 * @return the animation in string
	 */
	public static String getContactListAnimation() {
		return getHelper().getString("System", "SystemConfig", "Client", "Effect", "ContactListAnimation");
	}

	/**
	 * get the default skin color
	 * 
	 * @return the default color in string format
	 */
	public static String getDefaultColor() {
		// The default colour is returned as a string and is not parsed here.
		return getHelper().getString("System", "SystemConfig", "Client", "Skin", "DefaultColor");
	}

	/**
	 * get the default theme name
	 * 
	 * @return default theme id
	 */
	public static String getDefaultTheme() {
		return getHelper().getString("System", "SystemConfig", "Client", "Skin", "DefaultTheme");
	}

	/**
	 * get a value that indicates whether the simple login mode is enable
	 * 
	 * @return true if the simple login mode will be shown, false otherwise
	 */
	public static boolean getDefaultLoginMode() {
		// The key is DefaultSimpleLoginMode, so true selects the simple login mode. The method
		// name does not contain the key name; search by key when tracing this setting.
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "DefaultSimpleLoginMode");
	}

	/**
	 * get a value that indicates whether the frame is opaque
	 * 
	 * @return true if the frame is opaque, false otherwise
	 */
	public static boolean getDefaultFrameOpaque() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "DefaultFrameOpaque");
	}

	/**
	 * get a value that indicates whether the window is opaque
	 * 
	 * @return true if the window is opaque, false otherwise
	 */
	public static boolean getDefaultWindowOpaque() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "DefaultWindowOpaque");
	}

	/**
	 * get a value that indicates whether the dialog is opaque
	 * 
	 * @return true if the dialog is opaque, false otherwise
	 */
	public static boolean getDefaultDialogOpaque() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "DefaultDialogOpaque");
	}

	/**
	 * get the default size of big avatar size
	 * 
	 * @return a default value of big avatar
	 */
	public static int getAvatarBigSize() {
		return getHelper().getInt("System", "SystemConfig", "Client", "UI", "AvatarBigSize");
	}

	/**
	 * get the default size of big avatar round corner radian
	 * 
	 * @return big avatar round corner radian
	 */
	public static int getBigAvatarRoundCornerRadian() {
		return getHelper().getInt("System", "SystemConfig", "Client", "UI", "BigAvatarRoundCornerRadian");
	}

	/**
	 * get the small size of user avatar
	 * 
	 * @return a default value of small user avatar size
	 */
	public static int getUserAvatarSmallSize() {
		return getHelper().getInt("System", "SystemConfig", "Client", "UI", "UserAvatarSmallSize");
	}

	/**
	 * get the big size of user avatar
	 * 
	 * @return a default value of big user avatar size
	 */
	public static int getUserAvatarBigSize() {
		return getHelper().getInt("System", "SystemConfig", "Client", "UI", "UserAvatarBigSize");
	}

	/**
	 * get the standard size of user avatar
	 * 
	 * @return a default value of standard user avatar size
	 */
	public static int getUserAvatarSizeSize() {
		// Reads the UserAvatarSize key. The method name differs from the key, so search by key
		// when tracing this setting.
		return getHelper().getInt("System", "SystemConfig", "Client", "UI", "UserAvatarSize");
	}

	/**
	 * get a value that indicates whether the window will be faded out while be
	 * closed
	 * 
	 * @return true if the window will be faded out, false otherwise
	 */
	public static boolean getWindowCloseFadeOut() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "WindowCloseFadeOut");
	}

	/**
	 * get a value that indicates whether the window will be opened immediately
	 * 
	 * @return true if the window will be opened immediately, false otherwise
	 */
	public static boolean getOpenWindowImmediately() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "OpenWindowImmediately");
	}

	/**
	 * get the value that indication whether there are animation effect on
	 * window open
	 * 
	 * @return true if there will be animation effect, false otherwise
	 */
	public static boolean getAnimationEffectOnWindowOpen() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "AnimationEffectOnWindowOpen");
	}

	/**
	 * get color of windows button
	 * 
	 * @return string typed color of windows' button
	 */
	public static String getWindowsButtonColor() {
		// Colours are returned as configured strings and are not parsed into colour objects here.
		// A malformed value surfaces only where a caller parses it.
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "WindowsButtonColor");
	}

	/**
	 * get selection background color of list component
	 * 
	 * @return string typed color of list selection background
	 */
	public static String getListSelectionBackground() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "ListSelectionBackground");
	}

	/**
	 * get focus background color of list component
	 * 
	 * @return string typed color of list focus background
	 */
	public static String getListFocusBackground() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "ListFocusBackground");
	}

	/**
	 * get indicate value of the profile selection shell
	 * @return true if the profile selection will be prompted, false otherwise
	 */
	public static boolean getPromptProfileSelection() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "PromptProfileSelection");
	}

	/**
	 * get indicate value of the simple vcard
	 * 
	 * @return true if will be displayed, false otherwise
	 */
	public static boolean getDisplaySimpleVCard() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "DisplaySimpleVCard");
	}

	/**
	 * get color of windows close button
	 * @return string typed color of windows close button
	 */
	public static String getWindowsCloseButtonColor() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "WindowsCloseButtonColor");
	}

	/**
	 * get indicate value of the component border color
	 * 
	 * @return true if the component border follows the SA's Skin, false
	 *         otherwise
	 */
	public static boolean getComponentBorderColorSASkin() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "ComponentBorderColorSASkin");
	}

	/**
	 * get indicate value of whether login panel switch will perform fadein and
	 * fadeout effect
	 * @return true if login panel switch will be fadeable
	 */
	public static boolean getLoginSwitchFadeable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "LoginSwitchFadeable");
	}

	/**
	 * get indicate value of whether main window contains shadow border
	 * @return true if main window contains shadow border
	 */
	public static boolean getMainWindowShdowBorderEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "UI", "MainWindowShdowBorderEnable");
	}

	/**
	 * get default dimension of main window
	 * @return dimension for main window
	 */
	public static String getDefaultMainWindowDimension() {
		// Dimensions are returned as raw strings. Parsing them into width and height is left to
		// callers, and this class does not check the format.
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultMainWindowDimension");
	}

	/**
	 * get default dimension for login window
	 * @return dimension for login window
	 */
	public static String getDefaultLoginDimension() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultLoginDimension");
	}

	/**
	 * get default background color for table cell
	 * @return color as string value
	 */
	public static String getDefaultTableCellBackground() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultTableCellBackground");
	}

	/**
	 * get default chat room dimension
	 * @return default dimension for chat room
	 */
	public static String getDefaultChatRoomDimension() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultChatRoomDimension");
	}

	/**
	 * get default group chat room dimension
	 * @return default dimension for group chat room
	 */
	public static String getDefaultGroupChatRoomDimension() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultGroupChatRoomDimension");
	}

	/**
	 * get default workgroup chat room dimension
	 * @return default dimension for workgroup chat room
	 */
	public static String getDefaultWorkgroupChatRoomDimension() {
		return getHelper().getString("System", "SystemConfig", "Client", "UI", "DefaultWorkgroupChatRoomDimension");
	}

	/**
	 * get weather service url
	 * 
	 * @return value as string
	 */
	public static String getWeatherService() {
		return getHelper().getString("System", "SystemConfig", "Client", "Weather", "WeatherService");
	}

	/**
	 * get default weather
	 * 
	 * @return value as string
	 */
	public static String getDefaultWeather() {
		return getHelper().getString("System", "SystemConfig", "Client", "Weather", "DefaultWeather");
	}

	/**
	 * get default forecast city
	 * 
	 * @return value as string
	 */
	public static String getDefaultForecastCity() {
		return getHelper().getString("System", "SystemConfig", "Client", "Weather", "DefaultForecastCity");
	}

	public static String getTemperatureUnit() {
		return getHelper().getString("System", "SystemConfig", "Client", "Weather", "TemperatureUnit");
	}

	public static String getWeatherTmpFile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Weather", "TmpFile");
	}

	/**
	 * This is the Weather section's UpdateInterval. It is unrelated to the upgrade interval, which
	 * getAutoCheckUpgradeInterval() reads from the Upgrade section.
	 */
	public static int getUpdateInterval() {
		return getHelper().getInt("System", "SystemConfig", "Client", "Weather", "UpdateInterval");
	}

	public static boolean getMailBrowserEnable() {
		return getHelper().getBoolean("System", "SystemConfig", "Client", "Email", "MailBrowserEnable");
	}

	public static String getMailConfigFile() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "MailConfigFile");
	}

	public static String getMailServer() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "MailServer");
	}

	/**
	 * Each mail provider has its own SMTP and POP key pair in the Email section. Supporting
	 * another provider needs a new key pair in the configuration plus a matching getter pair here.
	 */
	public static String getSMTP_126() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "SMTP_126");
	}

	public static String getPOP_126() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "POP_126");
	}

	public static String getSMTP_yeah() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "SMTP_yeah");
	}

	public static String getPOP_yeah() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "POP_yeah");
	}

	public static String getSMTP_163() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "SMTP_163");
	}

	public static String getPOP_163() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "POP_163");
	}

	public static String getSMTP_QQ() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "SMTP_QQ");
	}

	public static String getPOP_QQ() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "POP_QQ");
	}

	public static String getSMTP_Sina() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "SMTP_Sina");
	}

	public static String getPOP_Sina() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "POP_Sina");
	}

	public static String getMailTmpDir() {
		return getHelper().getString("System", "SystemConfig", "Client", "Email", "MailTmpDir");
	}

	public static String getTwitterWebAccess() {
		// Twitter entries sit directly under SystemConfig, beside Client rather than inside it.
		// Their paths therefore have no "Client" segment.
		return getHelper().getString("System", "SystemConfig", "Twitter", "URLLink", "WebAccess");
	}

	public static String getTwitterMobileAccess() {
		return getHelper().getString("System", "SystemConfig", "Twitter", "URLLink", "MobileAccess");
	}

	/**
	 * Returned as BigDecimal like the upgrade intervals. No unit or lower bound is applied here.
	 */
	public static BigDecimal getAutoCheckTwittersInterval() {
		return getHelper().getBigDecimal("System", "SystemConfig", "Twitter", "AutoCheck", "TwitterCheckingInterval");
	}

	/**
	 * Referencing any static member loads the class and runs both static blocks. This entry point
	 * therefore exercises logging setup, helper initialization and one string lookup, and logs the
	 * resulting host at warn level.
	 */
	public static void main(String[] args) {
		logger_.warn(getDefaultXmppHost());
	}

	/**
	 * UserExperience entries are returned as raw strings. What they hold is decided by the
	 * configuration and the callers.
	 */
	public static String getIssueReportToDev() {
		return getHelper().getString("System", "SystemConfig", "Client", "UserExperience", "IssueReportToDev");
	}

	public static String getIssueReportToEmail() {
		return getHelper().getString("System", "SystemConfig", "Client", "UserExperience", "IssueReportToEmail");
	}

	/**
	 * get the hot key for logout
	 * 
	 * @return the hot key value
	 */
	public static String getHotkeyLogout() {
		// Hot keys are returned as raw strings. Turning them into key strokes, and detecting
		// clashes between them, is left to callers.
		return getHelper().getString("System", "SystemConfig", "Client", "Hotkey", "HotkeyLogout");
	}

	/**
	 * get the hot key for the message box
	 * 
	 * @return the hot key value
	 */
	public static String getHotkeyMessageBox() {
		return getHelper().getString("System", "SystemConfig", "Client", "Hotkey", "HotkeyMessageBox");
	}

	/**
	 * get the hot key for reading messages
	 * 
	 * @return the hot key value
	 */
	public static String getHotkeyReadMessage() {
		return getHelper().getString("System", "SystemConfig", "Client", "Hotkey", "HotkeyReadMessage");
	}

	/**
	 * get the hot key which will make a screen capturing
	 * 
	 * @return the hot key value
	 */
	public static String getHotkeyCaptureScreen() {
		return getHelper().getString("System", "SystemConfig", "Client", "Hotkey", "HotkeyCaptureScreen");
	}

	/**
	 * get the hot key for update
	 * 
	 * @return the hot key value
	 */
	public static String getHotkeyUpdate() {
		return getHelper().getString("System", "SystemConfig", "Client", "Hotkey", "HotkeyUpdate");
	}

}
