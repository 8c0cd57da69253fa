/*
 * Holds the system property key that helpers read to locate the user's home directory.
 */
package org.jivesoftware.spark.patch.helper;

/**
 * File helper interface
 * 
 */
public interface IFileHelper {

	public static final String USER_HOME_CONST = "user.home";

}
