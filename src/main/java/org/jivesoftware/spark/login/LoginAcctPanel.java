package org.jivesoftware.spark.login;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.IconTextUI;
import org.jivesoftware.ui.components.panes.StatusPanel;

/**
 * The fields and buttons of the login form: account (with the drop-down of remembered
 * accounts), password, the status to log in with, "remember password" and "log in
 * automatically", the action buttons (network settings, create account) and a card panel that
 * holds the login button ({@link ILoginDialog#BUTTON_PANEL}), the progress while connecting
 * ({@link ILoginDialog#PROGRESS_BAR}) and the note shown while the program loads after login
 * ({@link ILoginDialog#LOADING_APP}).
 * <p/>
 * The parts are placed by the login panel's layout ({@link LoginPanel#initAccountLayout(LoginAcctPanel)}
 * and {@link LoginPanel#buildMainPanel()}); this panel only holds them.
 */
public class LoginAcctPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField unameField = new JTextField();
	private final IconTextUI usernameField;
	private final JPasswordField passwordText = new JPasswordField();
	private final IconTextUI passwordField;
	private final StatusPanel statusPanel = new StatusPanel();
	private final JLabel statusLabel = new JLabel(Res.getString("label.login.status"));
	private final JCheckBox savePasswordBox = new JCheckBox(Res.getString("checkbox.login.save.password"));
	private final JCheckBox autoLoginBox = new JCheckBox(Res.getString("checkbox.login.auto"));
	private final JPanel actionPanel = new JPanel();
	private final JButton advancedButton = new JButton(Res.getString("button.login.advanced"));
	private final JButton createAccountButton = new JButton(Res.getString("button.login.create.account"));
	private final JButton loginButton = new JButton(Res.getString("button.login"));
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cardPanel = new JPanel(cardLayout);
	private final JProgressBar progressBar = new JProgressBar();
	private final JLabel loadingLabel = new JLabel(Res.getString("message.loading"));

	public LoginAcctPanel() {
		setLayout(new BorderLayout());
		setOpaque(false);

		ImageIcon avatar = new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon());
		usernameField = new IconTextUI(GraphicUtils.scale(avatar, 20, 20), unameField, true);
		passwordField = new IconTextUI(GraphicUtils.scale(SparkRes.getImageIcon("LOCK_16x16"), 20, 20), passwordText, false);
		usernameField.setPreferredSize(new Dimension(160, 26));
		passwordField.setPreferredSize(new Dimension(160, 26));

		statusLabel.setOpaque(false);
		savePasswordBox.setOpaque(false);
		autoLoginBox.setOpaque(false);

		actionPanel.setOpaque(false);
		actionPanel.add(advancedButton);
		actionPanel.add(createAccountButton);
		createAccountButton.setVisible(ConfigrationMgr.getAcctCreatable());

		loginButton.setPreferredSize(new Dimension(80, 26));
		// The small window gives the button little room: keep its text visible.
		loginButton.setMargin(new Insets(0, 2, 0, 2));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.add(loginButton);

		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString(Res.getString("message.login.connecting"));
		progressBar.setPreferredSize(new Dimension(120, 20));
		JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 3));
		progressPanel.setOpaque(false);
		progressPanel.add(progressBar);

		loadingLabel.setForeground(Color.DARK_GRAY);
		JPanel loadingPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 4));
		loadingPanel.setOpaque(false);
		loadingPanel.add(loadingLabel);

		cardPanel.setOpaque(false);
		cardPanel.add(buttonPanel, ILoginDialog.BUTTON_PANEL);
		cardPanel.add(progressPanel, ILoginDialog.PROGRESS_BAR);
		cardPanel.add(loadingPanel, ILoginDialog.LOADING_APP);
		showCard(ILoginDialog.BUTTON_PANEL);
	}

	/**
	 * Shows one of the cards {@link ILoginDialog#BUTTON_PANEL}, {@link ILoginDialog#PROGRESS_BAR}
	 * or {@link ILoginDialog#LOADING_APP}.
	 *
	 * @param card the card's name.
	 */
	public void showCard(String card) {
		cardLayout.show(cardPanel, card);
	}

	/**
	 * Lets the user change the form, or stops that while a login runs.
	 *
	 * @param enabled true to let the user change the form.
	 */
	public void setComponentsEnabled(boolean enabled) {
		unameField.setEnabled(enabled);
		usernameField.getDownOption().setEnabled(enabled);
		passwordText.setEnabled(enabled);
		statusPanel.setEnabled(enabled);
		savePasswordBox.setEnabled(enabled);
		autoLoginBox.setEnabled(enabled);
		advancedButton.setEnabled(enabled);
		createAccountButton.setEnabled(enabled);
		loginButton.setEnabled(enabled);
	}

	/**
	 * @return the password typed.
	 */
	public String getPassword() {
		return new String(passwordText.getPassword());
	}

	/**
	 * @param password the password to show in the field; null empties it.
	 */
	public void setPassword(String password) {
		passwordText.setText(password);
	}

	/**
	 * @return the account field with its avatar and the drop-down of remembered accounts.
	 */
	public IconTextUI getUsernameField() {
		return usernameField;
	}

	/**
	 * @return the text field of the account.
	 */
	public JTextField getUnameField() {
		return unameField;
	}

	/**
	 * @return the password field with its icon.
	 */
	public IconTextUI getPasswordField() {
		return passwordField;
	}

	/**
	 * @return the text field of the password.
	 */
	public JPasswordField getPasswordText() {
		return passwordText;
	}

	public StatusPanel getStatusPanel() {
		return statusPanel;
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	public JCheckBox getSavePasswordBox() {
		return savePasswordBox;
	}

	public JCheckBox getAutoLoginBox() {
		return autoLoginBox;
	}

	public JPanel getActionPanel() {
		return actionPanel;
	}

	public JPanel getCardPanel() {
		return cardPanel;
	}

	public JButton getAdvancedButton() {
		return advancedButton;
	}

	public JButton getCreateAccountButton() {
		return createAccountButton;
	}

	public JButton getLoginButton() {
		return loginButton;
	}
}
