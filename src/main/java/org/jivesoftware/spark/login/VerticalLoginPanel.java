/*
 * Vertical variant of LoginPanel. It supplies the "VER_LAYOUT" background painter and background
 * file name, and stacks the login form, card panel and action panel in one tall column.
 * initAccountLayout puts each checkbox on its own row, and setWindowsResizable leaves the window
 * resizable.
 */
package org.jivesoftware.spark.login;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.app.Spark;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.LoginMainPanePainter;

public class VerticalLoginPanel extends LoginPanel {

	public VerticalLoginPanel(MainWindow mainWindow) {
		super(mainWindow);
	}

	@Override
	public void setBackgroundPainter() {
		LoginMainPanePainter<Object> backgroundPainter = new LoginMainPanePainter<Object>(this, "VER_LAYOUT");
		this.setBackgroundPainter(backgroundPainter);
	}
	
	public String getLoginBGFileName(){
		return ILoginDialog.VERTICAL_LOGIN_BG;
	}

	public void buildMainPanel() {
		this.setTitle("  " + Spark.getAppName());
		// These buttons draw neither a border nor a filled area, so only their content shows over
		// the background.
		this.getLoginPanel().getAdvancedButton().setBorderPainted(false);
		this.getLoginPanel().getAdvancedButton().setContentAreaFilled(false);
		this.getLoginPanel().getCreateAccountButton().setBorderPainted(false);
		this.getLoginPanel().getCreateAccountButton().setContentAreaFilled(false);
		// The top inset of 250 pushes the form down below the upper part of the background.
		this.getMainPanel().add(this.getLoginPanel(), new GridBagConstraints(1, 1, 5, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(250, 12, 20, 20), 0, 0));
		this.getMainPanel().add(this.getLoginPanel().getCardPanel(), new GridBagConstraints(0, 2, 6, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The empty label on row 3, with both weights at 1.0, absorbs all spare height. This keeps
		// the card panel near the top and the action panel, on rows 5 and 6, at the bottom.
		this.getMainPanel().add(new JLabel(), new GridBagConstraints(0, 3, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getMainPanel().add(this.getLoginPanel().getActionPanel(), new GridBagConstraints(0, 5, 6, 2, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 5), 0, 0));
		this.addMainPanel(this.getMainPanel());
	}
	
	public void initAccountLayout(LoginAcctPanel loginAcctPanel) {
		JPanel loginPane = new JPanel();
		loginPane.setLayout(new GridBagLayout());

		loginPane.add(this.getImgPanel(), new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		loginPane.add(loginAcctPanel.getUsernameField(), new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		loginPane.add(loginAcctPanel.getPasswordField(), new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 2, 0), 0, 0));
		// Row 3 holds the status label in column 1 and the status panel stretched over columns 2
		// and 3.
		loginPane.add(loginAcctPanel.getStatusLabel(), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		loginPane.add(loginAcctPanel.getStatusPanel(), new GridBagConstraints(2, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
		// Save-password and auto-login each get a full row, 4 and 5, left-aligned under the
		// fields.
		loginPane.add(loginAcctPanel.getSavePasswordBox(), new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		loginPane.add(loginAcctPanel.getAutoLoginBox(), new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		// Action buttons stack top-down instead of using the horizontal flow of HorizonLoginPanel.
		loginAcctPanel.getActionPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, false, false));
		
		// Non-opaque so the painted background shows through.
		loginPane.setOpaque(false);

		loginAcctPanel.add(loginPane, BorderLayout.CENTER);
	}
	
	public void setWindowsResizable() {
		this.getMainWindow().setResizable(true);		
	}
}
