/*
 * Integer card type codes, spaced five apart, from DEFAULT 0 to SCHOOL 15.
 */
package org.jivesoftware.sparkimpl.profile;

public interface ICardType {

	public static final int DEFAULT = 0;
	public static final int ORG = 5;
	public static final int BIZ = 10;
	public static final int SCHOOL = 15;

}
