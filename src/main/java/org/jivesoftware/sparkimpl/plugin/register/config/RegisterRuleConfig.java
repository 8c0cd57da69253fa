/*
 * Holds one rule's settings, filled key by key as the loader hands over child values: its name, an
 * enable flag, and a mapping table and field.
 */
package org.jivesoftware.sparkimpl.plugin.register.config;

import dtv.util.config.AbstractParentConfig;
import dtv.util.config.ConfigUtils;
import dtv.util.config.IConfigObject;

public class RegisterRuleConfig extends AbstractParentConfig {
	
	private String name_;
	
	/**
	 * Stays enabled unless the config sets RegisterEnable otherwise.
	 */
	private boolean registerEnable_ = true;
	
	private String mappingTable_;
	private String mappingField_;

	@Override
	public void setConfigObject(String argKey, IConfigObject argValue) {

		// Keys match case-insensitively, and unknown ones only raise a warning; any string setting
		// that is never given leaves its field null.
		if ("RegisterEnable".equalsIgnoreCase(argKey)) {
			registerEnable_ = ConfigUtils.toBoolean(argValue);
		} else if ("MappingTable".equalsIgnoreCase(argKey)) {
			mappingTable_ = argValue.toString();
		} else if ("MappingField".equalsIgnoreCase(argKey)) {
			mappingField_ = argValue.toString();
		} else if ("name".equalsIgnoreCase(argKey)) {
			name_ = argValue.toString();
		} else {
			warnUnsupported(argKey, argValue);
		}
	}

	public String getName() {
		return name_;
	}

	public boolean getRegisterEnable() {
		return registerEnable_;
	}

	public String getMappingTable() {
		return mappingTable_;
	}
	
	public String getMappingField() {
		return mappingField_;
	}
}
