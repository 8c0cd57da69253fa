package org.jivesoftware.framework.lookAndFeel.plaf;

import java.awt.Color;

/**
 * Colour arithmetic of the look and feel. Hands on to JTattoo's
 * {@link com.jtattoo.plaf.ColorHelper}, which cannot be subclassed.
 */
public class ColorHelper {

	private ColorHelper() {
	}

	public static Color createColor(final int r, final int g, final int b) {
		return com.jtattoo.plaf.ColorHelper.createColor(r, g, b);
	}

	public static Color[] createColorArr(final Color c1, final Color c2, final int steps) {
		return com.jtattoo.plaf.ColorHelper.createColorArr(c1, c2, steps);
	}

	/**
	 * @param p percent (0..100) to move towards white.
	 */
	public static Color brighter(final Color c, final double p) {
		return com.jtattoo.plaf.ColorHelper.brighter(c, p);
	}

	/**
	 * @param p percent (0..100) to move towards black.
	 */
	public static Color darker(final Color c, final double p) {
		return com.jtattoo.plaf.ColorHelper.darker(c, p);
	}

	public static Color median(final Color c1, final Color c2) {
		return com.jtattoo.plaf.ColorHelper.median(c1, c2);
	}

	public static int getGrayValue(final Color c) {
		return com.jtattoo.plaf.ColorHelper.getGrayValue(c);
	}

	public static int getGrayValue(final Color[] ca) {
		return com.jtattoo.plaf.ColorHelper.getGrayValue(ca);
	}

	public static Color toGray(final Color c) {
		return com.jtattoo.plaf.ColorHelper.toGray(c);
	}

}
