package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.jtattoo.plaf.BasePanelUI;

/**
 * Panel UI of the Black look and feel. Panels take the theme's background colour, which the
 * Black theme sets; one instance serves every panel.
 */
public class BlackPanelUI extends BasePanelUI {

	private static BlackPanelUI panelUI = null;

	public static ComponentUI createUI(final JComponent c) {
		if (panelUI == null) {
			panelUI = new BlackPanelUI();
		}
		return panelUI;
	}

}
