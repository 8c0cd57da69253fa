package org.jivesoftware.ui.container.window;

import org.jdesktop.animation.timing.Animator;

/**
 * Contract for windows driven by scale and fade-out animators. JWindow already supplies dispose,
 * setVisible, toFront, getWidth and getHeight.
 */
public interface IAnimaWindow
{
	/**
	 * The displayed flag is tracked apart from Swing visibility.
	 */
	boolean isDisplayed();
	void setDisplayed(boolean displayed);
	
	/**
	 * Shows the window, playing its animation if it has one.
	 */
	void handleDisplay();
	
	/**
	 * Hides the window, playing its animation if it has one.
	 */
	void handleHide(boolean disposeAfterHided);

	/**
	 * Set to change alpha.
	 */
	void setAlpha(float value);
	float getAlpha();
	
	Animator getScaleAnimator();
	
	Animator getFadOutAnimator();
	/**
	 * Expected to replace whatever getFadOutAnimator returns, which may be null before the first
	 * call.
	 */
	void createFadoutAnimator();
	
	/**
	 * Checks whether the window may be displayed.
	 */
	boolean checkBeforeDisplay();
	
	/**
	 * Checks whether the window may be disposed.
	 */
	boolean checkBeforeDispose();
	
	/**
	 * Prepares the window before it is displayed.
	 */
	void handleBeforeDisplay();
	
	void dispose();
	void setVisible(boolean visible);
	void toFront();
	
	int getWidth();
	int getHeight();

	/**
	 * Checks whether the window may fade out.
	 */
	boolean checkBeforeFadOut();
	
	/**
	 * Prepares the window before it fades out.
	 */
	void handleBeforeFadOut();
	
	/**
	 * Handles the window after it has faded out.
	 */
	void handleAfterFadOut();
}
