/*
 * Card names and login background patterns; LoginMainPane.loadLoginBackground replaces the '#'
 * with the date, and both patterns are identical.
 */
package org.jivesoftware.spark.login;

public interface ILoginDialog {
	public static final String LOADING_APP = "LOADING_APP";
	public static final String BUTTON_PANEL = "BUTTON_PANEL";
	public static final String PROGRESS_BAR = "PROGRESS_BAR";
	public static final String HORIZONTAL_LOGIN_BG = "login_#.png";
	public static final String VERTICAL_LOGIN_BG = "login_#.png";
}
