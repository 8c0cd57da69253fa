/*
 * Registers the safety settings page with the preferences system, supplying its title, list name,
 * tooltip, icon, namespace and the SafeItemPreferencePanel that shows the controls. load reads the
 * stored flags from LocalPreferences in a SwingWorker and pushes them into the panel in finished.
 * commit copies the panel's current flags back into LocalPreferences and then calls
 * SettingsManager.saveSettings. shutdown calls commit, so closing also stores whatever the panel
 * shows. isDataValid always returns true, and the error message is empty.
 */
package org.jivesoftware.sparkimpl.preference.safeItem;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class SafeItemPreference implements Preference {

	/**
	 * Created once with the preference and returned by getGUI. load and commit therefore both work
	 * on the same panel instance the user sees.
	 */
	private SafeItemPreferencePanel safeItemPreferencePanel = new SafeItemPreferencePanel();
	public static final String NAMESPACE = "http://www.jivesoftware.org/spark/safe";
	public String getTitle() {
		return Res.getString("listTitle.safe");
	}
	
	public String getListName() {
		return Res.getString("listTitle.safe");
	}
	public String getTooltip() {
		return Res.getString("listTitle.safe");
	}
	public Icon getIcon() {
		return SparkRes.getImageIcon("SETTING_TREEVIEW_SAFETY_IMAGE");
	}
	public void load() {
		 SwingWorker thread = new SwingWorker() {
	            LocalPreferences localPreferences;

	           
	            // After a 50 ms pause, fetches LocalPreferences and stores it in the field that
	            // finished reads afterwards.
	            @Override
				public Object construct() {
	    
	                try {
	                    Thread.sleep(50);
	                }
	                catch (InterruptedException e) {
	                }
	                localPreferences = SettingsManager.getLocalPreferences();
	                return localPreferences;
	            }

	           
	            @Override
				public void finished() {
	            	boolean HighLevelSelected = localPreferences.isSafeItemPreferencePanelSecurityHighLevelRaioButtonSelected();
					boolean MiddleLevelSelected = localPreferences.isSafeItemPreferencePanelSecurityMiddleLevelRaioButtonSelected();
					boolean LowLevelSelected = localPreferences.isSafeItemPreferencePanelSecurityLowLevelRaioButtonSelected();
					boolean SafeItemCheckBoxSelected = localPreferences.isSafeItemPreferencePanelSecurityCheckBoxSelected();
					  
			    	  safeItemPreferencePanel.setSecurityHighLevelRaioButtonSelected(HighLevelSelected);
			    	  safeItemPreferencePanel.setSecurityMiddleLevelRaioButtonSelected(MiddleLevelSelected);
			    	  safeItemPreferencePanel.setSecurityLowLevelRaioButtonSelected(LowLevelSelected);
			    	  safeItemPreferencePanel.setSecurityCheckBoxSelected(SafeItemCheckBoxSelected);
			    	  
					}
	                
	        };
	        thread.start();
		
		
	}
	public void commit() {
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        
        pref.setSafeItemPreferencePanelSecurityHighLevelRaioButtonSelected(safeItemPreferencePanel.isSecurityHighLevelRaioButtonSelected());
        pref.setSafeItemPreferencePanelSecurityMiddleLevelRaioButtonSelected(safeItemPreferencePanel.isSecurityMiddleLevelRaioButtonSelected());
        pref.setSafeItemSecurityLowLevelRaioButtonSelected(safeItemPreferencePanel.isSecurityLowLevelRaioButtonSelected());
        pref.setSafeItemPreferencePanelSecurityCheckBoxSelected(safeItemPreferencePanel.isSecurityCheckBoxSelected());
        
        
        SettingsManager.saveSettings();
		
	}
	

	public Object getData() {
		return SettingsManager.getLocalPreferences();
	}
	public String getErrorMessage() {
		return "";
	}
	
	public boolean isDataValid() {
		return true;
	}
	public JComponent getGUI() {
		return safeItemPreferencePanel;
	}
	
	public String getNamespace() {
		return NAMESPACE;
	}
	public void shutdown() {
		commit();
	}
	public int getProperty() {
		return 3;
	}

	
}
