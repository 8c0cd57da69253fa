/*
 * Declares three string constants, each equal to its own name, for paint modes.
 */
package org.jivesoftware.spark.ui.lanch;

public interface ImagePaintMode {

	public static final String WAITING = "WAITING";
	public static final String VER_LAYOUT = "VER_LAYOUT";
	public static final String HOR_LAYOUT = "HOR_LAYOUT";

}
