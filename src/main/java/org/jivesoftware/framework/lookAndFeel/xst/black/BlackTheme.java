/*
 * Color theme whose constructor runs setUpColor and then setUpColorArrs. setUpColor starts from
 * the base colors and replaces the active and inactive title colors, the inactive border color and
 * the background with the one shared color from BlackColorHelper. It sets the window icon color to
 * red and the rollover color to white.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import org.jivesoftware.framework.lookAndFeel.plaf.AbstractTheme;

public class BlackTheme extends AbstractTheme {

	public BlackTheme() {
		super();
		setUpColor();
		setUpColorArrs();
	}

	@Override
	public void setUpColor() {
		// Runs first so the assignments below override the base values.
		super.setUpColor();

		windowTitleForegroundColor = BlackColorHelper.getBlack();
		windowTitleBackgroundColor = BlackColorHelper.getBlack();

		windowTitleColorLight = BlackColorHelper.getBlack();
		windowTitleColorDark = BlackColorHelper.getBlack();

		windowInactiveTitleBackgroundColor = BlackColorHelper.getBlack();
		windowInactiveTitleForegroundColor = BlackColorHelper.getBlack();

		windowInactiveTitleColorDark = BlackColorHelper.getBlack();
		windowInactiveTitleColorLight = BlackColorHelper.getBlack();

		// red and white are not declared here; they come from AbstractTheme.
		windowIconColor = red;

		windowIconRolloverColor = white;
		windowInactiveBorderColor = BlackColorHelper.getBlack();

		backgroundColor = BlackColorHelper.getBlack();
	}

}
