/*
 * Builds a preference section with a top row and a link label below it. The top row holds a
 * remember-password tip and a cancel button, and clicking the link label opens a change-password
 * dialog. Clicking the cancel button disables it, and isPwdRemembered reads that enabled state.
 * The panel therefore reports true until the button is pressed and false after that. As in the
 * other preference items, the widgets are created in initializeDetailPanel, which runs through
 * createLayout in the constructor.
 */
package org.jivesoftware.sparkimpl.preference.safeItem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.security.ChangePasswordDialog;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.labels.HttpLinklabel;

public class PasswordSecurityPanel extends AbstractPreferenceItem {
	
	
	private JButton canselRememberPwdButton_;
	private JXPanel topPanel;
	private JLabel  pwdRememberTip;
	private HttpLinklabel changePwdHttpLinkLabel_;
	
	public PasswordSecurityPanel() {
		super(Res.getString("supertitle.PasswordSecurityPanel.pwdsecurity"));
		createLayout();
		
	}
	

	@Override
	public void initializeDetailPanel() {
		topPanel = new JXPanel();
		topPanel.setOpaque(false);
		pwdRememberTip = new JLabel(Res.getString("label.PasswordSecurityPanel.pwdremembertip"));
		
		changePwdHttpLinkLabel_ = new  HttpLinklabel(Res.getString("httpLinklabel.passwordSecurityPanel.changePwdHttpLinkLabel.ensure.your.account.safe"), Res.getString("httpLinklabel.passwordSecurityPanel.changePwdHttpLinkLabel.changepwd"), Res.getString("httpLinklabel.passwordSecurityPanel.changePwdHttpLinkLabel.http.changepwd")) {
        	
        	
			@Override
			protected void handleMouseClick() {
				 ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();

                 changePasswordDialog.showWindow();
			}
            	
        } ;
        
        // Gives the tip a fixed 300 by 22 pixel slot, so the button follows it at a stable
        // position. The top row uses a left-aligned FlowLayout with no gaps.
        pwdRememberTip.setPreferredSize(new Dimension(300, 22));
        canselRememberPwdButton_ = new JButton(Res.getString("button.PasswordSecurityPanel.cancelRememberPwdButton"));
       
        
        canselRememberPwdButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				canselRememberPwdButton_.setEnabled(false);
			
			}
        });
        
     
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        getDetailPanel().setLayout(new VerticalFlowLayout());
        
        topPanel.add(pwdRememberTip);
        topPanel.add(canselRememberPwdButton_);
        getDetailPanel().add(topPanel);
        getDetailPanel().add(changePwdHttpLinkLabel_);
	}

	public void setPwdRememberable(boolean isPwdRemembered) {
		
	}
	
	public boolean isPwdRemembered() {
		return canselRememberPwdButton_.isEnabled();
	}
}
