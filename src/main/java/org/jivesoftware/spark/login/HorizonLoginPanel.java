/*
 * Horizontal variant of LoginPanel. It supplies the "HOR_LAYOUT" background painter and background
 * file name, and lays out the login form in a wide grid. buildMainPanel places the form and its
 * buttons, and initAccountLayout arranges the account fields. Resizing is turned off while the
 * login screen shows and turned back on in handleAfterLogin.
 */
package org.jivesoftware.spark.login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.panes.LoginMainPanePainter;

public class HorizonLoginPanel extends LoginPanel {

	public HorizonLoginPanel(MainWindow mainWindow) {
		super(mainWindow);
	}

	@Override
	public void setBackgroundPainter() {
		// LoginMainPane calls this after its background download finishes, so the painter is
		// rebuilt at that point.
		LoginMainPanePainter<Object> backgroundPainter = new LoginMainPanePainter<Object>(this, "HOR_LAYOUT");
		this.setBackgroundPainter(backgroundPainter);
	}
	
	@Override
	public String getLoginBGFileName(){
		return ILoginDialog.HORIZONTAL_LOGIN_BG;
	}
	
	@Override
	protected void handleAfterLogin() {
		this.getMainWindow().setLocationVertical();
		this.getLoginPanel().repaint();
		this.getMainWindow().setResizable(true);
	}

	public void buildMainPanel() {
		this.setTitle("  " + Spark.getAppName());
		// Unlike the vertical layout, these buttons keep a painted border and a filled content
		// area.
		this.getLoginPanel().getAdvancedButton().setBorderPainted(true);
		this.getLoginPanel().getAdvancedButton().setContentAreaFilled(true);
		this.getLoginPanel().getCreateAccountButton().setBorderPainted(true);
		this.getLoginPanel().getCreateAccountButton().setContentAreaFilled(true);
		this.getLoginPanel().getLoginButton().setPreferredSize(new Dimension(65,22));
		this.getMainWindow().setResizable(false);
		// The username field is grayed, and an empty one gets the localized hint text from
		// tip.login.username.
		this.getLoginPanel().getUnameField().setForeground(Color.GRAY);
		if(!ModelUtil.hasLength(this.getLoginPanel().getUnameField().getText())){
			this.getLoginPanel().getUnameField().setText(Res.getString("tip.login.username"));
		}
		// Grid layout: the form spans columns 1 to 5 on row 1 and takes all spare space. Row 2
		// splits into the action panel over columns 0 to 3 and the card panel over columns 4 and
		// 5, so the two sit side by side.
		this.getMainPanel().add(this.getLoginPanel(), new GridBagConstraints(1, 1, 5, 1, 1.0, 1.0,
        		GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 8, 32), 0, 0));
        this.getMainPanel().add(this.getLoginPanel().getActionPanel(), new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,
        		GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 6, 5), 0, 0));
        this.getMainPanel().add(this.getLoginPanel().getCardPanel(), new GridBagConstraints(4, 2, 2, 1, 0.0, 0.0,
        		GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		this.addMainPanel(this.getMainPanel());
	}
	
	public void initAccountLayout(LoginAcctPanel loginAcctPanel) {
		JPanel loginPane = new JPanel();
		loginPane.setLayout(new GridBagLayout());

		// The image panel fills column 0 over rows 1 to 4. Username and password take rows 1 and 2
		// across columns 1 to 3, and row 3 holds status, save-password and auto-login side by
		// side.
		loginPane.add(this.getImgPanel(), new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		loginPane.add(loginAcctPanel.getUsernameField(), new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));
		loginPane.add(loginAcctPanel.getPasswordField(), new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 20, 2, 0), 0, 0));
		loginPane.add(loginAcctPanel.getStatusPanel(), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		loginPane.add(loginAcctPanel.getSavePasswordBox(), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
		loginPane.add(loginAcctPanel.getAutoLoginBox(), new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
		// A left-aligned flow with no gaps keeps the action buttons in one tight row.
		loginAcctPanel.getActionPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// Non-opaque so the painted login background shows through.
		loginPane.setOpaque(false);

		loginAcctPanel.add(loginPane, BorderLayout.CENTER);
	}

	@Override
	public void setWindowsResizable() {
		this.getMainWindow().setResizable(false);
	}
}
