/*
 * Builds a batch account-creation form and shows it in its own dialog as soon as it is
 * constructed. The "add" button appends a numbered UserItem row (username, password and two status
 * labels) to a scrolling list. The "create" button snapshots the rows and hands them to a
 * SwingWorker, which registers them one at a time in display order. Each row opens its own SSL
 * connection, asks the server's AccountManager to create the account, writes the outcome into its
 * status label and disconnects. Rows share no connection; the enclosing panel only supplies the
 * list and the running row index.
 */
package org.jivesoftware.sparkimpl.plugin.ent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.net.ssl.SSLSocketFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.ActionPanel;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class AcctRegister extends JPanel {
	private JCheckBox mailEnable = new JCheckBox();
	private JTextField popServer = new JTextField();
	private JTextField smtpServer = new JTextField();
	private JButton addOne = new JButton();
	private JButton createAcct = new JButton();
	private JPanel acctsPanel = new JPanel();
	/**
	 * Next index given to a new UserItem; it is post-incremented, so the first row gets 0, the
	 * second 1, and so on.
	 */
	private int itemCount = 0;

	public AcctRegister() {
		// Each caption is a localized resource string with a colon appended.
		mailEnable.setText(Res.getString("description") + ":");
		popServer.setText(Res.getString("subject") + ":");
		smtpServer.setText(Res.getString("occupants") + ":");
		addOne.setText(Res.getString("room.name") + ":");
		createAcct.setText(Res.getString("room.name") + ":");
		// Grid plan: column 0 holds the single controls in rows 0 to 2, row 3 holds both buttons
		// and row 4 holds the row list.
		setLayout(new GridBagLayout());
		// With anchor WEST and fill NONE, each control keeps its
		// preferred size and hugs the left edge.
		this.add(mailEnable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.add(popServer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.add(popServer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		this.add(addOne, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The weightx of 1.0 with fill HORIZONTAL gives this cell all the spare width in row
		// 3.
		this.add(createAcct, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		acctsPanel.setLayout(new VerticalFlowLayout());
		// Spans both columns and fills in both directions (fill BOTH), so the list of rows takes all
		// the remaining space and scrolls once it overflows.
		this.add(new JScrollPane(this.acctsPanel), new GridBagConstraints(0, 4,
				2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		TitlePanel titlePanel = new TitlePanel(Res
				.getString("title.account.create"), Res
				.getString("message.account.batch.create"), SparkRes
				.getImageIcon("BLANK_IMAGE"), true);
		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout(0, 2));
		mainPanel.add(titlePanel, "North");
		// This panel becomes the center of mainPanel, under the title header, so the dialog shows
		// both together.
		mainPanel.add(this, "Center");

		ActionPanel actionPanel = new ActionPanel();
		final JButton close = new JButton(Res.getString("close"));
		actionPanel.add(close);

		final DefaultBasicWindow dlg = new DefaultBasicWindow(
				WindowHelper.getInstance().isAnimalEffectEnable());
		dlg.setTitle(Res.getString("title.view.room.information"));
		// pack runs first and setSize then replaces the packed size with a fixed 450 by 400.
		dlg.pack();
		dlg.setSize(450, 400);
		dlg.addMainPanel(mainPanel);
		// Registers close as the dialog's only action button.
		dlg.addActions(new JComponent[] { close }, 1, false);
		dlg.setLocationRelativeTo(SparkManager.getMainWindow());

		dlg.setVisible(true);

		dlg.toFront();
		dlg.requestFocus();

		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		// Button listeners are attached last, after the dialog has been built and shown.
		setupListener();
	}

	/**
	 * Appends a row; validate lays out the new child and updateUI reinstalls the panel's
	 * look-and-feel delegate, which also repaints it.
	 */
	public void addAcct(UserItem item) {
		this.acctsPanel.add(item);
		this.acctsPanel.validate();
		this.acctsPanel.updateUI();
	}

	private void setupListener() {
		this.createAcct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Works on a snapshot of the children and registers only UserItem rows, one after
				// another in display order, off the event thread.
				final Component[] comps = acctsPanel.getComponents();
				new SwingWorker() {
					public Object construct() {
						for (Component comp : comps) {
							if ((comp instanceof UserItem)) {
								((UserItem) comp).registeAcct();
							}
						}
						return null;
					}
				}.start();
			}
		});
		this.addOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The index is taken on the event thread, so rows get consecutive numbers in the
				// order they are added.
				addAcct(new UserItem(itemCount++));
			}
		});
	}

	/**
	 * Constructing the panel is enough to open the dialog.
	 */
	public static void main(String[] argv) {
		new AcctRegister();
	}

	/**
	 * Inner, non-static class, so each row can only be created through an AcctRegister instance,
	 * as the add listener does.
	 */
	public class UserItem extends JPanel {
		private JTextField usernameField = new JTextField();
		private JPasswordField passwordField = new JPasswordField();
		private JLabel registeMsg = new JLabel();
		private JLabel mailMsg = new JLabel();
		/**
		 * Row number from the constructor, exposed through getIndex; registration does not read
		 * it.
		 */
		private int index = 0;

		public UserItem(int index) {
			this.index = index;
			setOpaque(false);
			// The fixed preferred sizes below keep the fields of every row lined up in columns.
			setLayout(new FlowLayout(FlowLayout.LEFT));

			this.usernameField.setPreferredSize(new Dimension(80, 18));
			this.passwordField.setPreferredSize(new Dimension(80, 18));
			this.registeMsg.setPreferredSize(new Dimension(40, 18));
			this.mailMsg.setPreferredSize(new Dimension(40, 18));

			add(this.usernameField);
			add(this.passwordField);
			add(this.registeMsg);
			add(this.mailMsg);
		}

		public int getIndex() {
			return this.index;
		}

		private String getUsername() {
			// Trims and then escapes the name as a JID node, so characters not allowed in a node
			// become escape sequences; for example " a b " becomes "a\20b".
			return StringUtils.escapeNode(this.usernameField.getText().trim());
		}

		private String getPassword() {
			// Copies the password chars into a String for the AccountManager call.
			return new String(this.passwordField.getPassword());
		}

		/**
		 * Called from the SwingWorker thread, once per row, and each call makes a fresh
		 * connection. Only XMPPException is caught; any other exception still runs the finally
		 * block and then leaves the method, which stops the worker loop at this row.
		 */
		public void registeAcct() {
			XMPPConnection connection = null;
			ConnectionConfiguration config = new ConnectionConfiguration("server.example",
					5223);
			// The default SSL factory encrypts the socket from the moment it opens, using the
			// JVM's default trust settings.
			config.setSocketFactory(SSLSocketFactory.getDefault());
			connection = new XMPPConnection(config);

			try {
				connection.connect();
				// The account manager is bound to this row's own connection.
				AccountManager accountManager = new AccountManager(connection);
				accountManager.createAccount(getUsername(), getPassword());
				registeMsg.setText("OK");
			} catch (XMPPException e) {
				e.getXMPPError();
				registeMsg.setText("Faild");
			} finally {
				// Disconnects in finally, so the socket closes whether the creation succeeded or
				// failed.
				connection.disconnect();
			}
		}
	}
}
