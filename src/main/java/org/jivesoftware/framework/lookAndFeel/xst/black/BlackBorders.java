package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.border.Border;

import com.jtattoo.plaf.BaseBorders;
import com.jtattoo.plaf.graphite.GraphiteBorders;

/**
 * The borders of the Black look and feel. The text, menu, table, scroll and tool bar borders
 * are JTattoo's base borders; buttons and internal frames, which the base set lacks, take the
 * Graphite ones the Black theme is modelled on.
 */
public class BlackBorders extends BaseBorders {

	public static Border getButtonBorder() {
		return GraphiteBorders.getButtonBorder();
	}

	/**
	 * Toggle buttons share the button border.
	 */
	public static Border getToggleButtonBorder() {
		return getButtonBorder();
	}

	public static Border getInternalFrameBorder() {
		return GraphiteBorders.getInternalFrameBorder();
	}

}
