package org.jivesoftware.spark.ui.conferences;

/**
 * Each value is an upper-case string equal to its constant name.
 */
public interface IRoomAffiliation {

	/**
	 * The room owner.
	 */
	public static final String OWNER = "OWNER";
	
	/**
	 * The administrator
	 */
	public static final String ADMIN = "ADMIN";
	
	/**
	 * The member affiliation.
	 */
	public static final String MEMBER = "MEMBER";
	
}
