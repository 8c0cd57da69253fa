/*
 * Collects parsed rule objects under their names and lets callers look one up by field name,
 * logging a warning when none matches.
 */
package org.jivesoftware.sparkimpl.plugin.register.config;

import dtv.util.config.AbstractParentConfig;
import dtv.util.config.IConfigObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RegisterRootConfig extends AbstractParentConfig {
	 private static final Logger logger_ = Logger.getLogger(RegisterRootConfig.class);
	/**
	 * Keyed by each rule's name, so a later rule with the same name replaces the earlier one.
	 */
	private final Map<String, RegisterRuleConfig> registerRuleMap_; 
	public RegisterRootConfig(){
		registerRuleMap_=new HashMap<String, RegisterRuleConfig>();
	}
	@Override
	public void setConfigObject(String argKey, IConfigObject argValue) {

		if(argValue instanceof RegisterRuleConfig){
			RegisterRuleConfig registerRule=(RegisterRuleConfig)argValue;
			registerRuleMap_.put(registerRule.getName(), registerRule);
		} else {
			super.warnUnsupported(argKey, argValue);
		}
	}

	public RegisterRuleConfig getFieldRule(String field) {
		RegisterRuleConfig rrc=registerRuleMap_.get(field);
		// A missing rule is reported but not fatal: the caller gets null and must handle it.
		if (rrc == null) {
			logger_.warn(new StringBuilder("no voucher register config for currency id '")
					.append(field).append("'").toString());
		}
		return rrc;
	}
}
