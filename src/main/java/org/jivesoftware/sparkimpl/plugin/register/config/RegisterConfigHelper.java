/*
 * Tells the inherited config loader which file name to load and which object to build for each
 * element type: RegisterRootConfig for the root and rule-list elements, and RegisterRuleConfig for
 * each rule.
 */
package org.jivesoftware.sparkimpl.plugin.register.config;

import dtv.util.config.ConfigHelper;
import dtv.util.config.IConfigObject;

public class RegisterConfigHelper extends ConfigHelper<RegisterRootConfig> {
	
	protected String getConfigFileName(){
		return "RegisterConfig";
	}
	
	 @Override
	 protected IConfigObject getConfigObject(String argTagName, String argDtype, String argSourceDescription) {
			
			// Types compare case-insensitively, and any other type falls through to the inherited
			// handling.
			if ("root".equalsIgnoreCase(argDtype)) {
				return new RegisterRootConfig();
			} else if ("registerRules".equalsIgnoreCase(argDtype)) {
				return new RegisterRootConfig();
			} else if ("registerRule".equalsIgnoreCase(argDtype)) {
				return new RegisterRuleConfig();
			} else {
				return super.getConfigObject(argTagName, argDtype, argSourceDescription);
			}

	}

}
