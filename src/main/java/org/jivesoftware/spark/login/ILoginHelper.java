/*
 * Login state names that LoginHelper stores and compares; LOGIN_INPUT is its initial state.
 */
package org.jivesoftware.spark.login;

public interface ILoginHelper {
	public static final String LOGIN_INPUT = "LOGIN_INPUT";
	public static final String LOGIN_OK = "LOGIN_OK";
	public static final String LOGIN_WAITING = "LOGIN_WAITING";
}
