/*
 * Supplies the black look's borders to callers that work through IBorderFactory. Each getter
 * forwards to the static method of the same name on BlackBorders, so the factory keeps no state,
 * and building several instances gives identical results. Whether a border is shared or newly
 * created is decided inside BlackBorders, not here.
 */
package org.jivesoftware.framework.lookAndFeel.xst.black;

import javax.swing.border.Border;

import org.jivesoftware.framework.lookAndFeel.plaf.IBorderFactory;

/**
 * A factory for retrieving borders.
 */
public class BlackBorderFactory implements IBorderFactory {

	@Override
	public Border getFocusFrameBorder() {
		// Focus frame, button and toggle button borders come from three separate BlackBorders
		// methods, so each can be changed on its own.
		return BlackBorders.getFocusFrameBorder();
	}

	@Override
	public Border getButtonBorder() {
		return BlackBorders.getButtonBorder();
	}

	@Override
	public Border getToggleButtonBorder() {
		return BlackBorders.getToggleButtonBorder();
	}

	@Override
	public Border getTextBorder() {
		// Text components and text fields use different BlackBorders methods, as do spinners and
		// combo boxes below.
		return BlackBorders.getTextBorder();
	}

	@Override
	public Border getSpinnerBorder() {
		return BlackBorders.getSpinnerBorder();
	}

	@Override
	public Border getTextFieldBorder() {
		return BlackBorders.getTextFieldBorder();
	}

	@Override
	public Border getComboBoxBorder() {
		return BlackBorders.getComboBoxBorder();
	}

	@Override
	public Border getTableHeaderBorder() {
		return BlackBorders.getTableHeaderBorder();
	}

	@Override
	public Border getTableScrollPaneBorder() {
		// Table scroll panes get a border of their own, separate from the plain scroll pane border
		// returned by getScrollPaneBorder.
		return BlackBorders.getTableScrollPaneBorder();
	}

	@Override
	public Border getScrollPaneBorder() {
		return BlackBorders.getScrollPaneBorder();
	}

	@Override
	public Border getTabbedPaneBorder() {
		return BlackBorders.getTabbedPaneBorder();
	}

	@Override
	public Border getMenuBarBorder() {
		// Menu bar, menu item and popup menu borders are three separate lookups.
		return BlackBorders.getMenuBarBorder();
	}

	@Override
	public Border getMenuItemBorder() {
		return BlackBorders.getMenuItemBorder();
	}

	@Override
	public Border getPopupMenuBorder() {
		return BlackBorders.getPopupMenuBorder();
	}

	@Override
	public Border getInternalFrameBorder() {
		// Internal frames, palettes, tool bars, desktop icons and progress bars each have their
		// own border getter.
		return BlackBorders.getInternalFrameBorder();
	}

	@Override
	public Border getPaletteBorder() {
		return BlackBorders.getPaletteBorder();
	}

	@Override
	public Border getToolBarBorder() {
		return BlackBorders.getToolBarBorder();
	}

	@Override
	public Border getDesktopIconBorder() {
		return BlackBorders.getDesktopIconBorder();
	}

	@Override
	public Border getProgressBarBorder() {
		return BlackBorders.getProgressBarBorder();
	}

}
