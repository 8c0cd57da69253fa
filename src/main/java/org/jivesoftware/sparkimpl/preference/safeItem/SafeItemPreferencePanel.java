/*
 * Stacks the password section above the file-transfer safety section in one transparent panel. It
 * exposes the file-transfer section's four selection flags under the names SafeItemPreference
 * uses. Each accessor only forwards to fileTransformSafe_. The password section has no accessors
 * in this class, so its state takes no part in SafeItemPreference's load or commit.
 */
package org.jivesoftware.sparkimpl.preference.safeItem;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class SafeItemPreferencePanel extends JXPanel{

	 /**
	  * Both sections are built during field initialization, before the constructor body adds them.
	  * The accessors can therefore be used as soon as the panel exists.
	  */
	 private final PasswordSecurityPanel codeSafe_ = new PasswordSecurityPanel();
	 private final FileTransformSafePanel fileTransformSafe_ = new FileTransformSafePanel();
	 
	 public  SafeItemPreferencePanel() {
		setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		add(codeSafe_);
		add(fileTransformSafe_);
		
		setOpaque(false);
	}
	 
	 public void setSecurityHighLevelRaioButtonSelected(boolean HighLevelSelected) {
		 fileTransformSafe_.setHightSafeLevelRadioButton(HighLevelSelected);
	 }
	 
	 public boolean isSecurityHighLevelRaioButtonSelected() {
		return fileTransformSafe_.isHightSafeLevelRadioButton();
	 }
	 
	 public void setSecurityMiddleLevelRaioButtonSelected(  boolean MiddleLevelSelected) {
		 fileTransformSafe_.setMiddleSafeLevelRadioButton(MiddleLevelSelected);
	 }
	 
	 public boolean isSecurityMiddleLevelRaioButtonSelected() {
		return fileTransformSafe_.isMiddleSafeLevelRadioButton();
	 }
	 
	 public void setSecurityLowLevelRaioButtonSelected(boolean LowLevelSelected) {
		 fileTransformSafe_.setLowSafeLevelRadioButton(LowLevelSelected);
	 }
	 
	 public boolean isSecurityLowLevelRaioButtonSelected() {
		return fileTransformSafe_.isLowSafeLevelRadioButton();
	 }
	 
	 public void setSecurityCheckBoxSelected(boolean CheckBoxSelected) {
		 fileTransformSafe_.setCheckBoxSelected(CheckBoxSelected);
	 }
	 
	 public boolean isSecurityCheckBoxSelected() {
		return fileTransformSafe_.isCheckBoxSelected();
	 }
}
