/*
 * Stacks the lock-code, hotkey and auto-lock sections from top to bottom. It exposes the code
 * section's radio buttons, code and check, so OOlockSetPreference can load, save and validate
 * without reaching into that section. The hotkey and auto-lock sections hold no state and get no
 * accessors here.
 */
package org.jivesoftware.sparkimpl.preference.OOlock;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class OOlockSetPreferencePanel extends JXPanel
{
    private OOLockPasswordPanel lockPassword_ = new OOLockPasswordPanel();
    private OOlockHotKeyPanel lockHotKey_ = new OOlockHotKeyPanel();
    private AutoLockSetPanel autoLockSet_ = new AutoLockSetPanel();
	
    public OOlockSetPreferencePanel()
    {
    	setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 10, true, false));
    	add(lockPassword_);
    	add(lockHotKey_);
        add(autoLockSet_);

	setOpaque(false);
    }

    /*
     * Access method to class variables
     */
    public void setLockPwdPanelOOcodeRadioBtSelected(boolean selected) 
    {
    	lockPassword_.setOOcodeRadioButtonSelected(selected);
    }
	
    public boolean isLockPwdPanelOOcodeRadioBtSelected() {
    	return lockPassword_.isOOcodeRadioButtonSelected();
    }

    public void setLockPwdPanelIndependentCodeRadioBtSelected(boolean selected) 
    {
    	lockPassword_.setIndependentCodeRadioButtonSelected(selected);
    }
	
    public boolean isLockPwdPanelIndependentCodeRadioBtSelected() {
    	return lockPassword_.isIndependentCodeRadioButtonSelected();
    }
	
    public void setIndependentCode(String code) {
    	lockPassword_.setIndependentCode(code);
    }
	
    public String getIndependentCode() {
    	return lockPassword_.getIndependentCode();
    }
	
    /**
     * Forwards to the password section's check, including its balloon and confirmation-field
     * clearing when the check fails.
     */
    public boolean isPasswordInvalid() {
    	return lockPassword_.isPasswordInvalid();
    }
}
