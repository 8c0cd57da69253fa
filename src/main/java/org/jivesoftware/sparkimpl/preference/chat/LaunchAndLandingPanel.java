/*
 * Builds a titled preference section of launch and landing checkboxes, passing the localized title
 * to AbstractPreferenceItem and then calling createLayout. The checkboxes are created only in
 * initializeDetailPanel, so every accessor here reads or writes a checkbox's selected state and
 * throws NullPointerException if it runs before that method.
 */
package org.jivesoftware.sparkimpl.preference.chat;

import javax.swing.JCheckBox;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class LaunchAndLandingPanel extends AbstractPreferenceItem {
	/**
	 * Each field is null until initializeDetailPanel creates it.
	 */
	private JCheckBox landAutomaticallyActivated_;

	private JCheckBox landPrompt_;

	private JCheckBox landAutomaticallyActivatedO_;

	public LaunchAndLandingPanel() {
		super(Res.getString("label.preference.routine.launch.and.landing"));
		createLayout();
	}

	@Override
	public void initializeDetailPanel() {
		// Turning opacity off on the section and on each checkbox lets the parent background show
		// through.
		setOpaque(false);
		landAutomaticallyActivated_ = new JCheckBox(Res.getString("checkbox.preference.routine.land.automatically.activated"));
		landPrompt_ = new JCheckBox(Res.getString("checkbox.preference.routine.land.prompt"));
		landAutomaticallyActivatedO_ = new JCheckBox(Res.getString("checkbox.preference.routine.land.automatically.activatedo"));
		landAutomaticallyActivated_.setOpaque(false);
		landPrompt_.setOpaque(false);
		landAutomaticallyActivatedO_.setOpaque(false);
		// The detail panel stacks landAutomaticallyActivated_ above landPrompt_, in the order they
		// are added.
		getDetailPanel().setLayout(new VerticalLayout());
		getDetailPanel().add(landAutomaticallyActivated_);
		getDetailPanel().add(landPrompt_);
	}

	public void setLandAutomaticallyActivatedSelected(boolean landAutomaticallyActivatedSelected) {
		landAutomaticallyActivated_.setSelected(landAutomaticallyActivatedSelected);
	}

	public boolean getLandAutomaticallyActivatedSelected() {
		return landAutomaticallyActivated_.isSelected();
	}

	public void setLandPromptSelected(boolean landPromptSelected) {
		landPrompt_.setSelected(landPromptSelected);
	}

	public boolean getLandPromptSelected() {
		return landPrompt_.isSelected();
	}

	/**
	 * Only changes the checkbox's selection; nothing else in this class reacts to it.
	 */
	public void setLandAutomaticallyActivatedOSelected(boolean landAutomaticallyActivatedOSelected) {
		landAutomaticallyActivatedO_.setSelected(landAutomaticallyActivatedOSelected);
	}

	public boolean getLandAutomaticallyActivatedOSelected() {
		return landAutomaticallyActivatedO_.isSelected();
	}

}
