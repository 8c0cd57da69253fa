/*
 * Shows a lock screen over the main window: the user's avatar and nick, a card area switching
 * between a lock prompt and a password form, and feedback and help links. lockSystem saves the
 * current presence, sets an away presence, marks the window locked and shows the lock card; the
 * lock button or Ctrl+L then opens the password form. handleRelogin, reached from the OK button or
 * Enter in the field, checks the typed text and on a match re-logs in, unlocks the window and
 * restores the saved presence. The balloon tip on the password field shows both the prompt and the
 * error message.
 */
package org.jivesoftware.spark.ui.lanch;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.IconTextUI;
import org.jivesoftware.ui.components.RolloverButton;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;
import org.jivesoftware.ui.components.labels.CommonUserAvatar;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.font.FontSingleton;

public class LogoutPanel extends MainPane {

	private JLabel text = new JLabel(Spark.getAppShortName() + Res.getString("label.logout.tip"));

	private JLabel unlockLabel = new JLabel(Res.getString("label.system.unlock.input"));

	private JLabel textTip = new JLabel(Res.getString("label.system.unlock.tip"));

	private JLabel help = new JLabel(Res.getString("label.lock.help"), SparkRes.getImageIcon("SYS_MENU_HELP_IMAGE"), JLabel.LEFT);

	private JLabel email = new JLabel(Res.getString("label.feedback"), SparkRes.getImageIcon("SYS_MENU_MAIL_IMAGE"), JLabel.LEFT);

	private RolloverButton lockButton = new RolloverButton("", 100, 100);

	private JPasswordField password = new JPasswordField();

	/**
	 * Wraps the password field with the lock icon scaled to 20 by 20 pixels.
	 */
	private IconTextUI passwordField = new IconTextUI(GraphicUtils.scale(SparkRes.getImageIcon("LOCK_16x16"), 20, 20), password, false);

	private BalloonTip balloonTip;

	/**
	 * Set by lockSystem and given back to the session after a successful unlock; while it is null,
	 * unlocking leaves the presence as it is.
	 */
	private Presence currentPresence;

	private CommonUserAvatar image;

	private JLabel nickname;

	private ImageIcon lock = SparkRes.getImageIcon("LOCK_48X48_IMAGE");

	/**
	 * Avatar size in pixels, used both to build the avatar label and to fetch the avatar image in
	 * setImage.
	 */
	private int size = 100;

	private MainWindow mainWindow;

	private final JPanel lockPanel = new JPanel();

	private final JPanel inputPanel = new JPanel();

	private final JPanel cardPanel = new JPanel();

	private final CardLayout cardLayout = new CardLayout();

	private final JButton okButton = new JButton(Res.getString("ok"));

	private final JButton cancelButton = new JButton(Res.getString("cancel"));

	private final JPanel contentPanel = new JPanel();

	public LogoutPanel(final MainWindow mainWindow) {
		super(true, mainWindow, 2, 10, 25, 0);

		this.mainWindow = mainWindow;

		contentPanel.setLayout(new GridBagLayout());

		ImageIcon icon = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());

		image = new CommonUserAvatar(icon, size);

		nickname = new JLabel();

		nickname.setFont(FontSingleton.FONT_DIALOG_14_BOLD);

		textTip.setForeground(Color.GRAY);
		lockButton.setPreferredSize(new Dimension(90, 90));
		okButton.setPreferredSize(new Dimension(75, 28));
		cancelButton.setPreferredSize(new Dimension(75, 28));
		// No side margins, so "Cancel" fits the fixed width.
		cancelButton.setMargin(new Insets(0, 0, 0, 0));
		passwordField.setPreferredSize(new Dimension(160, 25));

		textTip.setHorizontalAlignment(JLabel.CENTER);
		text.setHorizontalAlignment(JLabel.CENTER);

		lockButton.setIcon(lock);
		// Fills the nick label and avatar, and makes okButton the root pane's default button.
		setImage();

		setLocal(mainWindow.getWidth(), mainWindow.getHeight());

		contentPanel.setOpaque(false);

		lockPanel.setOpaque(false);

		inputPanel.setOpaque(false);
		cardPanel.setOpaque(false);

		// "LOCK" holds the lock button and messages, "INPUT" holds the password form; the lock
		// card shows first.
		cardPanel.setLayout(cardLayout);

		cardPanel.add(lockPanel, "LOCK");
		cardPanel.add(inputPanel, "INPUT");
		cardLayout.show(cardPanel, "LOCK");

