/*
 * Popup menu using the custom popup UI, whose items added through add(JMenuItem) get an icon, a
 * 10-pixel icon gap and 5-pixel side margins, and whose separators use the custom separator UI.
 * Cancelling the popup resets the workspace icon.
 */
package org.jivesoftware.ui.components.popupmenu;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.ui.components.menu.CustomPopupMenuUI;
import org.jivesoftware.ui.components.menu.CustomSeparatorUI;

/**
 * Popup menu with a custom UI and a non-painting inset border.
 */
public class ShadowPopupMenu extends JPopupMenu {

	// ======================================================================
	// Constructor
	// ======================================================================
	/**
	 * Create a decorated jpopupmenu.
	 */
	public ShadowPopupMenu() {
		this.setUI(new CustomPopupMenuUI());

		this.setBorder(new InsetsBorder());
	}

	public JMenuItem add(JMenuItem menuItem) {
		if (menuItem.getIcon() == null) {
			menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
		}
		menuItem.setIconTextGap(10);
		menuItem.setMargin(new Insets(0, 5, 0, 5));
		return super.add(menuItem);
	}

	@Override
	protected void firePopupMenuCanceled() {
		super.firePopupMenuCanceled();
		// Runs after listeners have been told of the cancel, so the workspace icon is reset
		// whenever the popup is dismissed without a choice.
		SparkManager.getWorkspace().setDeactiveIcon();
	}

	public void addSeparator() {
		Separator sp = new Separator();
		sp.setUI(new CustomSeparatorUI());
		add(sp);
	}

	// ======================================================================
	// Helpers
	// ======================================================================

	// insets used by the popup border
	public Insets getPopupBorderInsets(Component c) {
		// Fixed insets that ignore the component: 3 at the top, 8 on each side and 22 at the
		// bottom.
		return new Insets(3, 8, 22, 8);
	}

}
