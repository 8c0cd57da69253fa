/*
 * Stacks a LaunchAndLandingPanel above a SetMainPanel in a BorderLayout and implements
 * IRoutinePreferece by forwarding each getter and setter to whichever child owns that option. The
 * launch and landing accessors go to launchAndLandingPanel_, and all the other accessors go to
 * setMainPanel_. The panel keeps no option state of its own, so every value read here is whatever
 * the child control or child field holds at that moment.
 */
package org.jivesoftware.sparkimpl.preference.chat;

import java.awt.BorderLayout;

import org.jdesktop.swingx.JXPanel;

public class ChatPreferencePanel extends JXPanel implements IRoutinePreferece {

	/**
	 * Both children are built at field initialization, so they already exist when the constructor
	 * calls buildLayout.
	 */
	private LaunchAndLandingPanel launchAndLandingPanel_ = new LaunchAndLandingPanel();

	private SetMainPanel setMainPanel_ = new SetMainPanel();

	public ChatPreferencePanel() {
		// The size is set before the layout is built; BorderLayout then gives the launch panel its
		// preferred height at the top and the rest of the area to the main-panel settings.
		setSize(493, 396);
		buildLayout();
	}

	private void buildLayout() {
		// Non-opaque so the parent's background shows through, matching the children, which also
		// turn opacity off.
		setOpaque(false);
		setLayout(new BorderLayout());
		add(launchAndLandingPanel_, BorderLayout.NORTH);
		add(setMainPanel_, BorderLayout.CENTER);
	}

	public static void main(String[] args) {
		new ChatPreferencePanel();
	}

	@Override
	public void setLandAutomaticallyActivatedSelected(boolean landAutomaticallyActivatedSelected) {
		launchAndLandingPanel_.setLandAutomaticallyActivatedSelected(landAutomaticallyActivatedSelected);
	}

	@Override
	public boolean getLandAutomaticallyActivatedSelected() {
		return launchAndLandingPanel_.getLandAutomaticallyActivatedSelected();
	}

	@Override
	public void setLandPromptSelected(boolean landPromptSelected) {
		launchAndLandingPanel_.setLandPromptSelected(landPromptSelected);
	}

	@Override
	public boolean getLandPromptSelected() {
		return launchAndLandingPanel_.getLandPromptSelected();
	}

	@Override
	public void setLandAutomaticallyActivatedOSelected(boolean landAutomaticallyActivatedOSelected) {
		launchAndLandingPanel_.setLandAutomaticallyActivatedOSelected(landAutomaticallyActivatedOSelected);
	}

	@Override
	public boolean getLandAutomaticallyActivatedOSelected() {
		return launchAndLandingPanel_.getLandAutomaticallyActivatedOSelected();
	}

	@Override
	public void setAlwaysInTheFrontSelected(boolean alwaysInTheFrontSelected) {
		setMainPanel_.setAlwaysInTheFrontSelected(alwaysInTheFrontSelected);
	}

	@Override
	public boolean getAlwaysInTheFrontSelected() {
		return setMainPanel_.getAlwaysInTheFrontSelected();
	}

	@Override
	public void setAutomaticallyHideSelected(boolean automaticallyHideSelected) {
		setMainPanel_.setAutomaticallyHideSelected(automaticallyHideSelected);
	}

	@Override
	public boolean getAutomaticallyHideSelected() {
		return setMainPanel_.getAutomaticallyHideSelected();
	}

	@Override
	public void setAnimationEffectsSelected(boolean animationEffectsSelected) {
		setMainPanel_.setAnimationEffectsSelected(animationEffectsSelected);
	}

	@Override
	public boolean getAnimationEffectsSelected() {
		return setMainPanel_.getAnimationEffectsSelected();
	}

	@Override
	public void setJustHideNoExitSelected(boolean justHideNoExitSelected) {
		setMainPanel_.setJustHideNoExitSelected(justHideNoExitSelected);
	}

	@Override
	public boolean getJustHideNoExitSelected() {
		return setMainPanel_.getJustHideNoExitSelected();
	}

	@Override
	public void setExitProgramSelected(boolean exitProgramSelected) {
		setMainPanel_.setExitProgramSelected(exitProgramSelected);
	}

	@Override
	public boolean getExitProgramSelected() {
		return setMainPanel_.getExitProgramSelected();
	}

	/**
	 * The two display flags are not checkboxes in SetMainPanel; it keeps them in fields, or reads
	 * them from its view manager dialog once that dialog has been opened.
	 */
	@Override
	public void setDisplayCurrenteatherSelected(boolean displayCurrenteatherSelected) {
		setMainPanel_.setDisplayCurrenteatherSelected(displayCurrenteatherSelected);
	}

	@Override
	public boolean getDisplayCurrenteatherSelected() {
		return setMainPanel_.getDisplayCurrenteatherSelected();
	}

	@Override
	public void setDisplayMicroBlogSelected(boolean displayMicroBlogSelected) {
		setMainPanel_.setDisplayMicroBlogSelected(displayMicroBlogSelected);
	}

	@Override
	public boolean getDisplayMicroBlogrSelected() {
		return setMainPanel_.getDisplayMicroBlogrSelected();
	}
}
