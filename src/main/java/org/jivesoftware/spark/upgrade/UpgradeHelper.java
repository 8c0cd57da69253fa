/*
 * Picks the process-wide upgrade helper once, at class load, by instantiating the class named by
 * the system property whose key is this class's name. If that fails for any reason, this class is
 * used instead, and getInstance returns that single instance.
 */
package org.jivesoftware.spark.upgrade;

import java.io.File;
import java.util.List;

public class UpgradeHelper implements IUpgradeHelper {
	
	
	
	private static final IUpgradeHelper INSTANCE;
	
	
	public static final String SYSTEM_PROPERTY	=	UpgradeHelper.class.getName();
	
	
	
	
	
	static {
		
		IUpgradeHelper instance	=	null;
		
		
    	
    	try {
    		
    		// Class.forName throws when the property is unset, and a failed cast or a missing
    		// no-arg constructor also lands in the catch, so every such problem falls back without
    		// a report.
    		instance	=	 (IUpgradeHelper) Class.forName( System.getProperty(SYSTEM_PROPERTY) ).newInstance();
    		
    	} catch(Throwable ex) {
    		
    		instance	=	new UpgradeHelper();
    		
   		}	
    	
    	INSTANCE		=	instance;
    	
		
	}
	
	
	
	
	
	
	
	public static IUpgradeHelper getInstance() {
		
		return INSTANCE;
	}
	
	
	
	
	
	
	/**
	 * Protected, so a subclass named by the property can call it.
	 */
	protected UpgradeHelper() {
		
	}

	
	
	
	
	
	@Override
	public void deleteDirectory(File upgradeDirectory) {
		
	}
	
	
	
	
	
	@Override
	public String readVersionID(File checkFile) {
		
		return null;
	}
	
	
	



	@Override
	public void checkForUpdates(long delay) {
		
		
	}



	@Override
	public void scheduleForUpdatesChecking() {
		
		
	}



	@Override
	public List<?> findServers() {
		
		return null;
	}


	
}
