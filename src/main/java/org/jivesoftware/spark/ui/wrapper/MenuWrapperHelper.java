/*
 * Lazily created singleton that returns the Swing panel that menu items are attached to for a
 * given menu key.
 */
package org.jivesoftware.spark.ui.wrapper;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.manager.SparkManager;

public class MenuWrapperHelper {
	
	private static MenuWrapperHelper instance_;
	
	
	
	private MenuWrapperHelper(){}
	
	
	
	public static MenuWrapperHelper getInstance(){
		
		if(instance_==null){
			
			instance_ = new MenuWrapperHelper();
		}
		
		
		return instance_;
	}
	
	
	
	
	
	/**
	 * Only "MAIN_WINDOW" maps, to the status bar's command panel; any other key, including null,
	 * returns null.
	 */
	public JPanel getMenuRoot(String argMenuKey){
		
		if("MAIN_WINDOW".equals(argMenuKey)){
			// add to main window's menu tool bar
			return SparkManager.getWorkspace().getStatusBar().getCommandPanel();
		}
		return null;
		
	}

}
