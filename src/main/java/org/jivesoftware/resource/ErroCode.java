/*
 * Shared string codes held in public static, non-final fields, so any code can reassign them; both
 * start with the same value.
 */
package org.jivesoftware.resource;

public class ErroCode {

	public static String erro_blank = "BLANK";
	
	
	public static String no_response = "BLANK";
	
}
