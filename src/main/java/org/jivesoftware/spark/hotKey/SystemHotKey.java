/*
 * Binds up to five global hotkeys, read from local preferences, to client actions through the
 * JIntellitype native hotkey library. initHotkey parses each stored setting into a modifier mask
 * and a key code, registers it under a KEY_ id and then adds this object as listener. onHotKey
 * maps a fired id back to its action, and destroy releases the same ids.
 */
package org.jivesoftware.spark.hotKey;

import com.melloware.jintellitype.HotkeyListener;
import com.melloware.jintellitype.JIntellitype;

import org.apache.log4j.Logger;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.extension.screenShot.CaptureScreen;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class SystemHotKey implements HotkeyListener {
	private JIntellitype jinte = JIntellitype.getInstance();
	private static final Logger logger_ = Logger.getLogger(SystemHotKey.class);
	
	/**
	 * hk is the id given at registration, not a key code. Logout and the message box act only
	 * while the main window reports login OK; the other three actions run in any state.
	 */
	public void onHotKey(int hk) {
		switch( hk ) {
		case KEY_1:
			if(SparkManager.getMainWindow().isLoginOK()){
				SparkManager.getMainWindow().logout();
			}
			break;
		case KEY_2:
			if(SparkManager.getMainWindow().isLoginOK()){
				SparkManager.getMessageBoxManager().handleShowMessageBox();
			}
			break;
		case KEY_3:
			SparkManager.getNotificationsEngine().actionPerformed(null);
			break;
		case KEY_4:
			CaptureScreen capture = new CaptureScreen(null);
			capture.doStart();
			break;
		case KEY_5:
			PluginHelper.getInstance().doUpdate();
			break;
		default:
			break;
		}
	}
	
	public void destroy(){
		jinte.unregisterHotKey(KEY_1);
		jinte.unregisterHotKey(KEY_2);
		jinte.unregisterHotKey(KEY_3);
		jinte.unregisterHotKey(KEY_4);
		jinte.unregisterHotKey(KEY_5);
	}
	
	public void initHotkey(){
		logger_.info("system hot key initialized.");
		// A blank preference gives null, and that hotkey is left unregistered.
		int[] key1 = this.getKeyMapping(SettingsManager.getLocalPreferences().getHotkeyLogout());
		if(key1!=null){
			jinte.registerHotKey(KEY_1, key1[0], key1[1]);
		}
		
		int[] key2 = this.getKeyMapping(SettingsManager.getLocalPreferences().getHotkeyMessageBox());
		if(key2!=null){
			jinte.registerHotKey(KEY_2, key2[0], key2[1]);
		}
		int[] key3 = this.getKeyMapping(SettingsManager.getLocalPreferences().getHotkeyReadMessage());
		if(key3!=null){
			jinte.registerHotKey(KEY_3, key3[0], key3[1]);
		}
		int[] key4 = this.getKeyMapping(SettingsManager.getLocalPreferences().getHotkeyCaptureScreen());
		if(key4!=null){
			jinte.registerHotKey(KEY_4, key4[0], key4[1]);
		}
		int[] key5 = this.getKeyMapping(SettingsManager.getLocalPreferences().getHotkeyUpdate());
		if(key5!=null){
			jinte.registerHotKey(KEY_5, key5[0], key5[1]);
		}
		jinte.addHotKeyListener(this);
	}

	// Setting format: modifiers joined by '#', then ',' and the key character
	private int[] getKeyMapping(String key) {
		// Example: "ctrl#shift,L" splits into "ctrl#shift" and "L", giving MOD_CONTROL + MOD_SHIFT
		// and 76, the char code of 'L'. Only the first character after the comma counts.
		if(!ModelUtil.hasLength(key)){
			return null;
		}
		int[] res = new int[2];
		String[] hotkeyLogout = key.split(",");
		String modk = hotkeyLogout[0];
		String chark = hotkeyLogout[1];
		res[0] = this.translateKeyInt(modk);
		res[1] = chark.charAt(0);
		return res;
	}

	/**
	 * Sums the mask of each '#'-separated name. Unknown names add 0, so "ctrl#foo" gives
	 * MOD_CONTROL alone.
	 */
	private Integer translateKeyInt(String modk) {
		int res = 0;
		String[] mks = modk.split("#");
		for(String mk:mks){
			res+=getModKey(mk);
		}
		
		return res;
	}
	
	/**
	 * Case-insensitive, so "CTRL" also gives MOD_CONTROL.
	 */
	private int getModKey(String mk) {
		if("ctrl".equals(mk.toLowerCase())){
			return JIntellitype.MOD_CONTROL;
		}
		else if("shift".equals(mk.toLowerCase())) { 
			return JIntellitype.MOD_SHIFT;
		}
		else if("alt".equals(mk.toLowerCase())){
			return JIntellitype.MOD_ALT; 
		}
		return 0;
	}

	/**
	 * Prints the char codes of five letters, such as 76 for 'L', in the same form getKeyMapping
	 * stores key codes.
	 */
	public static void main(String[] args) {        
        	System.out.println((int) "L".charAt(0));
        	System.out.println((int) "S".charAt(0));
        	System.out.println((int) "Z".charAt(0));
        	System.out.println((int) "A".charAt(0));
        	System.out.println((int) "U".charAt(0));
    }

	/**
	 * Must stay distinct from each other so onHotKey can tell the bindings apart.
	 */
	private static final int KEY_1 = 10;
	private static final int KEY_2 = 12;
	private static final int KEY_3 = 14;
	private static final int KEY_4 = 16;
	private static final int KEY_5 = 18;
}
