package org.jivesoftware.sparkimpl.preference.update;

import java.awt.BorderLayout;

import org.jdesktop.swingx.JXPanel;

/**
 * Allows configuration of Online and Manual Update and Automatic Updated.
 */
public class UpdatePreferencePanel extends JXPanel implements ISoftwareUpdatePreference {

	/**
	 * Only the automatic panel backs the interface methods; the manual panel is layout only.
	 */
	private AutomaticUpdatePanel automaticUpdatePanel_;
	private ManualUpdatePanel manualUpdatePanel_;
	
	/**
	 * Default constructor for software update panel.
	 */
	public UpdatePreferencePanel() {

		automaticUpdatePanel_ = new AutomaticUpdatePanel();
		manualUpdatePanel_ = new ManualUpdatePanel();
		// Initial size of 493 by 396; a parent's layout manager may change it.
		this.setSize(493, 396);
		buildLayout();
	}

	/**
	 * Build layout.
	 */
	private void buildLayout() {
	    setOpaque(false);
	    this.setLayout(new BorderLayout());
	    // The automatic panel takes its preferred height at the top; the manual panel fills the
	    // rest.
	    this.add(automaticUpdatePanel_, BorderLayout.NORTH);
		this.add(manualUpdatePanel_, BorderLayout.CENTER);
	}

	/**
	 * Select/Deselect Install updated softwares option.
	 * @param updatesInstallSelected
	 */
	public void setUpdatesInstallSelected(boolean updatesInstallSelected) {
		// The three mode setters share one button group, so true here clears the other two modes.
		automaticUpdatePanel_.setUpdatesInstallSelected(updatesInstallSelected);
    }

	/**
	 * Check if is selected Install updated softwares option.
	 */
	public boolean getUpdatesInstallSelected() {
		// The interface's get methods map to is methods on the automatic panel.
		return automaticUpdatePanel_.isUpdatesInstallSelected();
    }

	/**
	 * Select/Deselect Ask before installing updated softwares option.
	 * @param updatesInstallAskSelected
	 */
	public void setUpdatesInstallAskSelected(boolean updatesInstallAskSelected) {
		automaticUpdatePanel_.setUpdatesInstallAskSelected(updatesInstallAskSelected);
    }

	/**
	 * Check if is selected Ask before installing updated softwares option.
	 */
	public boolean getUpdatesInstallAskSelected() {
		return automaticUpdatePanel_.isUpdatesInstallAskSelected();
    }

	/**
	 * Select/Deselect Prompt before downloading updated softwares option.
	 * @param updatesPromptSelected
	 */
    public void setUpdatesPromptSelected(boolean updatesPromptSelected) {
    	automaticUpdatePanel_.setUpdatesPromptSelected(updatesPromptSelected);
    }
    
    /**
	 * Check if is selected Prompt before downloading updated softwares option.
	 */
    public boolean getUpdatesPromptSelected() {
    	return automaticUpdatePanel_.isUpdatesPromptSelected();
    }
 
    /**
	 * Select/Deselect Check for beta version of updated softwares option.
	 * @param check
	 */
    public void setCheckForBeta(boolean check) {
    	automaticUpdatePanel_.setCheckForBeta(check);
    }

	/**
	 * Check if beta checking is enabled.
	 */
    public boolean isBetaCheckingEnabled() {
    	return automaticUpdatePanel_.isBetaCheckingEnabled();
    }
   
}
