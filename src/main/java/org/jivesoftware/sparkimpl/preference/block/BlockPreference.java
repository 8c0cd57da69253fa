/*
 * Preference entry for block settings. It supplies its title, list name, tooltip and icon from
 * resources, and returns an empty BlockPanel as its GUI. load starts a SwingWorker that pauses 50
 * ms and then fetches LocalPreferences in construct. commit saves settings through
 * SettingsManager, and shutdown delegates to commit. isDataValid always returns true and
 * getErrorMessage an empty string.
 */
package org.jivesoftware.sparkimpl.preference.block;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class BlockPreference implements Preference
{	
	 private BlockPanel blockPanel = new BlockPanel();
	    
	    /**
	     * The id of this preference.
	     */
	    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/block";
	      
	    
	    public BlockPreference() 
	{}

	
	public String getTitle() 
	{	
		return Res.getString("title.block");
		
	}   

	
	public String getListName() 
	{	
		return Res.getString("title.block");		
	}

	
	public String getTooltip() 
	{
		return Res.getString("tooltip.block");
	}

	
	public Icon getIcon() 
	{
		return SparkRes.getImageIcon("SETTING_CONTACT_FOBIDDEN_IMAGE");		
	}
	
	public void load() 
	{            
        // The preferences are fetched on the worker's thread, so load returns right after start.
        SwingWorker thread = new SwingWorker()
        {
            LocalPreferences localPreferences;
            
            public Object construct()
            {
                try
                {
                    // An interruption only cuts the pause short; the preferences are still
                    // fetched.
                    Thread.sleep(50);
                } 
                catch (InterruptedException e)
                {
                    // Ignore
                }
                
                localPreferences = SettingsManager.getLocalPreferences();
                      
                return localPreferences;
            }
            
            public void finished()
            {
            } 
        };
        
        thread.start();
	}	

	
	public void commit() 
	{
		
		SettingsManager.getLocalPreferences();
		// Save preferences
        SettingsManager.saveSettings();
	}

	
	public Object getData() 
	{		

		return SettingsManager.getLocalPreferences();
	}


	
	public String getErrorMessage() 
	{		
		return "";
	}

	
	public boolean isDataValid() 
	{		 
	  return true;
	}
		

	
	public JComponent getGUI() 
	{		  
	  return blockPanel;
	}

	
	public String getNamespace() 
	{		
		return NAMESPACE;
	}


	
	public void shutdown() 
	{		
		// Closing the preference saves settings through the same path as commit.
		commit();		
	}


	
	public int getProperty() 
	{	
		return 1;
	}	
}
