/*
 * Contract for reading and writing each share setting as a plain value: two status-sharing flags,
 * plus the file-sharing password, directory, compression and notice options. SharePreference uses
 * it to load and commit these settings without touching the widgets.
 */
package org.jivesoftware.sparkimpl.preference.share;

public interface IShareInformationPreference {
    void setInputStateSelected(boolean inputStateSelected);
    boolean getInputStateSelected();
    void setLocationAndWeatheSelected(boolean locationAndWeatheSelected);
    boolean getLocationAndWeatheSelected();
    
    public void enableSharePassword(boolean enable);
    
    public void setSharePassword(String pass);
    
    public boolean isPasswordEnable();
    
    public void setPasswordEnable(boolean passwordEnable);
    
    public boolean isCompress();
    
    public void setCompress(boolean iscompress);
    
    public String getPassword();
    
    public String getSharePassword();
    
    public void setShareDirectory(String shareDrectory);
    
    public String getShareDirectory();
    
    public boolean isShareTip();
    
    public void setShareTip(boolean shareTip);
}
