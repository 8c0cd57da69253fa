/*
 * Integer codes for main pane painter types, shared as interface constants; the values are not
 * contiguous and each name has its own number, so codes can be compared directly.
 */
package org.jivesoftware.ui.components.panes;

public interface IMainPanePainterType {
	public static final int TOASTER = 5;
	public static final int NORMAL = 0;
	public static final int GRADIENT = 4;
	public static final int MINI_NEWS = 6;
	public static final int LOGIN_SETTING = 7;
	public static final int ACCOUNT_REGISTER = 8;
	public static final int GROUP_SHARE = 9;
	public static final int LOGOUT = 10;
	
	public static final int RETRY = 15;
		
	public static final int HD_VIDEO = 20;
	
	public static final int PRIVATE_AUTH = 21;
	
	public static final int WORKGROUP = 30;
	public static final int TRANSPARENT = 1;
}