		contentPanel.add(image, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(40, 0, 5, 5), 0, 0));
		contentPanel.add(nickname, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Only the card row has weight, so it takes the spare height and pushes the email and help
		// rows to the bottom left.
		contentPanel.add(cardPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));

		contentPanel.add(email, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		contentPanel.add(help, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));

		inputPanel.setLayout(new GridBagLayout());

		inputPanel.add(unlockLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 35, 0, 5), 0, 0));

		// The password field stretches across both columns, keeping 35 pixels clear on each side.
		inputPanel.add(passwordField, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 35, 10, 35), 0, 0));
		inputPanel.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(25, 50, 5, 8), 0, 0));

		inputPanel.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 8, 5, 50), 0, 0));

		// An empty filler with full weight takes the spare space so the form rows stay at the top.
		inputPanel.add(new JLabel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		lockPanel.setLayout(new GridBagLayout());

		lockPanel.add(lockButton, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		lockPanel.add(text, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		lockPanel.add(textTip, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		lockPanel.add(new JLabel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		ModernBalloonStyle style = new ModernBalloonStyle(10, 10, Color.WHITE, new Color(230, 230, 230), Color.WHITE);

		// Attached to the password field and hidden until the password form is opened.
		balloonTip = new BalloonTip(password, Res.getString("tip.password.lock.tip"), style, BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.ALIGNED, 30, 10, true);

		balloonTip.setVisible(false);

		balloonTip.setCloseButtonActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				balloonTip.setVisible(false);
			}
		});

		help.setCursor(GraphicUtils.HAND_CURSOR);

		help.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the service home address in the default browser; a bad address or a
					// failed launch is only printed.
					Desktop.getDesktop().browse(new URI(ConfigrationMgr.getServiceHome()));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		});

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				handleRelogin();
			}

		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Goes back to the lock card without clearing the typed password or hiding the
				// balloon.
				cardLayout.show(cardPanel, "LOCK");
			}
		});

		lockButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Shows the password form along with the balloon prompt.
				cardLayout.show(cardPanel, "INPUT");
				balloonTip.setVisible(true);
			}
		});

		password.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() == '\n') {
					// Consuming Enter stops Swing's key bindings from also firing the default
					// okButton, which would call handleRelogin a second time.
					e.consume();
					handleRelogin();
				}
			}
		});

		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				setLocal(mainWindow.getWidth(), mainWindow.getHeight());
			}
		});

		// Ctrl+L anywhere in the focused window opens the password form, just as the lock button
		// does.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control L"), "login");

		getActionMap().put("login", new AbstractAction("login") {

			public void actionPerformed(ActionEvent evt) {
				cardLayout.show(cardPanel, "INPUT");
				balloonTip.setVisible(true);
			}

		});

		addMainPanel(contentPanel);

	}

	/**
	 * Unlocks when the entered text matches the session password, or the
	 * independent lock code if that option is selected.
	 */
	protected void handleRelogin() {

		LocalPreferences localPreferences = SettingsManager.getLocalPreferences();

		boolean IndependentCodeRadioBtSelected = localPreferences.isOOlockPreferencePanelIndependentCodeRadioBtSelected();

		String code = localPreferences.getIndependentLockCode();

		// The session password is compared first; the independent code is tried only if that fails
		// and the option is selected.
		String passwords = SparkManager.getSessionManager().getPassword();

		// For example, with session password "abc", typing "abc" unlocks; typing "xyz" unlocks
		// only when the option is selected and the stored code is "xyz", otherwise the field is
		// cleared and the balloon shows the error text.
		if (!passwords.equals(new String(password.getPassword()))) {

			if (!IndependentCodeRadioBtSelected || !code.equals(new String(password.getPassword()))) {
				password.setText("");
				balloonTip.setText(Res.getString("erro.password.lock.tip"));
			} else {
				// Same unlock steps as the session-password branch: re-login, clear the locked
				// flag, restore any saved presence, hide the balloon.
				mainWindow.reLogin();
				mainWindow.setLocked(false);
				if (currentPresence != null)
					SparkManager.getSessionManager().changePresence(currentPresence);
				balloonTip.setVisible(false);
			}
		} else {
			mainWindow.reLogin();
			mainWindow.setLocked(false);
			if (currentPresence != null)
				SparkManager.getSessionManager().changePresence(currentPresence);
			balloonTip.setVisible(false);
		}
	}

	public void lockSystem() {
		// Clears any earlier input, and the next line puts back the prompt in case the balloon
		// still shows an error.
		password.setText(null);

		balloonTip.setText(Res.getString("tip.password.lock.tip"));

		mainWindow.setLocked(true);

		cardLayout.show(cardPanel, "LOCK");

		// Saves the presence before it is replaced, so handleRelogin can restore it.
		currentPresence = SparkManager.getSessionManager().getPresence();

		// Keeps the user available but in away mode with priority 6 and the localized away
		// message.
		Presence myPresence = new Presence(Presence.Type.available, Res.getString("status.message.away"), 6, Presence.Mode.away);

		SparkManager.getSessionManager().changePresence(myPresence);
	}

	public void setImage() {
		StringBuilder sb = new StringBuilder();
		// Builds "nick(user)", where parseName takes the user part of the JID, so "user@host/res"
		// gives "user".
		sb.append(SparkManager.getWorkspace().getStatusBar().getNickName()).append("(").append(StringUtils.parseName(SparkManager.getSessionManager().getJID())).append(")");
		nickname.setText(sb.toString());
		image.setIcon(SparkManager.getWorkspace().getStatusBar().getAvatar(size));
		SparkManager.getMainWindow().getRootPane().setDefaultButton(okButton);
	}

	public void setLocal(int width, int height) {
	}

}
