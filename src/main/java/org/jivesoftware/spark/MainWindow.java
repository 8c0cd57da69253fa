/*
 * Runs the client's single top-level window: a card layout that switches between the login, wait,
 * main, logout and retry cards, plus the login, logout, restart and exit flows around it. The
 * constructor builds the main and wait cards, then the login card, and shows the login card.
 * login() shows the wait card, and loginOK() switches to the main card and discards the wait and
 * login panels. initializeOnseparatedThread() starts the IP lookup that handleLoginSuccess() later
 * waits for, so it has to be called first. Closing the window only hides it; the process exits
 * through shutdown(), logout(boolean) or handleExit(). Separately, moveToVisible/moveToHidden
 * slide the window between two stored points and record one of three states.
 */
package org.jivesoftware.spark;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import net.java.dalvinix.communicator.impl.protocol.jabber.CallHelper;

import org.apache.log4j.Logger;
import org.jivesoftware.AccountCreationWizard;
import org.jivesoftware.DefaultMainPane;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.LoginInfoWindow;
import org.jivesoftware.MainWindowListener;
import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.IPManager;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.SparkTransferManager;
import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.StarterHelper;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.WindowUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.hotKey.SystemHotKey;
import org.jivesoftware.spark.layout.Layout;
import org.jivesoftware.spark.login.HorizonLoginPanel;
import org.jivesoftware.spark.login.LoginHelper;
import org.jivesoftware.spark.login.LoginPanel;
import org.jivesoftware.spark.login.VerticalLoginPanel;
import org.jivesoftware.spark.login.WaitPanel;
import org.jivesoftware.spark.patch.helper.PatchFileHelper;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContactInfoWindow;
import org.jivesoftware.spark.ui.RoomInfoWindow;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.ConferenceServices;
import org.jivesoftware.spark.ui.lanch.LogoutPanel;
import org.jivesoftware.spark.ui.lanch.RetryPanel;
import org.jivesoftware.spark.upgrade.IUpgradeHelper;
import org.jivesoftware.spark.upgrade.UpgradeHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.BroadcastHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.InputTextAreaDialog;
import org.jivesoftware.sparkimpl.plugin.manager.Enterprise;
import org.jivesoftware.sparkimpl.preference.ui.color.ChooseColor;
import org.jivesoftware.sparkimpl.preference.ui.color.ThemeSelectionDialog;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.DropShadowPanel;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.dialog.BasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.DashboardAnimation;
import org.jivesoftware.ui.version.JiveInfo;

/**
 * A single instance is created lazily by getInstance(); the constructor is private, so every
 * caller shares this window.
 */
public final class MainWindow extends BasicDialog implements IMainWindow {
	public boolean UPDATING = false;
    private final IUpgradeHelper updater = UpgradeHelper.getInstance();

    private final LoginHelper loginHelper = LoginHelper.getInstance();
    /**
     * Kept in a HashSet, so adding the same listener twice registers it once, and the order in
     * which listeners are notified is not defined.
     */
    private final Set<MainWindowListener> listeners = new HashSet<MainWindowListener>();
    /**
     * Written only by MainWindowFocusListener and read through isInFocus().
     */
    private boolean focused;

    private JSplitPane splitPane;

    final private MainPane mainPanel;
    /**
     * The window's content pane; cards are registered in it under the *_PANEL names below and
     * switched by cardLayout.
     */
    private JPanel cardPanel = new JPanel();
    private WaitPanel wPanel;
    private LoginPanel loginPanel;
    private LogoutPanel lPanel;
    private RetryPanel retryPanel;
    private static MainWindow singleton;
    private final static Object LOCK = new Object();
    private CardLayout cardLayout;
    private boolean visible = true;
    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    final JPopupMenu popup = new CustomPopupMenu();
    /**
     * Read once when the class loads; closeConnectionAndInvoke uses it to find the executable to
     * restart.
     */
    private final static LocalPreferences pref = SettingsManager.getLocalPreferences();

    /**
     * MAIN_PANEL, LOGIN_PANEL, WAIT_PANEL, LOGOUT_PANEL and RETRY_PANEL name cards in cardPanel,
     * while TWITTER_PANE and MAIN_PANE name cards in the inner mainCardPanel.
     */
    private String MAIN_PANEL = "MAIN_PANEL";
    private String LOGIN_PANEL = "LOGIN_PANEL";
    private String WAIT_PANEL = "WAIT_PANEL";
    private String LOGOUT_PANEL = "LOGOUT_PANEL";
    private String RETRY_PANEL = "RETRY_PANEL";
    private String TWITTER_PANE = "TWITTER_PANE";
    private String MAIN_PANE = "MAIN_PANE";
    
