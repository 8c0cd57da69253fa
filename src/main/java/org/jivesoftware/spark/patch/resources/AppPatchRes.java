package org.jivesoftware.spark.patch.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts and settings of the patcher (the application name, the patch download address
 * and the texts of the patch installer window). They live in the bundle
 * <code>org/jivesoftware/spark/patch/resources/patch</code>.
 */
public class AppPatchRes {

	private static final ResourceBundle prb = ResourceBundle.getBundle("org/jivesoftware/spark/patch/resources/patch");

	private AppPatchRes() {
	}

	/**
	 * Returns the value stored under the key. A key the bundle does not hold is written to
	 * standard error and returned as it is.
	 *
	 * @param propertyName the key.
	 * @return the value.
	 */
	public static final String getString(String propertyName) {
		try {
			return prb.getString(propertyName);
		} catch (MissingResourceException e) {
			System.err.println("No patcher text for the key " + propertyName);
			return propertyName;
		}
	}
}
