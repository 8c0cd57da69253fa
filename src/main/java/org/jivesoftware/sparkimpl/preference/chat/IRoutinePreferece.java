/*
 * Defines the routine preference options as boolean get/set pairs, one pair per option, so a
 * caller can load or save the options without knowing which panel holds each control.
 */
package org.jivesoftware.sparkimpl.preference.chat;

public interface IRoutinePreferece {

	public void setLandAutomaticallyActivatedSelected(boolean landAutomaticallyActivatedSelected);

	public boolean getLandAutomaticallyActivatedSelected();

	public void setLandPromptSelected(boolean landPromptSelected);

	public boolean getLandPromptSelected();

	/**
	 * Separate from setLandAutomaticallyActivatedSelected: each of the two names maps to its own
	 * control in LaunchAndLandingPanel.
	 */
	public void setLandAutomaticallyActivatedOSelected(boolean landAutomaticallyActivatedOSelected);

	public boolean getLandAutomaticallyActivatedOSelected();

	public void setAlwaysInTheFrontSelected(boolean alwaysInTheFrontSelected);

	public boolean getAlwaysInTheFrontSelected();

	public void setAutomaticallyHideSelected(boolean automaticallyHideSelected);

	public boolean getAutomaticallyHideSelected();

	public void setAnimationEffectsSelected(boolean animationEffectsSelected);

	public boolean getAnimationEffectsSelected();

	public void setJustHideNoExitSelected(boolean justHideNoExitSelected);

	public boolean getJustHideNoExitSelected();

	public void setExitProgramSelected(boolean exitProgramSelected);

	public boolean getExitProgramSelected();

	public void setDisplayCurrenteatherSelected(boolean displayCurrenteatherSelected);

	public boolean getDisplayCurrenteatherSelected();

	public void setDisplayMicroBlogSelected(boolean displayMicroBlogSelected);

	/**
	 * The getter is spelled getDisplayMicroBlogrSelected while its setter is
	 * setDisplayMicroBlogSelected, so implementers must match both names exactly.
	 */
	public boolean getDisplayMicroBlogrSelected();
}