    /**
     * Auto-hide states stored in state; setStates accepts only these three values.
     */
    public static final int NORMAL = 0;
    public static final int CANHIDD = 1;
    public static final int HIDDEN = 2;
    
    private int state = NORMAL;
    /**
     * Target locations for MainWindowMover; when a point is null, the matching move and state
     * change are skipped.
     */
    private java.awt.Point hiddenPoint;
    private java.awt.Point visiblePoint; 
    /**
     * True once a move to the hidden point has been requested; it flips even when no point is set,
     * so the next request of the same kind is ignored.
     */
    private boolean windowHidden;
   
    private JPanel mainCardPanel;
    private AnimatingCardLayout mainCardLayout;

    private ConferenceServices conferences;
    /**
     * The whole check-and-create step runs under LOCK, so concurrent first calls construct only
     * one window; later calls return the cached instance.
     */
    public static MainWindow getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                final MainWindow controller = new MainWindow(Spark.getAppName(), SparkRes.getImageIcon("MAIN_IMAGE"));
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }

    /**
     * Builds two nested card layouts: the outer cardPanel uses WindowHelper's login animating
     * layout, and the inner mainCardPanel uses a dashboard animation. The main pane is added under
     * MAIN_PANE, and the inner panel becomes the MAIN_PANEL card.
     */
    private MainWindow(String title, ImageIcon icon) {
        super(true);
        logger_.info("mainwindow location");
        setTitle("  "+title);
        // Sizing happens before any content exists; setLocation applies the same simple-mode test
        // that initializeLoginPanel later uses to choose the panel, so the size matches the login
        // panel that gets built.
        setLocation();

       
        final WindowHelper helper = WindowHelper.getInstance();
        cardLayout = helper.getLoginAnimatingCardLayout();
        cardPanel.setLayout(cardLayout);
        cardPanel.setOpaque(false);
        Date startTime = new Date();
        mainCardPanel = new JPanel();
        mainCardLayout = new AnimatingCardLayout(new DashboardAnimation());
        mainCardLayout.setAnimationDuration(800);
        mainCardPanel.setLayout(mainCardLayout);
        mainCardPanel.setOpaque(false);
        new DefaultMainPane(this);
        mainPanel = new MainPane(this, 1, 25) {
        	
            // Reuses a theme dialog already registered with WindowHelper under its class name;
            // only when none is found does it build a new one and load its data.
            protected void handleWindowSkinButtonEvent(IWindow argParent) {
            	IWindow existWindow = WindowHelper.getInstance().lookupWindow(ThemeSelectionDialog.class.getName());
            	if (existWindow != null) {
            		existWindow.display(null, true, false);
            		return;
            	}
            	
                final ThemeSelectionDialog dialog = new ThemeSelectionDialog();
                dialog.display(null, true, false);
                dialog.handleLoadData();
            }
            
            

        };
        mainCardPanel.add(createMainPanel(mainPanel), MAIN_PANE);
        cardPanel.add(mainCardPanel, MAIN_PANEL);
        // The wait panel must exist first, because initializeLoginPanel calls
        // wPanel.loadLoginBackground().
        initializeWaitPanel();
        initializeLoginPanel();
        // The window always opens on the login card.
        cardLayout.show(cardPanel, LOGIN_PANEL);
        getContentPane().setLayout(new BorderLayout());
        setContentPane(cardPanel);
        
        mainPanel.setTitle(getTitle());
        loginPanel.setTitle(getTitle());
        wPanel.setTitle(getTitle());
        setIconImage(icon.getImage());
		// Activation notifies the registered MainWindowListeners; closing only hides the window,
		// so the process keeps running until shutdown() or a logout path exits.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e)
            {
                fireWindowActivated();
            }

			public void windowDeactivated(WindowEvent e)
            {

            }

			public void windowIconified(WindowEvent e)
            {

            }

            public void windowClosing(WindowEvent e) {
                MainWindow.this.setVisible(false);
            }
        });
        addWindowFocusListener(new MainWindowFocusListener());
        
        // Both listeners are kept in public fields; checkAutoHiddenState is called only after they
        // exist.
        mainWindowLocationListener = new MainWindowLocationListener(this);
        mainWindowMouseListener = new MainWindowMouseListener(this);
        MainWindowLocationListener.checkAutoHiddenState(this);
    }
    
    
    public ConferenceServices getConferences() {
		return conferences;
	}
    
    /**
     * Builds the retry panel and its card only once; later retry() calls reuse them, so the card
     * is never added twice.
     */
    private void initializeRetryPanel() {
    	if (retryPanel == null) {
    		retryPanel = new RetryPanel(this);
    		retryPanel.setTitle(getTitle());
    	}
    	if (retryMainPanel == null) {
    		retryMainPanel = createMainPanel(retryPanel);
    		cardPanel.add(retryMainPanel, RETRY_PANEL);
    		cardPanel.validate();
    		cardPanel.updateUI();
    	}
    }
    /**
     * Lazily builds the logout panel and its bordered card, adding the card only on first use.
     */
    private void initializeLogoutPanel() {
    	if (lPanel == null) {
    		lPanel = new LogoutPanel(this);
    		lPanel.setTitle(getTitle());
    	}
    	if (logoutMainPanel == null) {
    		this.logoutMainPanel = createMainPanel(lPanel);
    		cardPanel.add(logoutMainPanel, LOGOUT_PANEL);
    		cardPanel.validate();
    		cardPanel.updateUI();
    	}
    }
    
    /**
     * Always builds a fresh wait panel and card under WAIT_PANEL; the null assignments drop the
     * old references but do not remove an earlier card from cardPanel. In the shown code it is
     * called only from the constructor.
     */
    private void initializeWaitPanel() {
    	if (waitMainPanel != null) {
    		waitMainPanel = null;
    	}
    	if (wPanel != null) {
    		wPanel = null;
    	}
    	
    	wPanel = new WaitPanel(this);
    	waitMainPanel = createMainPanel(wPanel);
    	cardPanel.add(waitMainPanel, WAIT_PANEL);
    	cardPanel.validate();
        cardPanel.updateUI();
    }

    private void initializeLoginPanel() {
    	if (loginMainPanel != null) {
    		loginMainPanel = null;
    	}
    	if (loginPanel != null) {
    		loginPanel.clear();
    		loginPanel = null;
    	}
    	
    	LocalPreferences localPreferences = SettingsManager.getLocalPreferences();  	
    	if (localPreferences.isSimpleLoginMode() && !localPreferences.isAutoLogin()) {
    		loginPanel = new HorizonLoginPanel(this);
    	} else {
    		loginPanel = new VerticalLoginPanel(this); 
    	}
    	loginPanel.loadLoginBackground();
    	wPanel.loadLoginBackground();
    	loginMainPanel = createMainPanel(loginPanel);
    	cardPanel.add(loginMainPanel, LOGIN_PANEL);
    	cardPanel.validate();
        cardPanel.updateUI();
    }
 
    /**
     * Wraps a pane in a BorderLayout panel whose insets are i on every side; for example, if
     * getPreferWindowInsets() returns 6, the pane sits 6 pixels in from each edge. The drop-shadow
     * panel is used only when the shadow-border preference is on.
     */
    private JPanel createMainPanel(MainPane mainPane) {
        final int i = WindowHelper.getInstance().getPreferWindowInsets();
        final boolean shadowable = SettingsManager.getLocalPreferences().isWindowShdowBorderEnable();
        JPanel borderPanel = new DropShadowPanel() {
            public Insets getInsets() {
                return new Insets(i, i, i, i);
            }
        };
        // The DropShadowPanel built above is replaced by a plain panel with the same insets when
        // shadows are disabled.
        if (!shadowable) {
            borderPanel = new JPanel() {
                public Insets getInsets() {
                    return new Insets(i, i, i, i);
                }
            };
        }
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(mainPane, BorderLayout.CENTER);
        // The pane registers its mouse handling on the wrapper, so events on the inset border
        // reach it as well.
        mainPane.regMouseListener(borderPanel);
        mainPane.getTop().getTitleBar().displayTextAtLeft(true);
        return borderPanel;
    }

    public void addMainWindowListener(MainWindowListener listener) {
        listeners.add(listener);
    }

    public void removeMainWindowListener(MainWindowListener listener) {
        listeners.remove(listener);
    }

    private void fireWindowActivated() {
        for (MainWindowListener listener : listeners) {
            listener.mainWindowActivated();
        }
        if (Spark.isMac()) {
        }
    }

    /**
     * Called by handleExit() and logout(boolean). An exception from one listener ends the loop, so
     * the remaining listeners are not notified.
     */
    public void fireWindowShutdown() {
        for (MainWindowListener listener : listeners) {
            listener.shutdown();
        }
    }

    public void setDownloadStatus(boolean downloading){
    	this.downloading = downloading;
    }
    
    public boolean isDownloading(){
    	return downloading;
    }
    
    /**
     * While a patch download is flagged, shows a tip dialog and returns without exiting. When
     * history deletion is enabled and a login has completed, either removes the transcripts
     * directory before exiting or asks first; otherwise it exits directly.
     */
    public void shutdown() {
    	
    	if(downloading) {
    		new DefaultBasicDialog(SparkManager.getMainWindow(),5,
    	        		Res.getString("message.tip.patch.downloading.error"),Res.getString("title.tip"),true,
    	                WindowHelper.getInstance().isAnimalEffectEnable());
    		return;
    	}
    	
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        boolean deleteHistoryEnabled = pref.isDeleteHistoryEnabled();
        if(deleteHistoryEnabled && isLoginOK()){
        	if(pref.isDeleteHistoryOnExit()){
        		File transcriptDir = new File(SparkManager.getUserDirectory(), "transcripts");
        		if (transcriptDir.exists()) {
        			PatchFileHelper.deleteDirectory(transcriptDir);
        		}
        		handleExit();
        	}else if(pref.isDeleteHistoryInquery()){
        		showDeleteHistoryConfirm();
        	}
        }else{
        	handleExit();
        }
    }
    
    /**
     * The order matters: the base shutdown runs first, then the hot key is destroyed. With a live
     * connection, offline registration, closing every chat room and persisting vCards follow. The
     * layout is saved, listeners are notified, and the finally block exits with status 0 even if a
     * listener throws.
     */
    private void handleExit(){
    	super.shutdown();
        // The hot key only exists once login initialization has run.
        if (key != null) {
            key.destroy();
        }
        // Offline registration and chat-room cleanup need a connection, so they are skipped when
        // none exists; reflection failures are printed and do not stop the exit.
        if (SparkManager.getConnection() != null) {
            try {
				Spark.registerOffline(SparkManager.getSessionManager().getUsername());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
            for (ChatRoom  chatRoom : SparkManager.getChatManager().getChatRooms()) {
                chatRoom.closeChatRoom();
            }
            SparkManager.getVCardManager().persistVCards();
        }

        Layout.doSaveLoayout();
        
        try {
            fireWindowShutdown();
        }
        catch (Exception ex) {
            Log.error(ex);
        }
        finally {
            SparkManager.getNotificationsEngine().confirmHidingIfNecessary();
            System.exit(0);
        }
    }
    
    /**
     * Both buttons end in handleExit(); only OK deletes the transcripts directory first. Each
     * handler disposes the dialog before exiting.
     */
    public void showDeleteHistoryConfirm() {
    	new DefaultBasicDialog(SparkManager.getMainWindow(),3,
    			Res.getString("message.delete.history.on.exit"),Res.getString("title.delete.history.on.exit"),false,
                WindowHelper.getInstance().isAnimalEffectEnable()){
    		 @Override
 			public void handleOK() {
 				dispose();
 				final File transcriptDir = new File(SparkManager.getUserDirectory(), "transcripts");
 				if (transcriptDir.exists()) {
 					PatchFileHelper.deleteDirectory(transcriptDir);
 				}
 				MainWindow.this.handleExit();
 			}
    		
    		 @Override
			public void handleClose() {
				dispose();
				MainWindow.this.handleExit();
			}
    	};
    }

    /**
     * When connected and sendStatus is true, prompts for an offline status; a null result sends
     * nothing. The text is set on the shared PresenceManager.offlinePresence object itself, so it
     * stays on that object. Auto-login is then turned off, listeners are notified and the window
     * is hidden. The finally block schedules the restart even if a listener throws; the exception
     * still propagates afterwards.
     */
    public void logout(boolean sendStatus) {
        XMPPConnection con = SparkManager.getConnection();
        if (con.isConnected() && sendStatus) {
        	final InputTextAreaDialog inputTextDialog = new InputTextAreaDialog();
            final String status = inputTextDialog.getInput(Res.getString("title.status.message"), Res.getString("message.current.status"), SparkRes.getImageIcon("BLANK_24x24"),MainWindow.this);
            if (status != null) {
            	org.jivesoftware.smack.packet.Presence presence = PresenceManager.offlinePresence;
                presence.setStatus(status);
                con.sendPacket(presence);
            }
        }
        try{
        	SettingsManager.getLocalPreferences().setAutoLogin(false);
        	fireWindowShutdown();
            setVisible(false);
        } finally {
	        // The pool thread waits 10 ms before disconnecting and relaunching, so this method
	        // returns first.
	        Thread thread = new Thread() {
	            public void run() {
	            	try {
						sleep(10);
					} catch (InterruptedException e) {
					}
	                closeConnectionAndInvoke();
	            }
	        };
	        ThreadPoolManager.getInstance().execute(thread);
        }
        
    }

    /**
     * Unlike logout(boolean), this only drops a live connection and turns off auto-login; it
     * neither exits nor changes cards, and a null connection is tolerated.
     */
    public void disconn() {
        XMPPConnection con = SparkManager.getConnection();
        if (con != null && con.isConnected()) {
            con.disconnect();
        }
        SettingsManager.getLocalPreferences().setAutoLogin(false);
    }
    
    private boolean miniNewsOpen;
    public void setMiniNewsOpen(boolean miniNewsOpen) {
		this.miniNewsOpen = miniNewsOpen;
	}
    public boolean isMiniNewsOpen() {
		return miniNewsOpen;
	}
    
    /**
     * Read from preferences on every call, so a changed setting takes effect immediately.
     */
    public boolean isDocked(){
    	return SettingsManager.getLocalPreferences().isDockingEnabled();
    }

    // Disconnects, starts a new instance of the client and exits this one.
    private void closeConnectionAndInvoke() {

    	
    	    XMPPConnection con = SparkManager.getConnection();
    	    if(con.isConnected()){
    	    	con.disconnect();
    	    }
    	
    	    try {
    	      String command = "";

    	      // On Windows the executable path is passed as a one-element array, so a path
    	      // containing spaces is not split into arguments; the macOS command string is split
    	      // on whitespace by Runtime.exec.
    	      if (Spark.isWindows()) {
    	        String sparkExe = pref.getApplicationExe();
    	        Runtime.getRuntime().exec(new String[] { sparkExe });
    	      }
    	      else if (Spark.isMac()) {
    	        command = "open -a YY";
    	        Runtime.getRuntime().exec(command);
    	      }
    	    }
    	    catch (IOException e) {
    	      Log.error("Error starting YY", e);
    	    }
    	
    	    // Exits with status 1 whether or not a new instance was launched; on any other OS
    	    // nothing is started, and a launch failure is only logged.
    	    System.exit(1);

    }

    public boolean isInFocus() {
        return focused;
    }

    /**
     * Tracks focus for isInFocus(); losing focus also calls WindowHelper.makesureWindowsHide().
     */
    private class MainWindowFocusListener implements java.awt.event.WindowFocusListener {

        public void windowGainedFocus(java.awt.event.WindowEvent e) {
            focused = true;
        }

        public void windowLostFocus(java.awt.event.WindowEvent e) {
            focused = false;
            WindowHelper.getInstance().makesureWindowsHide();
        }
    }

    /**
     * Uses the shared main window as the dialog parent and JiveInfo's error text as the body.
     */
    public static void showExceptionBox() {
        new DefaultBasicDialog(SparkManager.getMainWindow(),2,
                JiveInfo.getError(), Res.getString("title.app.exception"),true,
                WindowHelper.getInstance().isAnimalEffectEnable());
    }

    public static void showAboutBox() {
        new DefaultBasicDialog(SparkManager.getMainWindow(),2,
                JiveInfo.getVersion(), Res.getString("menuitem.about")+Spark.getAppName(),true,
                WindowHelper.getInstance().isAnimalEffectEnable());
    }
    /**
     * Switches the inner mainCardPanel, animated by its DashboardAnimation layout; the outer card
     * stays on MAIN_PANEL.
     */
    public void showTwitter(){
    	mainCardLayout.show(mainCardPanel, TWITTER_PANE);
    }
    public void showMainWindow(){
    	mainCardLayout.show(mainCardPanel, MAIN_PANE);
    }
    
    public MainPane getmainPanel() {
		return mainPanel;
	}
    /**
     * Delegates to LoginHelper, whose state is set through setLoginState in login(), loginOK() and
     * cancelLogin().
     */
    public boolean isLoginOK() {
    	return loginHelper.isLoginOK();
    	
    }
    
    public boolean isLogining(){
    	return loginHelper.isLoginWaiting();
    }
    /**
     * Only stored and returned here.
     */
    private boolean locked = false;
    public  void setLocked(boolean locked){
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public JPopupMenu getPopup(){return popup;}
    
    /**
     * Shows the existing login card without rebuilding it.
     */
    public void startApp(){
    	cardLayout.show(cardPanel, LOGIN_PANEL);
    	
    }

	/**
	 * Needs loginPanel, which loginOK() sets to null.
	 */
	public void resetLoginUser(final AccountCreationWizard createAccountPanel) {
		loginPanel.resetLoginUser(createAccountPanel);
	}
	
	/**
	 * Null until retry() has run for the first time.
	 */
	public RetryPanel getRetryPanel() {
		return retryPanel;
	}
	/**
	 * The wait animation stops, the login state is reset and the old login card removed before a
	 * new one is built under the same name. The connection is then dropped and the contact list
	 * stops listening to it.
	 */
	public void cancelLogin() {
		wPanel.stopAnimator();
		loginHelper.setLoginState("LOGIN_INPUT");
		// Removing the old card first keeps only one login card in cardPanel; the new one is then
		// added under the same name.
		cardPanel.remove(loginMainPanel);
		initializeLoginPanel();
		loginPanel.buildLayout();
		loginPanel.restoreLogin();
		cardLayout.show(cardPanel, LOGIN_PANEL);
		// Tolerates a missing connection; disconnecting comes before removing the contact list's
		// connection listener.
		if (SparkManager.getConnection() != null) {
			SparkManager.getConnection().disconnect();
			SparkManager.getConnection().removeConnectionListener(
					SparkManager.getWorkspace().getContactList());
		}
	}

	/**
	 * Each call replaces the services object; getConferences() returns null until this has run
	 * once.
	 */
	public  void loadCon(){
		conferences = new ConferenceServices();
	}
	
	/**
	 * Switches to the main card before tearing down the wait and login panels. Afterwards wPanel,
	 * loginPanel and their cards are null, so login(), invokeLogin(), resetLoginComps(), cancelLogin()
	 * and rebuildLayout() must not run until new panels exist.
	 */
	public void loginOK() {
		
		loginHelper.setLoginState("LOGIN_OK");
		cardLayout.show(cardPanel, MAIN_PANEL);

		// Background painters are cleared before the panels are cleared and released.
		wPanel.setBackgroundPainter(null);
		loginPanel.setBackgroundPainter(null);

		wPanel.stopAnimator();
		wPanel.clear();
		loginPanel.clear();

		wPanel = null;
		loginPanel = null;

		cardPanel.remove(waitMainPanel);
		cardPanel.remove(loginMainPanel);

		waitMainPanel = null;
		loginMainPanel = null;
		// After login the window is kept above other windows and takes the system color.
		setAlwaysOnTop(true);
		SparkManager.getSoundManager().playClip("ONLINE");
		getRootPane().setDefaultButton(null);
		mainPanel.setColor(ColorUtil.getSystemColor());
		
		// Reflection or encoding failures are printed and do not undo the switch to the main card.
		try {
			Spark.registerOnline(
						SparkManager.getSessionManager().getUsername(),
						SparkManager.getWorkspace().getStatusBar().getNickName()
						);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set in the constructor and public, so other code can reach the same listener instances.
	 */
	public MainWindowLocationListener mainWindowLocationListener;


	public MainWindowMouseListener mainWindowMouseListener;
	
	
	/**
	 * Each getInstance() call creates its singleton at this point; the return values are not kept.
	 */
	public void handleInitStatusBox(){
		
		
        BroadcastHelper.getInstance();
        ChooseColor.getInstance();
        MessageBoxManager.getInstance();
        
        SparkTransferManager.getInstance();
        
		
	}
    /**
     * Static, so it is initialized before the constructor logs through it.
     */
    private final static Logger logger_ = Logger.getLogger(MainWindow.class);

	/**
	 * The IP lookup of the current login, started by initializeOnseparatedThread.
	 */
	private SwingWorker ipQuery;

	/**
	 * The two groups are in separate try blocks, so a failure in the first does not skip the
	 * second. This must run while loginPanel still exists. Otherwise the exception is caught here and
	 * the later steps, including creating the hot key, are skipped.
	 */
	public void initializeOnseparatedThread(){
			logger_.info("initialize task on login.");
			try{
		    	ContactInfoWindow.getInstance();
		    	RoomInfoWindow.getInstance();
				// construct() runs the IP query away from the calling thread, and start() begins
				// it; handleLoginSuccess later blocks on get().
				ipQuery = new SwingWorker() {
					public Object construct() {
						IPManager.getInstance().handleQueryIP();
						return null;
					}
				};
				ipQuery.start();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			try{
				MainWindow.this.handleInitStatusBox();
				loginPanel.setAppInitialized();
				mainPanel.getTop().setHelpEnable(true);
				// The only place the hot key is created; handleExit checks it for null because
				// this step may never run.
				key = new SystemHotKey();
				key.initHotkey();
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}

	/**
	 * Initializes the contact list on the calling thread, then hands the rest to the pool after a
	 * 10 ms pause. The remaining steps run in order: update scheduling, Enterprise, waiting for
	 * the IP lookup, the login info window, call setup, search work and post-login start-up.
	 * ipQuery must already be set by initializeOnseparatedThread; if it is null, the worker thread
	 * throws at get() and the later steps do not run.
	 */
	public void handleLoginSuccess(){
	    SparkManager.getWorkspace().getContactList().initialize();
			logger_.info("Login Success, some task will be handled on background.");
	        Thread thread = new Thread() {
	            public void run() {
	            	try {
						sleep(10);
					} catch (InterruptedException e) {
					}
					logger_.info("Handle tasks.");
					
					updater.scheduleForUpdatesChecking();
			        
			        
			        new Enterprise();
			        // The toaster shows the place the IP lookup finds.
			        ipQuery.get();
			        new LoginInfoWindow();
	
			        // Calls are initialized with the bare address; for example, "user@host/res"
			        // becomes "user@host".
			        CallHelper.getInstance().initialize(StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID()), SparkManager.getConnection());
			        SparkManager.getSearchManager().doWork();
			        StarterHelper.getInstance().handleAfterLogin();
	            }
	        };
	        ThreadPoolManager.getInstance().execute(thread);	
	}

	 /**
	  * Does nothing when plugins are disabled; in that case the roster subscription mode is left
	  * unchanged, because the switch to manual mode sits inside the same branch.
	  */
	 public void loadPlugins(){
	        if (SettingsManager.getLocalPreferences().isPluginEnable()) {
	            final PluginManager pluginManager = PluginManager.getInstance();
	            pluginManager.loadPlugins();
	            pluginManager.initializePlugins();
	            SparkManager.getWorkspace().getSearchUI().showAppWizard();
		        Roster roster = SparkManager.getConnection().getRoster();
		        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
	        }
	 }
	 
	/**
	 * Shows the wait card by name, whatever cards (retry, logout) were added after it.
	 */
	public void login(){
		cardLayout.show(cardPanel, WAIT_PANEL);
		wPanel.setBackgroundPainter();
		wPanel.setDefaultButton();
		wPanel.startAnimator();
		// Marks the login as waiting after the card and animator are up, which is what
		// isLogining() reports.
		loginHelper.setLoginState("LOGIN_WAITING");
	}
	
	/**
	 * Only switches back to the main card; no panel is rebuilt and the login state is not changed.
	 */
	public void reLogin() {
		cardLayout.show(cardPanel,MAIN_PANEL);
	}

	/**
	 * Unlike logout(boolean), this keeps the process running: it shows the lazily built logout
	 * card and has it lock the system and load its image.
	 */
	public void logout() {
		initializeLogoutPanel();
		cardLayout.show(cardPanel, LOGOUT_PANEL);
		lPanel.lockSystem();
		lPanel.setImage();
	}

	/**
	 * Builds the retry card on first use and shows it.
	 */
	public void retry() {
		initializeRetryPanel();
		cardLayout.show(cardPanel, RETRY_PANEL);
	}
	
	/**
	 * Rebuilds the login card like cancelLogin, but without stopping the animator, resetting the
	 * login state, switching cards or disconnecting.
	 */
	public void rebuildLayout() {
		cardPanel.remove(this.loginMainPanel);
		initializeLoginPanel();
		loginPanel.buildLayout();
		loginPanel.restoreLogin();
		loginPanel.validate();
		loginPanel.updateUI();
	}

	public void invokeLogin() {
		loginPanel.buildLayout();
	}

	public void resetLoginComps() {
		loginPanel.resetLoginComps();
	}

	public MainPane getMainPane() {
		return mainPanel;
	}

	public boolean isMainWindowVisible() {
		return visible;
	}
	
	/**
	 * Uses the same condition as initializeLoginPanel, so the window shape matches the login panel
	 * chosen.
	 */
	public void setLocation() {
		LocalPreferences localPref = SettingsManager.getLocalPreferences();  
    	if (localPref.isSimpleLoginMode() && !localPref.isAutoLogin()) {
    		setLocationHorizaton();
    	} else {
    		setLocationVertical();
    	}
	}

	/**
	 * Applies the fixed login size and centers the window on the screen.
	 */
	public void setLocationHorizaton() {
		final int width = WindowUtil.getDefaultLoginWidth();
        final int height = WindowUtil.getDefaultLoginHeight();
        setSize(width, height);
        GraphicUtils.centerWindowOnScreen(this);
        validate();
	}
	
	/**
	 * A saved rectangle at (0,0) counts as "no saved position": the default size is applied and
	 * the window is centered. If the saved size is too narrow or too short, both dimensions are
	 * reset to the defaults while x and y are kept. For example, if the default width were 260, a
	 * saved (100,50,200,300) would become (100,50,260,defaultHeight).
	 */
	public void setLocationVertical() {
		final Rectangle rect = WindowUtil.getDefaultMainWindowLocation();
        if (rect.x == 0 && rect.y == 0) {
            final int width = WindowUtil.getDefaultMainWindowWidth();
            final int height = WindowUtil.getDefaultMainWindowHeight();
            setSize(width, height);
            GraphicUtils.centerOnWindow(this);
        } else {
            if (rect.width < WindowUtil.getDefaultMainWindowWidth() || rect.height < WindowUtil.getMinMainWindowHeight()) {
                rect.width = WindowUtil.getDefaultMainWindowWidth();
                rect.height = WindowUtil.getDefaultMainWindowHeight();
            }
            this.setBounds(rect);
        }
        validate();
	}

	protected void loadTwitter() {
	}

	/**
	 * Created on first request and reused afterwards.
	 */
	public JSplitPane getSplitPane() {
		if(splitPane==null){
			splitPane= new JSplitPane();
		}
		return splitPane;
	}
	private boolean downloading;
	private SystemHotKey key;
	private JPanel waitMainPanel;
	private JPanel loginMainPanel;
	private JPanel logoutMainPanel;
	private JPanel retryMainPanel;
	public SystemHotKey getSystemHotKey() {
		return key;
	}
	
	/**
	 * Values other than NORMAL, CANHIDD and HIDDEN are ignored, leaving the current state.
	 */
	public void setStates(int newState){
		if(newState==NORMAL || newState==CANHIDD || newState==HIDDEN  ) {
			this.state = newState;
		}
	}
	public int getStates() {
		return state;
	}
	public void setVisiblePoint(Point point) {
		this.visiblePoint = point;
	}
	
	public void setHiddenPoint(Point point) {
		this.hiddenPoint = point;
	}
	
	/**
	 * Does nothing unless the window is marked hidden; with no visible point set, only the flag
	 * changes and the state stays as it was.
	 */
	public void moveToVisible() {
		if (windowHidden) {
			windowHidden = false;
			if (visiblePoint != null) {
				MainWindowMover.moveToPoint(this,visiblePoint);
				this.setStates(CANHIDD);
			}
		}
	}
	/**
	 * Mirrors moveToVisible: it acts only when not already hidden, and sets HIDDEN only after
	 * moving to a known point.
	 */
	public void moveToHidden() {
		if (!windowHidden) {
			windowHidden = true;
			if (hiddenPoint != null) {
				MainWindowMover.moveToPoint(this,hiddenPoint);
				this.setStates(HIDDEN);
			}
		}
	}
	 /**
	  * Loads the icon from resources on every call instead of keeping it in a field.
	  */
	 public java.awt.Image getIconImage(){
	        return SparkRes.getImageIcon("MAIN_IMAGE").getImage();
	    }

	

}
