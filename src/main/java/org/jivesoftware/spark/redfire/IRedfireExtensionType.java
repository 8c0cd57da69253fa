/*
 * Declares four string constants for invite, accept, deny and disconnect, and a setter for named
 * string values.
 */
package org.jivesoftware.spark.redfire;

public interface IRedfireExtensionType {
	public static final String INVITE = "INVITE";
	public static final String ACCEPT = "ACCEPT";
	public static final String DENY = "DENY";
	public static final String DISCONN = "DISCONN";
	
	public void setValue(String name, String value);
}
