package org.jivesoftware.spark.ui.lanch;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.panes.MainPane;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * Shown in the main window when a login could not reach the server: the reason, a button that
 * tries the same login again and one that goes back to the login form
 * ({@link MainWindow#cancelLogin()}). The login that failed tells the panel what "try again" does
 * ({@link #setRetryListener(ActionListener)}), since the panel outlives the login forms.
 */
public class RetryPanel extends MainPane {

	private final MainWindow mainWindow;

	private final JLabel message = new JLabel();

	private final JLabel tip = new JLabel(wrap(Res.getString("label.login.retry.tip")));

	private final JButton retryButton = new JButton(Res.getString("button.login.retry"));

	private final JButton cancelButton = new JButton(Res.getString("cancel"));

	private ActionListener retryListener;

	public RetryPanel(final MainWindow mainWindow) {
		super(true, mainWindow, 2, 10, 25, 0);
		this.mainWindow = mainWindow;

		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setOpaque(false);

		message.setIcon(SparkRes.getImageIcon("ERROR_ICON"));
		message.setText(wrap(Res.getString("message.login.connection.failed")));
		message.setFont(FontSingleton.FONT_DIALOG_BIG);
		message.setHorizontalAlignment(JLabel.CENTER);
		tip.setForeground(Color.GRAY);
		tip.setHorizontalAlignment(JLabel.CENTER);

		contentPanel.add(message, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(80, 10, 5, 10), 0, 0));
		contentPanel.add(tip, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 20, 10), 0, 0));
		contentPanel.add(retryButton, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 8), 0, 0));
		contentPanel.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 8, 5, 5), 0, 0));
		// The empty label takes the spare height, so the message and buttons stay near the top.
		contentPanel.add(new JLabel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		retryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ActionListener listener = retryListener;
				if (listener != null) {
					listener.actionPerformed(e);
				} else {
					mainWindow.cancelLogin();
				}
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainWindow.cancelLogin();
			}
		});

		addMainPanel(contentPanel);
	}

	/**
	 * Shows why the login failed and makes "try again" the default button.
	 *
	 * @param text the reason; null or empty shows the general message.
	 */
	public void setMessage(String text) {
		message.setText(wrap(ModelUtil.hasLength(text) ? text : Res.getString("message.login.connection.failed")));
		mainWindow.getRootPane().setDefaultButton(retryButton);
	}

	/**
	 * Lets a text break into lines that fit the narrow main window.
	 */
	private static String wrap(String text) {
		return "<html><div style='width:180px;text-align:center'>" + text.replace("&", "&amp;").replace("<", "&lt;")
				+ "</div></html>";
	}

	/**
	 * Sets what "try again" does; it replaces the one of an earlier failure.
	 *
	 * @param listener the action; null makes "try again" go back to the login form.
	 */
	public void setRetryListener(ActionListener listener) {
		this.retryListener = listener;
	}
}
