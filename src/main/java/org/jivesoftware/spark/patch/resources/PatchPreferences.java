/*
 * Loads config/config.properties under the working directory once per instance and answers the
 * stored version, falling back to 1.0.0 when the key or file is missing.
 */
package org.jivesoftware.spark.patch.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Patch properties
 * 
 */
public class PatchPreferences {

	private final Properties props;

	/**
	 * Constructor
	 */
	public PatchPreferences() {
		props = new Properties();
		// A missing or unreadable file only prints a stack trace, leaving props empty so
		// getVersion returns the default.
		try (FileInputStream in = new FileInputStream(getSettingsFile())) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get version
	 * 
	 * @return version
	 */
	public String getVersion() {
		return props.getProperty("version", "1.0.0");
	}

	/**
	 * Get property file
	 * 
	 * @return property file
	 */
	public File getSettingsFile() {
		File file = new File(System.getProperty("user.dir"), "config");
		if (!file.exists()) {
			// Asking for the path creates the config directory even when the caller only reads.
			file.mkdirs();
		}
		return new File(file, "config.properties");
	}

}
