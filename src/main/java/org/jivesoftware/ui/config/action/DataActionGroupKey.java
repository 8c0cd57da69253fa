package org.jivesoftware.ui.config.action;

import java.io.Serializable;

/**
 * Names the group of actions an action is asked for in (for example the actions of one data
 * view). Keys with the same name are equal.
 */
public class DataActionGroupKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name_;

	public DataActionGroupKey(String argName) {
		if (argName == null) {
			throw new NullPointerException("group name");
		}
		name_ = argName;
	}

	public String getName() {
		return name_;
	}

	@Override
	public boolean equals(Object argObj) {
		return argObj instanceof DataActionGroupKey && name_.equals(((DataActionGroupKey) argObj).name_);
	}

	@Override
	public int hashCode() {
		return name_.hashCode();
	}

	@Override
	public String toString() {
		return name_;
	}
}
