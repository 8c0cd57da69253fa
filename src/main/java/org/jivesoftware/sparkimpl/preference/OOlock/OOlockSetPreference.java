/*
 * Plugs the lock settings into the preference dialog. getGUI hands over a single
 * OOlockSetPreferencePanel, load copies the stored lock options into it, and commit writes them
 * back to LocalPreferences and saves. isDataValid guards the independent code through the panel's
 * password check, and shutdown also commits.
 */
package org.jivesoftware.sparkimpl.preference.OOlock;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class OOlockSetPreference implements Preference 
{
	private OOlockSetPreferencePanel OOlockSetPreferencePanel = new OOlockSetPreferencePanel();
	public static final String NAMESPACE = "http://www.jivesoftware.org/spark/OOlockSet";
	
	/* abstract methods implementation */
	public String getTitle() 
	{
		return Res.getString("listTitle.OOlockSet");
	}
	
	@Override
	public String getListName() 
	{
		return Res.getString("listTitle.OOlockSet");
	}
	
	@Override
	public String getTooltip() {
		return Res.getString("listTitle.OOlockSet");
	}
	
	@Override
	public Icon getIcon() 
	{
		return SparkRes.getImageIcon("SETTING_SECURITY_IMAGE");
	}
	
	@Override
	public void load() 
	{
		 // construct fetches the preferences after a 50 ms pause and stores them in the
		 // localPreferences field. finished reads that field, so it depends on construct having
		 // run first.
		 SwingWorker thread = new SwingWorker() 
		 {    
			 LocalPreferences localPreferences;
			 
			 @Override
			public Object construct() 
			 {
				 try {
					 Thread.sleep( 50 );
				 } catch ( InterruptedException e ) {
					 // we don't care
				 }
			    
				 localPreferences = SettingsManager.getLocalPreferences();
				 return localPreferences;
			 }
			    
			 @Override
			public void finished() 
			 {  
				 boolean OOcodeRadioBtSelected = localPreferences.isOOlockPreferencePanelOOcodeRadioBtSelected();
				 boolean IndependentCodeRadioBtSelected = localPreferences.isOOlockPreferencePanelIndependentCodeRadioBtSelected();
				 String independentLockCode = localPreferences.getIndependentLockCode();
				 
				 // Both selections go into one button group, so if both stored flags are true, the
				 // independent option, which is set second, ends up selected.
				 OOlockSetPreferencePanel.setLockPwdPanelOOcodeRadioBtSelected(OOcodeRadioBtSelected);
				 OOlockSetPreferencePanel.setLockPwdPanelIndependentCodeRadioBtSelected(IndependentCodeRadioBtSelected);
				 OOlockSetPreferencePanel.setIndependentCode(independentLockCode);
			 }   
		};
		
		thread.start();
	}
	
	@Override
	public void commit() 
	{
		boolean useOOpwd = OOlockSetPreferencePanel.isLockPwdPanelOOcodeRadioBtSelected();
		boolean independentLock = OOlockSetPreferencePanel.isLockPwdPanelIndependentCodeRadioBtSelected();
		
		LocalPreferences pref = SettingsManager.getLocalPreferences();
		
		pref.setOOlockPreferencePanelIndependentCodeRadioBtSelected(independentLock);
		pref.setOOlockPreferencePanelOOcodeRadioBtSelected(useOOpwd); 		
		// The code is stored whichever option is selected; once the user has picked the OO option
		// the fields have been cleared, so an empty string is written.
		pref.setIndependentLockCode(OOlockSetPreferencePanel.getIndependentCode());
		
		SettingsManager.saveSettings();
	}

	@Override
	public Object getData() {
		return SettingsManager.getLocalPreferences();
	}

	@Override
	public String getErrorMessage() {
		return Res.getString("message.passwords.blank");
	}

	@Override
	public boolean isDataValid() {
		
		boolean independentLock = OOlockSetPreferencePanel.isLockPwdPanelIndependentCodeRadioBtSelected();
		 
		// On failure, isPasswordInvalid also shows the balloon and empties the confirmation field,
		// so each validation attempt has visible side effects.
		if(independentLock && OOlockSetPreferencePanel.isPasswordInvalid()) {
			return false;
		}
		   
		return true;
	}
	
	@Override
	public JComponent getGUI() {
		return OOlockSetPreferencePanel;
	}
	
	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public void shutdown() {
		// Shutdown saves through commit without calling isDataValid first.
		commit();
	}
	
	@Override
	public int getProperty(){
		return 3;
	}
}
