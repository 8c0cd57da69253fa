/*
 * Stacks the status-sharing section above the file-sharing section and presents both as one
 * IShareInformationPreference. Each interface method forwards to the matching section: the status
 * flags go to ShareStatePanel and the file options to FileSharePanel. The password and directory
 * methods work on FileSharePanel's fields directly, through its getters, with the same rules as
 * its own methods.
 */
package org.jivesoftware.sparkimpl.preference.share;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SharePreferencePanel extends JPanel implements IShareInformationPreference
{
    private ShareStatePanel shareStatePanel_;
    private FileSharePanel fileSharePanel_;
    
    public SharePreferencePanel()
    {
        shareStatePanel_ = new ShareStatePanel();
        fileSharePanel_ = new FileSharePanel();
        setSize(493, 396);
        buildLayout();
    }

    private void buildLayout()
    {
        this.setOpaque(false);
        setLayout(new BorderLayout());
        // NORTH gets its preferred height, and CENTER takes the remaining space.
        add(shareStatePanel_, BorderLayout.NORTH);
        add(fileSharePanel_, BorderLayout.CENTER);
    }

    public void setInputStateSelected(boolean inputStateSelected)
    {
        shareStatePanel_.setInputStateSelected(inputStateSelected);
    }

    public boolean getInputStateSelected()
    {
        return shareStatePanel_.getInputStateSelected();
    }

    public void setLocationAndWeatheSelected(boolean locationAndWeatheSelected)
    {
        shareStatePanel_.setLocationAndWeatheSelected(locationAndWeatheSelected);
    }

    public boolean getLocationAndWeatheSelected()
    {
        return shareStatePanel_.getLocationAndWeatheSelected();
    }
    
    /**
     * Same effect as FileSharePanel.enableSharePassword: disabling also clears the field, and
     * enabling leaves its text alone.
     */
    public void enableSharePassword(boolean enable) {
    	fileSharePanel_.getSharePasswordField().setEnabled(enable);
        if (!enable) {
        	fileSharePanel_.getSharePasswordField().setText(null);
        }
    }
    
    /**
     * Empty and null both leave the field blank.
     */
    public void setSharePassword(String pass) {
    	fileSharePanel_.getSharePasswordField().setText(pass);
        if(pass==null||pass.equals(""))
        	fileSharePanel_.getSharePasswordField().setText(null);
    }
    public boolean isPasswordEnable() {
        return  fileSharePanel_.isPasswordEnable();
    }
    public void setPasswordEnable(boolean passwordEnable) {
    	fileSharePanel_.setPasswordEnable(passwordEnable);
    }
    
    public boolean isCompress() {
        return fileSharePanel_.isCompress();
    }
   
    public void setCompress(boolean iscompress) {
    	fileSharePanel_.setCompress(iscompress);
    }
    /**
     * Both getters read the same field and return an empty string rather than null when nothing is
     * typed.
     */
    public String getPassword() {
        return new String(fileSharePanel_.getSharePasswordField().getPassword());
    }
    
    public String getSharePassword() {
        return new String(fileSharePanel_.getSharePasswordField().getPassword());
    }
    public void setShareDirectory(String shareDrectory) {
    	fileSharePanel_.getShareDrectoryField().setText(shareDrectory);
    }
    public String getShareDirectory() {
        return fileSharePanel_.getShareDrectoryField().getText();
    }
    public boolean isShareTip() {
        return fileSharePanel_.isShareTip();
    }
    public void setShareTip(boolean shareTip) {
    	fileSharePanel_.setShareTip(shareTip);
    }
    
}
