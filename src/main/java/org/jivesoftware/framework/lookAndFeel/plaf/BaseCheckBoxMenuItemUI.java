/*
 * Menu item UI for check box items that swaps in the CheckBoxMenuItem.checkIcon UI default as its
 * check icon.
 */
package org.jivesoftware.framework.lookAndFeel.plaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BaseCheckBoxMenuItemUI extends BaseMenuItemUI {

	public static ComponentUI createUI(final JComponent c) {
		return (new BaseCheckBoxMenuItemUI());
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Assigned after super.installDefaults, so this icon is the one left in place.
		checkIcon = UIManager.getIcon("CheckBoxMenuItem.checkIcon");
	}

}
