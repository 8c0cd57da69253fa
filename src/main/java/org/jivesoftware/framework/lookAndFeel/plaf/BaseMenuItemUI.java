/*
 * Menu item UI installed under the MenuItemUI key; all of its behaviour is inherited.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Menu item UI: JTattoo's {@link com.jtattoo.plaf.BaseMenuItemUI}.
 */
public class BaseMenuItemUI extends com.jtattoo.plaf.BaseMenuItemUI {

	/**
	 * Each menu item gets its own instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BaseMenuItemUI();
	}

}
