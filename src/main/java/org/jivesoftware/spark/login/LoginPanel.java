package org.jivesoftware.spark.login;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

import javax.net.SocketFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.AccountCreationWizard;
import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smackx.debugger.EnhancedDebuggerWindow;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.Workspace;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.UserSelecter;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.lanch.RetryPanel;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.preference.connection.ConnectionPreference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.IconTextUI;
import org.jivesoftware.ui.components.panes.LoginImagePanel;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * The login card of the main window: the form ({@link LoginAcctPanel}) with the avatar of the
 * account ({@link LoginImagePanel}) and the drop-down of remembered accounts ({@link UserSelecter}),
 * and the login itself.
 * <p/>
 * A login connects to the server of the system configuration (Server/Connection DefaultHost and
 * DefaultPort, through the proxy of the connection settings), logs in with the program's name as
 * resource and starts the session; then the main window takes over in this order: the workspace
 * is built, initialized and put into the main pane, {@link MainWindow#initializeOnseparatedThread()},
 * {@link MainWindow#loginOK()} (which drops this panel), {@link MainWindow#handleLoginSuccess()},
 * {@link MainWindow#loadPlugins()} and {@link MainWindow#loadCon()}.
 * <p/>
 * A wrong account or password is told and the form comes back; a server that cannot be reached
 * gives the retry card ({@link RetryPanel}), from which the same login is tried again or the form
 * comes back.
 * <p/>
 * The subclasses place the parts: {@link HorizonLoginPanel} (the small window) and
 * {@link VerticalLoginPanel}.
 */
public abstract class LoginPanel extends LoginMainPane {

	private static final long serialVersionUID = 1L;

	private static final Logger logger_ = Logger.getLogger(LoginPanel.class);

	private static final int DEFAULT_PORT = 5222;

	private static final int DEFAULT_TIMEOUT_SECONDS = 30;

	/**
	 * Auto-login is tried once in a run: a form built again (after a cancel or a failure) waits
	 * for the user.
	 */
	private static boolean autoLoginTried;

	/**
	 * The account of the last login tried in this run; a form built again shows it.
	 */
	private static String lastUsername;

	private final MainWindow mainWindow;

	private final JPanel mainPanel = new JPanel(new GridBagLayout());

	private final LoginAcctPanel loginAcctPanel = new LoginAcctPanel();

	private final LoginImagePanel imgPanel = new LoginImagePanel();

	private final JPopupMenu usersPopup = new CustomPopupMenu();

	private UserSelecter userSelecter;

	/**
	 * Set once the main window has dropped this panel (login done, or a cancel built a new form);
	 * a login still running then leaves the window alone.
	 */
	private volatile boolean cleared;

	private boolean appInitialized;

	public LoginPanel(MainWindow mainWindow) {
		super(mainWindow);
		this.mainWindow = mainWindow;
		mainPanel.setOpaque(false);
		addListeners();
	}

	/**
	 * Places the account part of the form: fills the given panel with its fields.
	 *
	 * @param loginAcctPanel the form's fields and buttons.
	 */
	public abstract void initAccountLayout(LoginAcctPanel loginAcctPanel);

	/**
	 * Places the form, its action buttons and its card panel into {@link #getMainPanel()} and
	 * that into this pane.
	 */
	public abstract void buildMainPanel();

	/**
	 * Makes the main window resizable or not, as this layout needs.
	 */
	public abstract void setWindowsResizable();

	/**
	 * Called when the login succeeded, before the main card is shown: a layout that sized the
	 * window for itself gives it back the main window's size.
	 */
	protected void handleAfterLogin() {
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/**
	 * @return the form's fields and buttons.
	 */
	public LoginAcctPanel getLoginPanel() {
		return loginAcctPanel;
	}

	/**
	 * @return the panel (a GridBagLayout) the layout puts the form into.
	 */
	public JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * @return the avatar of the account.
	 */
	public JComponent getImgPanel() {
		return imgPanel;
	}

	/**
	 * Builds the form and fills in the account of the last login (or the first remembered one).
	 * At the first build of a run, with auto-login on and a saved password, the login starts by
	 * itself once the window is up.
	 */
	public void buildLayout() {
		initAccountLayout(loginAcctPanel);
		fillUser(getDefaultUsername());
		buildMainPanel();
		setWindowsResizable();
		resetLoginComps();

		if (!autoLoginTried) {
			autoLoginTried = true;
			LocalPreferences pref = SettingsManager.getLocalPreferences();
			if (pref.isAutoLogin() && ModelUtil.hasLength(getUsername())
					&& ModelUtil.hasLength(loginAcctPanel.getPassword())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!cleared) {
							login();
						}
					}
				});
			}
		}
	}

	/**
	 * Puts the form back for the user after a cancel: fields enabled, login button shown, and
	 * the cursor in the password field when the account is known.
	 */
	public void restoreLogin() {
		resetLoginComps();
		if (ModelUtil.hasLength(getUsername()) && !ModelUtil.hasLength(loginAcctPanel.getPassword())) {
			loginAcctPanel.getPasswordText().requestFocusInWindow();
		}
	}

	/**
	 * Lets the user change the form again and shows the login button.
	 */
	public void resetLoginComps() {
		loginAcctPanel.setComponentsEnabled(true);
		loginAcctPanel.showCard(ILoginDialog.BUTTON_PANEL);
		mainWindow.getRootPane().setDefaultButton(loginAcctPanel.getLoginButton());
	}

	/**
	 * Called when the program has finished loading after the login.
	 */
	public void setAppInitialized() {
		appInitialized = true;
		loginAcctPanel.showCard(ILoginDialog.BUTTON_PANEL);
	}

	/**
	 * @return true once the program has finished loading after the login.
	 */
	public boolean isAppInitialized() {
		return appInitialized;
	}

	/**
	 * Fills the form with an account just created.
	 *
	 * @param createAccountPanel the form the account was created with.
	 */
	public void resetLoginUser(AccountCreationWizard createAccountPanel) {
		String uid = createAccountPanel.getUsername();
		lastUsername = uid;
		loginAcctPanel.getUnameField().setForeground(Color.DARK_GRAY);
		loginAcctPanel.getUnameField().setText(uid);
		loginAcctPanel.setPassword(createAccountPanel.getPassword());
		loginAcctPanel.getSavePasswordBox().setSelected(false);
		loginAcctPanel.getAutoLoginBox().setSelected(false);
		updateAvatar(uid);
		resetLoginComps();
	}

	/**
	 * Called by the drop-down of remembered accounts when one was chosen: shows its saved
	 * password and avatar.
	 */
	public void updateUser() {
		fillUser(getUsername());
	}

	/**
	 * @param uid a remembered account.
	 * @return its nickname, or the account itself when none is known.
	 */
	public String getNickname(String uid) {
		String nickname = SettingsManager.getLocalPreferences().getNickname(uid);
		return ModelUtil.hasLength(nickname) ? nickname : uid;
	}

	/**
	 * @param uid a remembered account.
	 * @return its saved password, or "" when none is saved.
	 */
	public String getPassword(String uid) {
		String saved = SettingsManager.getLocalPreferences().getPassword(uid);
		if (!ModelUtil.hasLength(saved)) {
			return "";
		}
		return Encryptor.decrypt(saved);
	}

	/**
	 * @return the account typed (the hint shown in an empty field does not count).
	 */
	public String getUsername() {
		String text = loginAcctPanel.getUnameField().getText();
		if (text == null || text.equals(Res.getString("tip.login.username"))) {
			return "";
		}
		return text.trim();
	}

	public void clear() {
		cleared = true;
		usersPopup.setVisible(false);
		if (userSelecter != null) {
			userSelecter.clear();
			userSelecter = null;
		}
		imgPanel.clear();
		super.clear();
	}

	/**
	 * Starts a login with the account and password of the form.
	 */
	public void login() {
		final String uid = getUsername();
		final String password = loginAcctPanel.getPassword();
		if (!ModelUtil.hasLength(uid) || !ModelUtil.hasLength(password)) {
			showError(Res.getString("message.login.empty"));
			return;
		}
		lastUsername = uid;
		SettingsManager.getLocalPreferences().setLoginStatu(loginAcctPanel.getStatusPanel().getLoginStatu());

		usersPopup.setVisible(false);
		loginAcctPanel.setComponentsEnabled(false);
		loginAcctPanel.showCard(ILoginDialog.PROGRESS_BAR);
		mainWindow.login();

		SwingWorker worker = new SwingWorker() {
			private XMPPConnection connection;
			private boolean wrongAccount;
			private String nickname;

			public Object construct() {
				XMPPConnection con = null;
				try {
					con = new XMPPConnection(getConnectionConfiguration());
					con.connect();
				}
				catch (Exception e) {
					logger_.warn("Could not connect to the server.", e);
					return null;
				}
				if (cleared) {
					con.disconnect();
					return null;
				}

				try {
					con.login(uid, password, Spark.getAppName());
				}
				catch (Exception e) {
					logger_.info("Login of " + uid + " failed.", e);
					wrongAccount = isRefusal(con, e);
					disconnect(con);
					return null;
				}
				if (cleared) {
					disconnect(con);
					return null;
				}

				try {
					SessionManager session = SparkManager.getSessionManager();
					session.setServerAddress(con.getServiceName());
					session.setServerIp(con.getHost());
					session.initializeSession(con, uid, password);
					session.setJID(con.getUser());
					session.setProfileType(loadProfileType());
					con.addConnectionListener(session);
				}
				catch (RuntimeException e) {
					logger_.error("The session could not be started.", e);
					disconnect(con);
					return null;
				}
				nickname = loadNickname(con);
				connection = con;
				return con;
			}

			public void finished() {
				if (cleared) {
					// Cancelled while connecting: the main window has shown a new form.
					if (connection != null) {
						disconnect(connection);
					}
					return;
				}
				if (connection == null) {
					handleLoginFailed(uid, password, wrongAccount);
					return;
				}
				handleLoginSucceeded(uid, password, nickname);
			}
		};
		worker.start();
	}

	/**
	 * The session is up: saves the account and hands over to the main window.
	 */
	private void handleLoginSucceeded(String uid, String password, String nickname) {
		SparkManager.getSessionManager().setLoginTime(SparkManager.DATE_SECOND_FORMATTER.format(new Date()));
		loginAcctPanel.showCard(ILoginDialog.LOADING_APP);
		saveAccount(uid, password, nickname);

		final MainWindow window = mainWindow;
		try {
			Workspace workspace = SparkManager.getWorkspace();
			workspace.buildLayout();
			workspace.initialize();
			window.getMainPane().addMainPanel(workspace.getCardPanel());
			// Before loginOK, which drops this panel.
			window.initializeOnseparatedThread();
			handleAfterLogin();
		}
		catch (RuntimeException e) {
			logger_.error("The workspace could not be set up.", e);
			disconnect(SparkManager.getConnection());
			showError(Res.getString("message.login.failed"));
			window.cancelLogin();
			return;
		}

		window.loginOK();
		try {
			window.handleLoginSuccess();
		}
		catch (RuntimeException e) {
			logger_.error("Error while starting the session's services.", e);
		}
		try {
			window.loadPlugins();
		}
		catch (RuntimeException e) {
			logger_.error("Error while loading the plug-ins.", e);
		}
		try {
			window.loadCon();
		}
		catch (RuntimeException e) {
			logger_.error("Error while loading the conference services.", e);
		}
	}

	/**
	 * A wrong account or password is told and the form comes back; any other failure shows the
	 * retry card, whose "try again" repeats this login.
	 */
	private void handleLoginFailed(final String uid, final String password, boolean wrongAccount) {
		if (wrongAccount) {
			showError(Res.getString("message.login.invalid"));
			mainWindow.cancelLogin();
			return;
		}
		mainWindow.retry();
		RetryPanel retryPanel = mainWindow.getRetryPanel();
		retryPanel.setMessage(Res.getString("message.login.connection.failed"));
		retryPanel.setRetryListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cleared) {
					mainWindow.cancelLogin();
				} else {
					login();
				}
			}
		});
	}

	/**
	 * Remembers the account, and its password when asked to.
	 */
	private void saveAccount(String uid, String password, String nickname) {
		LocalPreferences pref = SettingsManager.getLocalPreferences();
		boolean savePassword = loginAcctPanel.getSavePasswordBox().isSelected();
		pref.addUsername(uid);
		pref.setPassword(uid, savePassword ? Encryptor.encrypt(password) : null);
		pref.setAutoLogin(savePassword && loginAcctPanel.getAutoLoginBox().isSelected());
		if (ModelUtil.hasLength(nickname)) {
			pref.setNickname(uid, nickname);
		}
		SettingsManager.saveSettings();
	}

	/**
	 * @return the nickname of the own vCard, or null.
	 */
	private static String loadNickname(XMPPConnection con) {
		try {
			VCard card = new VCard();
			card.load(con);
			return card.getNickName();
		}
		catch (Exception e) {
			logger_.debug("No vCard nickname for " + con.getUser(), e);
			return null;
		}
	}

	/**
	 * Reads the account type the server keeps for the session's account (none kept means
	 * personal); -1 when it can't be read.
	 */
	private static int loadProfileType() {
		try {
			return Math.max(0, SendInfo.getUserAuth().getCardtype());
		}
		catch (XMPPException e) {
			logger_.warn("The account type could not be read.", e);
			return -1;
		}
	}

	/**
	 * Tells a refused account or password from a failure of the server or the network: a refusal
	 * comes on a connection that is still up, as "not authorized" or a failed SASL exchange; a
	 * dropped connection or an unanswered request is not one.
	 */
	private static boolean isRefusal(XMPPConnection con, Exception e) {
		if (!(e instanceof XMPPException) || !con.isConnected()) {
			return false;
		}
		XMPPError error = ((XMPPException) e).getXMPPError();
		if (error != null) {
			return error.getCode() == 401 || error.getCode() == 403 || "not-authorized".equals(error.getCondition());
		}
		return !String.valueOf(e.getMessage()).startsWith("No response");
	}

	private static void disconnect(XMPPConnection con) {
		try {
			if (con != null && con.isConnected()) {
				con.disconnect();
			}
		}
		catch (RuntimeException e) {
			logger_.warn("Error while disconnecting.", e);
		}
	}

	/**
	 * Returns the settings of a connection to the server: the server of the connection settings
	 * (by default the system configuration's Server/Connection DefaultHost) on DefaultPort,
	 * through the HTTP or SOCKS5 proxy of the connection settings when one is chosen. The
	 * initial presence is left to the workspace, which sends the status chosen in the form.
	 *
	 * @return the connection settings.
	 */
	public static ConnectionConfiguration getConnectionConfiguration() {
		LocalPreferences pref = SettingsManager.getLocalPreferences();
		String host = pref.getDefaultServer();
		if (!ModelUtil.hasLength(host)) {
			host = ConfigrationMgr.getDefaultXmppHost();
		}
		int port = ConfigrationMgr.getDefaultXmppPort();
		if (port <= 0) {
			port = DEFAULT_PORT;
		}

		ConnectionConfiguration config;
		ProxyInfo proxy = getProxyInfo(pref);
		if (proxy != null) {
			config = new ConnectionConfiguration(host, port, proxy);
		} else {
			config = new ConnectionConfiguration(host, port);
			int timeout = ConfigrationMgr.getDefaultConnTimeOut();
			config.setSocketFactory(new TimeoutSocketFactory(1000 * (timeout > 0 ? timeout : DEFAULT_TIMEOUT_SECONDS)));
		}
		config.setSendPresence(false);
		// Smack's debugger records the traffic from the start; its window stays hidden until F12.
		EnhancedDebuggerWindow.PERSISTED_DEBUGGER = true;
		config.setDebuggerEnabled(true);
		return config;
	}

	private static ProxyInfo getProxyInfo(LocalPreferences pref) {
		String type = pref.getUseProxyType();
		if (!"http".equals(type) && !"sock55".equals(type)) {
			return null;
		}
		String proxyHost = pref.getAddrssNote();
		int proxyPort = pref.getProxyPort();
		if (!ModelUtil.hasLength(proxyHost) || proxyPort <= 0) {
			return null;
		}
		String user = pref.getUserNameNote();
		String password = PrivatePreferencesManager.getPrivatePreferences().getPassWordNote();
		if ("http".equals(type)) {
			return ProxyInfo.forHttpProxy(proxyHost, proxyPort, user, password);
		}
		return ProxyInfo.forSocks5Proxy(proxyHost, proxyPort, user, password);
	}

	/**
	 * Plain sockets that give up connecting after a time.
	 */
	private static class TimeoutSocketFactory extends SocketFactory {
		private final int timeout;

		TimeoutSocketFactory(int timeout) {
			this.timeout = timeout;
		}

		public Socket createSocket(String host, int port) throws IOException {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
			return socket;
		}

		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			Socket socket = new Socket();
			socket.bind(new InetSocketAddress(localHost, localPort));
			socket.connect(new InetSocketAddress(host, port), timeout);
			return socket;
		}

		public Socket createSocket(InetAddress host, int port) throws IOException {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
			return socket;
		}

		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
				throws IOException {
			Socket socket = new Socket();
			socket.bind(new InetSocketAddress(localAddress, localPort));
			socket.connect(new InetSocketAddress(address, port), timeout);
			return socket;
		}
	}

	private String getDefaultUsername() {
		if (ModelUtil.hasLength(lastUsername)) {
			return lastUsername;
		}
		for (String uid : SettingsManager.getLocalPreferences().getUsername().split(";")) {
			if (ModelUtil.hasLength(uid)) {
				return uid;
			}
		}
		return null;
	}

	/**
	 * Shows an account in the form, with its saved password and avatar.
	 */
	private void fillUser(String uid) {
		if (!ModelUtil.hasLength(uid)) {
			return;
		}
		LocalPreferences pref = SettingsManager.getLocalPreferences();
		loginAcctPanel.getUnameField().setForeground(Color.DARK_GRAY);
		loginAcctPanel.getUnameField().setText(uid);
		String password = getPassword(uid);
		loginAcctPanel.setPassword(password);
		loginAcctPanel.getSavePasswordBox().setSelected(ModelUtil.hasLength(password));
		loginAcctPanel.getAutoLoginBox().setSelected(ModelUtil.hasLength(password) && pref.isAutoLogin());
		updateAvatar(uid);
	}

	private void updateAvatar(String uid) {
		String server = SettingsManager.getLocalPreferences().getDefaultServer();
		ImageIcon icon = imgPanel.updateImage(uid + "@" + server);
		loginAcctPanel.getUsernameField().setIcon(GraphicUtils.scale(icon, 20, 20));
	}

	private void addListeners() {
		loginAcctPanel.getLoginButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});

		// The empty account field of the small window shows a hint, which goes when typing starts.
		loginAcctPanel.getUnameField().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (Res.getString("tip.login.username").equals(loginAcctPanel.getUnameField().getText())) {
					loginAcctPanel.getUnameField().setText("");
				}
				loginAcctPanel.getUnameField().setForeground(Color.DARK_GRAY);
			}
		});

		loginAcctPanel.getUsernameField().getDownOption().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRememberedUsers();
			}
		});

		// Logging in automatically needs the saved password.
		loginAcctPanel.getAutoLoginBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loginAcctPanel.getAutoLoginBox().isSelected()) {
					loginAcctPanel.getSavePasswordBox().setSelected(true);
				}
			}
		});
		loginAcctPanel.getSavePasswordBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!loginAcctPanel.getSavePasswordBox().isSelected()) {
					loginAcctPanel.getAutoLoginBox().setSelected(false);
				}
			}
		});

		loginAcctPanel.getAdvancedButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showConnectionSettings();
			}
		});

		loginAcctPanel.getCreateAccountButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AccountCreationWizard().showWindow(mainWindow);
			}
		});
	}

	/**
	 * Opens the drop-down of remembered accounts under the account field.
	 */
	private void showRememberedUsers() {
		String users = SettingsManager.getLocalPreferences().getUsername();
		if (!ModelUtil.hasLength(users)) {
			return;
		}
		IconTextUI usernameField = loginAcctPanel.getUsernameField();
		usersPopup.removeAll();
		userSelecter = new UserSelecter(this, usernameField, usersPopup);
		userSelecter.setUsers(users.split(";"), SettingsManager.getLocalPreferences().getDefaultServer());
		usersPopup.add(userSelecter);
		usernameField.setPopupMenu(usersPopup);
		usersPopup.show(usernameField, 0, usernameField.getHeight());
	}

	/**
	 * Opens the connection settings (proxy) in a window of their own.
	 */
	private void showConnectionSettings() {
		final ConnectionPreference preference = new ConnectionPreference();
		final DefaultBasicWindow window = new DefaultBasicWindow(WindowHelper.getInstance().isAnimalEffectEnable());
		window.setTitle(preference.getListName());
		window.addMainPanel(preference.getGUI());

		JButton ok = new JButton(Res.getString("ok"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!preference.isDataValid()) {
					new DefaultBasicDialog(window, 1, preference.getErrorMessage(), Res.getString("title.error"), true,
							WindowHelper.getInstance().isAnimalEffectEnable());
					return;
				}
				preference.commit();
				window.shutdown();
			}
		});
		window.addActions(new JComponent[] { ok }, FlowLayout.RIGHT, true);
		window.pack();
		preference.load();
		window.display(mainWindow, true, false);
	}

	private void showError(String message) {
		new DefaultBasicDialog(mainWindow, 1, message, Res.getString("title.login.failed"), true,
				WindowHelper.getInstance().isAnimalEffectEnable());
	}
}
