/*
 * Menu item UI for radio button items that swaps in the RadioButtonMenuItem.checkIcon UI default
 * as its check icon.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BaseRadioButtonMenuItemUI extends BaseMenuItemUI {

	public static ComponentUI createUI(final JComponent b) {
		return new BaseRadioButtonMenuItemUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Assigned after super.installDefaults, so this icon is the one left in place.
		checkIcon = UIManager.getIcon("RadioButtonMenuItem.checkIcon");
	}

}
