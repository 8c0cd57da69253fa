/*
 * Provides the change-password window: a title panel, a SecurityPanel with the password fields,
 * and one OK button. Pressing OK runs isDataValid first; if the input is rejected, a dialog shows
 * errorMessage and commit is not reached. commit asks the subclass to change the password on the
 * server through handleChangePassword. Only when that returns true does it save locally through
 * handleSavePasswordOnLocal, show a success dialog and shut the window down. Subclasses also
 * supply the parent window that showWindow uses.
 */
package org.jivesoftware.sparkimpl.preference.security;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;
import org.jivesoftware.ui.container.frame.ICommitable;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * Handles the display of an change password dialog within Spark.
 */
public abstract class AbstractChangePassword extends DefaultBasicWindow
        implements IWindow, ICommitable {


    private SecurityPanel securityPanel = new SecurityPanel();
    /**
     * Holds the reason text for the last rejected input. Each false path in isDataValid overwrites
     * it before the OK handler displays it.
     */
    private String errorMessage = "Error" ;
    
    /**
     * Convenience method to show a change password window to the user.
     */
    public void showWindow() {
        display(getParentWindow(), true, false);
    }

    public AbstractChangePassword() {
    	super(WindowHelper.getInstance().isAnimalEffectEnable() );
        final String title = Res.getString("title.password.change");
        final String message = Res.getString("message.password.change");
        final TitlePanel titlePanel = new TitlePanel(title, message, null, true);

        setTitle(title);
        addNorthPanel(titlePanel);

        JButton ok = new JButton(Res.getString("ok"));
        securityPanel.setOpaque(false);
        addMainPanel(securityPanel);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               
            	// Validation has to come before commit; the early return keeps rejected input away
            	// from the server call.
            	if (!isDataValid()) {
       				 new DefaultBasicDialog(AbstractChangePassword.this,7, errorMessage,
								Res.getString("message.change.failed"), true,  WindowHelper.getInstance().isAnimalEffectEnable() );
       				 
       				return;
       			}
            	
                commit();
            }
        });

        addActions(new JComponent[] { ok }, 1,  true);
        setSize(getSize());
    }


    public void commit() {
        boolean successed = false;
        // The server change is attempted only when both new-password fields have content.
        // Otherwise successed stays false and the error dialog appears.
        if (ModelUtil.hasLength(securityPanel.getPassword()) && ModelUtil.hasLength(securityPanel.getConfirmationPassword())) {
            successed =  handleChangePassword();
        }
        if (!successed) {
           new DefaultBasicDialog(this,7, Res.getString("message.unable.to.save.password"),
					Res.getString("title.error"), true,  WindowHelper.getInstance().isAnimalEffectEnable() );
        }
        else {
        	// The local copy is updated only after the server accepted the change. The stored
        	// password therefore never gets ahead of the account's password.
        	handleSavePasswordOnLocal();
         
           
            new DefaultBasicDialog(this,6, Res.getString("message.success.to.save.password"),
					Res.getString("title.tip"), true,  WindowHelper.getInstance().isAnimalEffectEnable() );
            
            shutdown();
        }

    }

    /**
     * 修改服务器密码成功后，
     * 用该方法对本地配置文件进行修改;
     * 即为该本地文件中的密码域设置新密码
     */
    protected abstract void handleSavePasswordOnLocal();
    
    /**
     * @return 修改服务器密码是否成功
     */
    protected abstract boolean handleChangePassword();
  
    protected abstract Window getParentWindow();
     
    /**
     * Fixed 280 by 240 size, which the constructor applies through setSize(getSize()).
     */
    public Dimension getSize() {
        return new Dimension(280, 240);
    }

    protected String getPassword() {
        return securityPanel.getPassword();
    }

    protected SecurityPanel getSecurityPanel() {
        return securityPanel;
    }

      /**
       * Takes one of three paths. If an original password was typed, it must equal the session
       * password, and both new fields must then be filled, equal and at least 6 characters long.
       * If none was typed but the original-password field is visible, the input is rejected as
       * incorrect. Otherwise both new fields must be filled, equal and at least 6 characters long.
       * Example: the original matches and both new fields hold "abc12"; its length 5 is under 6,
       * so validation fails with the length message.
       */
      public boolean isDataValid() {

        boolean dataIsValid = true;

         if (ModelUtil.hasLength(securityPanel.getOriginalPassword()))
         {
             if (!SparkManager.getSessionManager().getPassword().equals(new String(securityPanel.getOriginalPassword())))
             {
                 errorMessage = Res.getString("message.passwords.incorrect");
                 dataIsValid = false;
             }
             else if ((!ModelUtil.hasLength(securityPanel.getPassword())) || (!ModelUtil.hasLength(securityPanel.getConfirmationPassword()))) {
                 errorMessage = Res.getString("message.passwords.blank");
                 dataIsValid = false;
             }
             else if (!securityPanel.getPassword().equals(securityPanel.getConfirmationPassword())) {
                 errorMessage = Res.getString("message.passwords.no.match");
                 dataIsValid = false;
             }
             else if (securityPanel.getPassword().length() < 6)
                 {
                     errorMessage = Res.getString("message.passwords.length.illegal");
                     dataIsValid = false;
                 }

         }

          else if (securityPanel.getOrgPasswordField().isVisible()) {
             errorMessage = Res.getString("message.passwords.incorrect");
             dataIsValid = false;
         }
          else if((ModelUtil.hasLength(securityPanel.getPassword())) && (ModelUtil.hasLength(securityPanel.getConfirmationPassword()))) {
              if (!securityPanel.getPassword().equals(securityPanel.getConfirmationPassword())) {
                  errorMessage = Res.getString("message.passwords.no.match");
                  dataIsValid = false;
              }
              else if (securityPanel.getPassword().length() < 6)
              {
                  errorMessage = Res.getString("message.passwords.length.illegal");
                  dataIsValid = false;
              }
          }
         else {
             errorMessage = Res.getString("message.passwords.blank");
             dataIsValid = false;
         }

        return dataIsValid;
    }
   

}
