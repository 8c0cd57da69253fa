/*
 * Shows a login-information toast after login when the local preference allows it. The constructor
 * checks that preference and hands an InfoPanel to a SparkToaster. InfoPanel reads the stored
 * last-login location and time, then overwrites them with this session's values and saves
 * settings, so the toast shows the previous login beside the current one. IPInfo lays out one
 * location and time pair taken from an IPObject.
 */
package org.jivesoftware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.sparkimpl.plugin.alerts.SparkToaster;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.renderer.LevelLabel;
import org.jivesoftware.ui.components.separator.LineSeparator;

/**
 * LoginInfoWindow is the window show basic information of user after login every time.
 */
public class LoginInfoWindow {
	private static final Logger logger_ = Logger
			.getLogger(LoginInfoWindow.class);

	public LoginInfoWindow() {
		logger_.info("Login info displayed.");
		// When the prompt preference is off, nothing is shown and the stored last-login values are
		// left untouched.
		if (SettingsManager.getLocalPreferences().isLoginInfoPrompt()) {
			SparkToaster toaster = new SparkToaster(320, 170);
			toaster.setDisplayTime(15000);
			// Building the panel overwrites the stored last-login location and time with this
			// session's values and saves them.
			InfoPanel infoPanel = new InfoPanel();
			// The size matches the values given to the constructor; both are 320 by 170, wide enough
			// for the last login's place and time on one row.
			toaster.setSize(320, 170);
			toaster.showToaster(Res.getString("title.login.info"), infoPanel);
		}
	}

	/**
	 * Toast body laid out on a 12-column grid: avatar, nickname and level on top, then a
	 * separator, the last-login row and the current-login row.
	 */
	class InfoPanel extends BasicPanel {
		private ImagePainter<Object> painter;

		/**
		 * Field initializers run before the constructor body, so this image is already loaded when
		 * setBackgroundPainter is called at the start of the constructor.
		 */
		private final ImageIcon background = SparkRes
				.getImageIcon("LOGIN_INFO_BACKGROUND_IMAGE");

		private JLabel nickname = new JLabel();
		private IPInfo curInfo = new IPInfo();
		private IPInfo lastInfo = new IPInfo();

		private LevelLabel level = new LevelLabel(false, true);
		private JLabel avatarIcon = new JLabel();
		private LineSeparator lineSeparator = new LineSeparator();
		private final VCardHelper vcardHelper = VCardHelper.getInstance();

