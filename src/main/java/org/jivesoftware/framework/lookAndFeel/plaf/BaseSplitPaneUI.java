/*
 * Split pane UI that behaves like Swing's BasicSplitPaneUI except that the divider it creates is a
 * BaseSplitPaneDivider tied to this UI; createUI returns a fresh instance per call.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class BaseSplitPaneUI extends BasicSplitPaneUI {
	public static ComponentUI createUI(final JComponent c) {
		return new BaseSplitPaneUI();
	}

	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		return new BaseSplitPaneDivider(this);
	}
}
