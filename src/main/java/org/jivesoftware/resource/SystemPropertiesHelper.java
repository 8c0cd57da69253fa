/*
 * Runs SystemPropertiesLoader on each call to load system properties. An IOException is logged
 * with its stack trace and swallowed, so callers carry on without learning that the load failed.
 */
package org.jivesoftware.resource;

import dtv.util.config.SystemPropertiesLoader;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemPropertiesHelper {
	
	   public static void initialize() {
		   try {
			SystemPropertiesLoader systemPropertiesLoader = new SystemPropertiesLoader();
			systemPropertiesLoader.loadSystemProperties();
		  
		   } catch (IOException ex) {
			   Logger.getLogger(SystemPropertiesHelper.class).error("CAUGHT EXCEPTION", ex);  
		   }

		
	} 
}
