/*
 * Supplies a single shared ColorUIResource with RGB 22, 39, 58; every caller gets the same
 * instance.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.plaf.ColorUIResource;

public class BlackColorHelper {

	private static final ColorUIResource black = new ColorUIResource(22, 39, 58);


	public static ColorUIResource getBlack() {
		return black;
	}

}
