/*
 * Plugs the hotkey page into the preference framework, returning a HotKeyPanel as its GUI along
 * with a title, tooltip, icon and namespace. load fetches LocalPreferences in a SwingWorker and,
 * in finished, copies the send key and five hotkeys into the panel. commit copies them back,
 * mirrors the send key into the session manager, saves the settings and re-initializes the main
 * window's system hotkeys when they exist. shutdown runs that same commit.
 */
package org.jivesoftware.sparkimpl.preference.hotKey;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 热键设置
 *
 */
public class HotKeyPreference implements Preference{
	
	    /**
	     * One panel is created with this object, and load and commit both act on it, so the values
	     * edited between them are what commit stores.
	     */
	    private HotKeyPanel hotKeyPanel = new HotKeyPanel();

	    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/hotKey";

	    public HotKeyPreference() 
	    {	
	    }

	    public String getTitle() 
	    {
	        return Res.getString("title.hotKey");
	    }

	    public String getListName() 
	    {
	        return Res.getString("title.hotKey");
	    }

	    public String getTooltip() 
	    {
	        return Res.getString("tooltip.hotKey");
	    }

	    public Icon getIcon() 
	    {
	        return SparkRes.getImageIcon("SETTING_HOTKEY_IMAGE");
	    }

	    /**
	     * 信息回显
	     */
	    public void load() 
	    {
	        SwingWorker thread = new SwingWorker() {
	            LocalPreferences localPreferences;

	            // construct waits 50 ms, ignoring an interrupt, then fills the field that finished
	            // reads, so finished depends on construct having run first.
	            public Object construct() 
	            {
	                try {
	                    Thread.sleep(50);
	                }
	                catch (InterruptedException e) {
	                    // Ignore.
	                }

	                localPreferences = SettingsManager.getLocalPreferences();
	                return localPreferences;
	            }

	            public void finished() 
	            {
	                String nickname = localPreferences.getDefaultNickname();
	                if (nickname == null) {
	                    nickname =
	                            SparkManager.getSessionManager().getUsername();
	                }

	                // A stored 1 selects Ctrl+Enter and a stored 0 selects Enter. For any other
	                // value both calls pass false, which leaves the group's selection as it was.
	                int hotKey = localPreferences.getChatMessageSendHotKey();

	                hotKeyPanel.setCtrlAndEnterInputSelected(hotKey == 1);
	                hotKeyPanel.setEnterInputSelected(hotKey == 0);
	                
	                
	                // Each hotkey field shows the stored hotkey, turned from the stored form back
	                // into the shown one: "Ctrl#Shift,X" becomes "Ctrl+Shift+X".
	                hotKeyPanel.setHotkeyLogout(localPreferences.getHotkeyLogout());
	                hotKeyPanel.setHotkeyCaptureScreen(localPreferences.getHotkeyCaptureScreen());
	                hotKeyPanel.setHotkeyReadMessage(localPreferences.getHotkeyReadMessage());
	                hotKeyPanel.setHotkeyMessageBox(localPreferences.getHotkeyMessageBox());
	                hotKeyPanel.setHotkeyUpdate(localPreferences.getHotkeyUpdate());
	                
	            }
	        };

	        thread.start();
	    }
	    
	    //确定事件响应
	    public void commit() 
	    {
	        // Stores 1 when Ctrl+Enter is selected and 0 otherwise, so the Enter button itself is
	        // not read; with neither button selected, 0 is stored.
	        LocalPreferences pref = SettingsManager.getLocalPreferences();
	       //发送信息编辑的快捷键设置
	        pref.setChatMessageSendHotKey(hotKeyPanel.getCtrlAndEnterInputSelected() ? 1 : 0);	             
	        // The chat reads the send key from the session, as the chat's own send-key menu sets it.
	        SparkManager.getSessionManager().setChatMessageSendHotKey(pref.getChatMessageSendHotKey());
	        // The panel getters return the stored form, so a field showing "Ctrl+Shift+X" is saved
	        // as "Ctrl#Shift,X". Every value is set before the single saveSettings call.
	        pref.setHotkeyLogout(hotKeyPanel.getHotkeyLogout());
	        pref.setHotkeyCaptureScreen(hotKeyPanel.getHotkeyCaptureScreen());
	        pref.setHotkeyReadMessage(hotKeyPanel.getHotkeyReadMessage());
	        pref.setHotkeyMessageBox(hotKeyPanel.getHotkeyMessageBox());
	        pref.setHotkeyUpdate(hotKeyPanel.getHotkeyUpdate());
	      //保存设置
	        SettingsManager.saveSettings();
	        //热键重新设置
	        // The system hot keys exist only where the native hot-key library loads (Windows).
	        if (SparkManager.getMainWindow().getSystemHotKey() != null) SparkManager.getMainWindow().getSystemHotKey().initHotkey();
	    }
	    
	    /**
	     * Returns the current LocalPreferences, not values read from the panel.
	     */
	    public Object getData() 
	    {
	    	return SettingsManager.getLocalPreferences();
	    }

	    public String getErrorMessage() 
	    {
	        return "";
	    }

	    //默认直接返回TRUE
	    public boolean isDataValid() 
	    {
	        return true;
	    }

	    public JComponent getGUI() 
	    {
	        return hotKeyPanel;
	    }

	    public String getNamespace() 
	    {
	        return NAMESPACE;
	    }

	    public void shutdown() 
	    {
	    	// Performs the full commit, including the save and the hotkey re-initialization.
	    	commit();
	    }

	    public int getProperty() 
	    {
	        return 0;
	    }
}
