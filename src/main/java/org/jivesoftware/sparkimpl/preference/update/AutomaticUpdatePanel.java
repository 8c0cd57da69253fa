package org.jivesoftware.sparkimpl.preference.update;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

/**
 * Allows configuration of SoftwareUpdate.
 */
public class AutomaticUpdatePanel extends AbstractPreferenceItem {

	private JLabel updateNotification_;

	private JLabel selectUpdateMode_;

	private JRadioButton updatesInstall_;

	private JRadioButton updatesInstallAsk_;
	
	private JRadioButton updatesPrompt_;
	
	private JXPanel selectMode_;
	
	private ButtonGroup bg;
	
	private JCheckBox betaCheckBox;

	/**
	 * All fields are created in initializeDetailPanel; the setters and getters below need it to
	 * have run first, or they hit null fields.
	 */
	public AutomaticUpdatePanel() {
		super(Res.getString("label.preference.softwareupdate.automatic"));
		createLayout();
	}
	/**
	 * Initialize UI Components.
	 */
	public void initializeDetailPanel() {
		// Builds the beta box, two labels and an indented group of three update mode buttons.
		setOpaque(false);
		

		// Notifications Panel
		updateNotification_ = new JLabel(Res.getString("label.preference.softwareupdate.notification"));
		selectUpdateMode_ = new JLabel(Res.getString("label.preference.softwareupdate.select.updateMode"));
		updatesInstall_ = new JRadioButton(Res.getString("radiobutton.preference.softwareupdate.install"));

		updatesInstallAsk_ = new JRadioButton(Res.getString("radiobutton.preference.softwareupdate.install.ask"));

		updatesPrompt_ =  new JRadioButton(Res.getString("radiobutton.preference.softwareupdate.prompt"));
		betaCheckBox = new JCheckBox(Res.getString("Check.for.Beta.Updates"));
		
		// Indents the mode buttons 10 pixels under their label.
		selectMode_ = new JXPanel() {
		    public Insets getInsets() {
		        return new Insets(0, 10, 0, 0);
		    }
		};
		// The group makes the three modes exclusive: selecting one clears the other two.
		bg = new ButtonGroup();
		bg.add(updatesInstall_);
		bg.add(updatesInstallAsk_);
		bg.add(updatesPrompt_);
				
		selectMode_.setOpaque(false);
		selectMode_.setLayout(new VerticalLayout());
		selectMode_.add(updatesInstall_);
		selectMode_.add(updatesInstallAsk_);
		selectMode_.add(updatesPrompt_);
		
		
		updatesInstall_.setOpaque(false);
		updatesInstallAsk_.setOpaque(false);
		updatesPrompt_.setOpaque(false);
		
		updateNotification_.setOpaque(false);
		selectUpdateMode_.setOpaque(false);
		betaCheckBox.setOpaque(false);

		// Update Panel
		this.getDetailPanel().setLayout(new VerticalLayout());
		// VerticalLayout stacks in add order, so the beta box sits at the top.
		this.getDetailPanel().add(betaCheckBox);
		this.getDetailPanel().add(updateNotification_);
		this.getDetailPanel().add(selectUpdateMode_);
		this.getDetailPanel().add(selectMode_);
	}

	

	/**
	 * Select/Deselect Install updated softwares option.
	 * @param updatesInstallSelected
	 */
	public void setUpdatesInstallSelected(boolean updatesInstallSelected) {
		// In the group, true clears the other two modes; false does not clear this button if it is
		// already selected, since a ButtonGroup only acts on a selection.
		updatesInstall_.setSelected(updatesInstallSelected);
	}

	/**
	 * Check if updated softwares install option is selected.
	 * @return true if updated softwares install option is selected, false otherwise.
	 */
	public boolean isUpdatesInstallSelected() {
		return updatesInstall_.isSelected();
	}

	/**
	 * Select/Deselect Ask before installing updated softwares option.
	 * @param updatesInstallAskSelected
	 */
	public void setUpdatesInstallAskSelected(boolean updatesInstallAskSelected) {
		updatesInstallAsk_.setSelected(updatesInstallAskSelected);
	}

	/**
	 * Check if Ask before installing updated softwares option is selected.
	 * @return true if Ask before installing updated softwares option is selected, false otherwise.
	 */
	public boolean isUpdatesInstallAskSelected() {
		return updatesInstallAsk_.isSelected();
	}

	/**
	 * Select/Deselect Prompt before downloading updated softwares option.
	 * @param updatesPromptSelected
	 */
	public void setUpdatesPromptSelected(boolean updatesPromptSelected) {
		updatesPrompt_.setSelected(updatesPromptSelected);
	}

	/**
	 * Check if Prompt before downloading updated softwares option is selected.
	 * @return true if Prompt before downloading updated softwares option is selected, false otherwise.
	 */
	public boolean isUpdatesPromptSelected() {
		return updatesPrompt_.isSelected();
	}

	/**
	 * Select/Deselect Check for beta version of updated softwares option.
	 * @param check
	 */
	public void setCheckForBeta(boolean check) {
		betaCheckBox.setSelected(check);
	}


	/**
	 * Check if beta checking is enabled.
	 * @return true if beta checking is enabled, false otherwise.
	 */
	public boolean isBetaCheckingEnabled() {
		return betaCheckBox.isSelected();
	}

}
