/*
 * Connects the status-confirm options panel to the stored local preferences, which hold one
 * boolean flag per option. load fetches the preferences in a SwingWorker: construct reads them and
 * finished pushes the five flags into the panel. commit goes the other way, copying each button's
 * selection into its flag and then saving the settings. shutdown calls commit. All of these act on
 * the single panel instance held in a field, which getGUI also returns.
 */
package org.jivesoftware.sparkimpl.preference.statusConfirm;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class StatusConfirmPreference implements Preference
{	
    /**
     * Created once along with this object. getGUI returns this same instance, and load and commit
     * read and write it, so all three work on one panel.
     */
    private StatusConfirmPreferencePanel statusConfirmPreferencePanel = new StatusConfirmPreferencePanel(); 		
    
    public StatusConfirmPreference()
    {
    }


    public String getTitle()
    {
    	// Title, list name and tooltip all use the same resource key, so they show the same text.
    	return Res.getString("listTitle.statusConfirm");
    }
    
    
    @Override
    public String getListName()
    {
    	return Res.getString("listTitle.statusConfirm");
    }

 
    @Override
    public String getTooltip()
    {
        return Res.getString("listTitle.statusConfirm");
    }

  
    @Override
    public Icon getIcon()
    {
        return SparkRes.getImageIcon("USER_TREEVIEW_IMAGE");
    }
    

    @Override
    public void load()
    {
    	final SwingWorker thread = new SwingWorker()
    	{
    		// Carries the result of construct over to finished, so finished depends on construct
    		// having set it first.
    		LocalPreferences localPreferences;

    		@Override
    		public Object construct()
    		{
    			// Pauses 50 ms before reading. An interrupt only cuts the pause short and is
    			// ignored, so loading still goes on.
    			try { Thread.sleep(50); }
    			catch (InterruptedException e) { }
    			localPreferences = SettingsManager.getLocalPreferences();

    			return localPreferences;
    		}


    		@Override
    		public void finished()
    		{
				// The five flags are read here in one order and applied below in a different
				// order. Only the apply order decides which true flag ends up selected.
				boolean allowAnyBodyRadioButtonSelected = localPreferences.isStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected();
				boolean needVerifyRadioButtonSelected = localPreferences.isStatusConfirmPreferencePanelneedVerifyRadioButtonSelected();
				boolean needAnswerRadioButtonSelected = localPreferences.isStatusConfirmPreferencePanelneedAnswerRadioButtonSelected();
				boolean needAnswerAndConfirmRadioButtonSelected = localPreferences.isStatusConfirmPreferencePanelneedAnswerAndConfirmRadioButtonSelected();
				boolean allowNobodyRadioButtonSelected = localPreferences.isStatusConfirmPreferencePanelallowNobodyRadioButtonSelected();
				
				// Order matters. A false flag changes nothing, so the last true flag wins. With all
				// five flags false, the default choice stays selected.
				statusConfirmPreferencePanel.setAllowAnyBodyRadioButtonSelected(allowAnyBodyRadioButtonSelected);
				statusConfirmPreferencePanel.setNeedVerifyRadioButtonSelected(needVerifyRadioButtonSelected);
				statusConfirmPreferencePanel.setNeedAnswerRadioButtonSelected(needAnswerRadioButtonSelected);
				statusConfirmPreferencePanel.setNeedAnswerAndConfirmRadioButtonSelected(needAnswerAndConfirmRadioButtonSelected);
				statusConfirmPreferencePanel.setAllowNobodyRadioButtonSelected(allowNobodyRadioButtonSelected);
				
    		}
    	};

    	// Starts the worker. The panel changes only in finished, after construct has fetched the
    	// preferences.
    	thread.start();
    }

  
    @Override
    public void commit()
    {
	    // Each call writes its own flag, so the order of these calls does not matter. Because the
	    // buttons share one group, at most one value written is true.
	    LocalPreferences pref = SettingsManager.getLocalPreferences();
	     
	    pref.setStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected(statusConfirmPreferencePanel.isAllowAnyBodyRadioButtonSelected());
	    pref.setStatusConfirmPreferencePanelallowNobodyRadioButtonSelected(statusConfirmPreferencePanel.isAllowNobodyRadioButtonSelected());
	    pref.setStatusConfirmPreferencePanelneedAnswerAndConfirmRadioButtonSelected(statusConfirmPreferencePanel.isNeedAnswerAndConfirmRadioButtonSelected());
	    pref.setStatusConfirmPreferencePanelneedAnswerRadioButtonSelected(statusConfirmPreferencePanel.isNeedAnswerRadioButtonSelected());
	    pref.setStatusConfirmPreferencePanelneedVerifyRadioButtonSelected(statusConfirmPreferencePanel.isNeedVerifyRadioButtonSelected());
	                    
        // Saves only after all five flags are set, so the saved state holds one consistent choice.
        SettingsManager.saveSettings();
    }

  
    @Override
    public Object getData()
    {
	    // Returns the shared preferences object, not values read from the panel.
	    return SettingsManager.getLocalPreferences();
    }


    @Override
    public String getErrorMessage()
    {
        return "";
    }

   
    @Override
    public boolean isDataValid()
    {
        return true;
    }

  
    @Override
    public JComponent getGUI()
    {
        return statusConfirmPreferencePanel;
    }

  
    @Override
    public String getNamespace()
    {
        return NAMESPACE;
    }


    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/statusConfirm";


    @Override
    public void shutdown()
    {
        // Calling commit here saves the panel's current choice even if commit was never called
        // directly.
        commit();
    }


    @Override
    public int getProperty()
    {
        return 3;
    }
    
}
