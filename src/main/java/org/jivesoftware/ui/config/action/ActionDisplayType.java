package org.jivesoftware.ui.config.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * How a menu item shows its action: as a button (BUTTON) or as a button that opens a pop-up menu
 * (POPUP). Names are matched trimmed and ignoring case.
 */
public final class ActionDisplayType {
	private static final Logger logger_ = Logger.getLogger(ActionDisplayType.class);

	private static final Map<String, ActionDisplayType> values_ = new LinkedHashMap<String, ActionDisplayType>();

	/** Shown as a button. */
	public static final ActionDisplayType BUTTON = new ActionDisplayType("BUTTON");

	/** Shown as a button that opens a pop-up menu. */
	public static final ActionDisplayType POPUP = new ActionDisplayType("POPUP");

	private final String name_;

	private ActionDisplayType(String argName) {
		name_ = argName;
		values_.put(argName, this);
	}

	/**
	 * Returns the display type named by the object's text (a config value or a string).
	 * 
	 * @param argName the name, e.g. "BUTTON"
	 * @return the display type, or null when the name is empty or unknown (logged)
	 */
	public static ActionDisplayType forName(Object argName) {
		if (argName == null) {
			return null;
		}
		String name = argName.toString().trim().toUpperCase();
		if (name.length() == 0) {
			return null;
		}
		ActionDisplayType type = values_.get(name);
		if (type == null) {
			logger_.warn("unknown action display type [" + argName + "]");
		}
		return type;
	}

	/**
	 * @return the upper-case name, e.g. "BUTTON"
	 */
	public String getName() {
		return name_;
	}

	@Override
	public String toString() {
		return name_;
	}
}
