/*
 * Declares paired getters and setters for the send-key choice, Ctrl+Enter or Enter, and for five
 * global hotkeys: logout, message box, read message, screen capture and update. HotKeyPanel
 * implements it by forwarding each call to its two subpanels.
 */
package org.jivesoftware.sparkimpl.preference.hotKey;

public interface IHotkeyPreference {

	  public void setCtrlAndEnterInputSelected(boolean ctrlAndEnterInput);

	  public boolean getCtrlAndEnterInputSelected();

	  public void setEnterInputSelected(boolean enterInput);

	  public boolean getEnterInputSelected();
	  
	  public String getHotkeyLogout();
	  
	  public void setHotkeyLogout(String key);
	  
	  public String getHotkeyMessageBox();
	  
	  public void setHotkeyMessageBox(String key);
	  
	  public String getHotkeyReadMessage();
	  
	  public void setHotkeyReadMessage(String key);

	  public String getHotkeyCaptureScreen();
	  
	  public void setHotkeyCaptureScreen(String key);
	  
	  public String getHotkeyUpdate();
	  
	  public void setHotkeyUpdate(String key);
	  
	  
	  
}