		public InfoPanel() {
			setLayout(new GridBagLayout());
			this.setBackgroundPainter();
			IPObject curObj = new IPObject();
			IPObject lastObj = new IPObject();

			SessionManager sessionManager = SparkManager.getSessionManager();
			LocalPreferences preferences = SettingsManager.getLocalPreferences();
			// The stored value is read before it is overwritten further down, so it still holds
			// the previous session's location.
			String lastLocation = preferences.getLastLoginLocation();
			if (ModelUtil.hasLength(lastLocation)) {
				// Locations longer than 6 characters are cut, so "ABCDEFGHIJ" shows as
				// "ABCDEF..."; locations of 6 characters or fewer are shown unchanged.
				String shortLocation = lastLocation.length() <= 6 ? lastLocation
						: (lastLocation.substring(0, 6) + "...");
				lastObj.setLocation(Res.getString("label.last.login.location")
						+ shortLocation);
				// The tooltip keeps the full, uncut location.
				lastInfo.setToolTipText(lastLocation);
			}
			// Unlike the location, the stored time is set without a length check.
			lastObj.setTime(preferences.getLastLoginTime());

			String time = sessionManager.getLoginTime();
			String location = sessionManager.getIpLocation();
			// With an empty current location, the current row gets no location text and the stored
			// location is kept for the next login.
			if (ModelUtil.hasLength(location)) {
				curObj.setLocation(Res.getString("label.current.login.location")
						+ location);
				preferences.setLastLoginLocation(location);
			}
			// The current time is only stored; curObj never gets a time, so its time stays null.
			if (ModelUtil.hasLength(time)) {
				preferences.setLastLoginTime(time);
			}
			// One save persists both updated preferences.
			SettingsManager.saveSettings();
			curInfo.setIPObject(curObj);
			// Only the current row's location label gets this blue colour.
			curInfo.setIPForeground(new Color(22, 112, 235));
			lastInfo.setIPObject(lastObj);

			// Fills the nickname, avatar and level before they are added to the grid.
			initLoginInfo();

			// The avatar takes columns 0 to 2 at the top left; the nickname and level start at
			// column 3, to its right.
			add(avatarIcon,
					new GridBagConstraints(0, 0, 3, 4, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE,
							new Insets(10, 10, 2, 0), 0, 0));
			add(this.nickname,
					new GridBagConstraints(3, 0, 5, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(10, 8, 0, 0), 0, 0));
			// Weighty 1.0 with BOTH fill gives the level all spare vertical space.
			add(this.level,
					new GridBagConstraints(3, 1, 9, 2, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(0, 6, 0, 0), 0, 0));
			add(this.lineSeparator,
					new GridBagConstraints(0, 3, 12, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(2, 0, 2, 0), 0, 0));
			add(this.lastInfo,
					new GridBagConstraints(0, 4, 12, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(2, 10, 2, 10), 0, 0));
			// The 20-pixel bottom inset leaves a margin under the last row.
			add(this.curInfo,
					new GridBagConstraints(0, 5, 12, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(2, 10, 20, 10), 0, 0));
		}

		@Override
		public void setBackgroundPainter() {
			BufferedImage buf = ImageUtils.getBufferedImage(background
					.getImage());
			this.painter = new ImagePainter(buf);
			setBackgroundPainter(this.painter);
		}

		/**
		 * login info initialization.
		 */
		public void initLoginInfo() {
			SessionManager sessionManager = SparkManager.getSessionManager();
			StatusBar statusBar = SparkManager.getWorkspace().getStatusBar();
			// Smack's parseName keeps the user part of the JID, so "user@host/res" displays as
			// "Nick(user)".
			this.nickname.setText(statusBar.getNickName() + "("
					+ StringUtils.parseName(sessionManager.getJID()) + ")");
			this.avatarIcon.setIcon(statusBar.getAvatar(45));
			XstVCard vcard = SparkManager.getVCardManager().getXstVCard();
			// The level is set only when a vCard exists and levels are enabled; otherwise the
			// LevelLabel keeps its initial state.
			if (vcard != null && ConfigrationMgr.getLevelEnable()) {
				this.level.setLevel(this.vcardHelper.getLevelObject(vcard));
			}
		}
	}

	class IPInfo extends JPanel {
		private JLabel locationLabel = new JLabel();
		private JLabel timeLabel = new JLabel();

		public IPInfo() {
			// Being transparent lets the InfoPanel's painted background show behind the row.
			setOpaque(false);
			// The location sits at the left edge and the time at the right edge, with a 20-pixel
			// horizontal gap.
			setLayout(new BorderLayout(20, 0));
			add(this.locationLabel, "West");
			add(this.timeLabel, "East");
		}

		public void setIPForeground(Color color) {
			this.locationLabel.setForeground(color);
		}

		/**
		 * The label texts are copied when this is called, so later changes to the IPObject do not
		 * show.
		 */
		public void setIPObject(LoginInfoWindow.IPObject object) {
			this.timeLabel.setText(object.getTime());
			this.locationLabel.setText(object.getLocation());
		}
	}

	/**
	 * A holder for two strings with no checks; a field that is never set stays null.
	 */
	class IPObject {
		private String location;
		private String time;

		IPObject() {
		}

		public String getTime() {
			return this.time;
		}

		public String getLocation() {
			return this.location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
