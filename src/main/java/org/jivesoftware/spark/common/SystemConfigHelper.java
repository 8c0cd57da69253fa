package org.jivesoftware.spark.common;

import dtv.util.config.AbstractValueConfig;
import dtv.util.config.ConfigHelper;
import dtv.util.config.ConfigUtils;
import dtv.util.config.IConfigObject;
import dtv.util.config.MapConfig;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * Reads SystemConfig.xml (class-path root) and gives its entries by path. A path names the
 * elements from the root element down, e.g. "System", "SystemConfig", "Server", "Connection",
 * "DefaultHost"; names must match exactly. A missing entry is logged and yields null (getString,
 * getBigDecimal, getObject), false (getBoolean) or 0 (getInt).
 */
public class SystemConfigHelper extends ConfigHelper<MapConfig> {
	private static final Logger logger_ = Logger.getLogger(SystemConfigHelper.class);

	private static final String CONFIG_FILE_NAME = "SystemConfig";

	@Override
	protected String getConfigFileName() {
		return CONFIG_FILE_NAME;
	}

	/**
	 * @param path element names from the root element down
	 * @return the configuration node at the path, or null
	 */
	public IConfigObject getObject(String... path) {
		if (path == null || path.length == 0 || getRootConfig() == null || !path[0].equals(getRootTag())) {
			logger_.warn("no entry " + describe(path) + " in " + CONFIG_FILE_NAME + ".xml");
			return null;
		}
		IConfigObject current = getRootConfig();
		for (int i = 1; i < path.length; i++) {
			current = (current instanceof MapConfig) ? ((MapConfig) current).getMap().get(path[i]) : null;
			if (current == null) {
				logger_.warn("no entry " + describe(path) + " in " + CONFIG_FILE_NAME + ".xml");
				return null;
			}
		}
		return current;
	}

	/**
	 * @return the text of the entry, or null
	 */
	public String getString(String... path) {
		IConfigObject config = getObject(path);
		return config == null ? null : config.toString();
	}

	/**
	 * @return whether the entry is true; false when missing
	 */
	public boolean getBoolean(String... path) {
		return ConfigUtils.toBoolean(getObject(path));
	}

	/**
	 * @return the entry as a number; 0 when missing or not a number
	 */
	public int getInt(String... path) {
		IConfigObject config = getObject(path);
		if (config == null) {
			return 0;
		}
		Object value = (config instanceof AbstractValueConfig) ? ((AbstractValueConfig<?>) config).getValue() : null;
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(config.toString().trim());
		} catch (NumberFormatException ex) {
			logger_.error("entry " + describe(path) + " is not a number: [" + config + "]");
			return 0;
		}
	}

	/**
	 * @return the entry as a decimal; null when missing or not a number
	 */
	public BigDecimal getBigDecimal(String... path) {
		IConfigObject config = getObject(path);
		if (config == null) {
			return null;
		}
		Object value = (config instanceof AbstractValueConfig) ? ((AbstractValueConfig<?>) config).getValue() : null;
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		try {
			return new BigDecimal(config.toString().trim());
		} catch (NumberFormatException ex) {
			logger_.error("entry " + describe(path) + " is not a number: [" + config + "]");
			return null;
		}
	}

	private static String describe(String[] path) {
		return path == null ? "[]" : "[" + String.join("/", path) + "]";
	}
}
