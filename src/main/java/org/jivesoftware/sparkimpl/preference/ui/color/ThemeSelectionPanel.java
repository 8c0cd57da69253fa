/*
 * Shows theme skins and color swatches drawn by a ThemeSelectionPainter, and turns a click on one
 * into a skin or color change through the ChooseColor singleton. The painter supplies two maps,
 * one from screen rectangles to skins and one from screen rectangles to colors, and the mouse
 * listener searches them by the click point. Skin rectangles are searched first, so a point lying
 * in both kinds changes the skin only. The panel is transparent and stays out of focus traversal.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.container.theme.config.SkinObject;

public class ThemeSelectionPanel extends JXPanel {

	/**
	 * Replaced on each setBackgroundPainter call, so clean() acts only on the latest painter.
	 */
	private ThemeSelectionPainter<Object> themeSelectionPainter;

	public ThemeSelectionPanel(int themeWidth, int themeHeight) {
		setOpaque(false);
		setRequestFocusEnabled(false);
		setInheritsPopupMenu(true);
		setBackgroundPainter(themeWidth, themeHeight);
	}

	@Override
	public boolean isFocusTraversable() {

		return false;
	}

	public void setBackgroundPainter(int themeWidth, int themeHeight) {
		themeSelectionPainter = new ThemeSelectionPainter<Object>(themeWidth, themeHeight);
		setBackgroundPainter(themeSelectionPainter);
		final Map<Rectangle, SkinObject> recMap = themeSelectionPainter.getRecMap();
		final Map<Rectangle, Color> colorMap = themeSelectionPainter.getColorMap();

		// Each call adds another listener, and listeners from earlier calls stay attached with the
		// maps of their own painter.
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				for (Rectangle rec : recMap.keySet()) {
					if (rec.contains(e.getPoint())) {
						SkinObject skinObject = recMap.get(rec);
						ChooseColor.getInstance().fireSkinChanged(skinObject);
						return;
					}
				}
				for (Rectangle rec : colorMap.keySet()) {
					if (rec.contains(e.getPoint())) {
						if (colorMap.get(rec) != Color.white) {
							ChooseColor.getInstance().fireColorChanged(colorMap.get(rec));
						} else {
							// The white swatch opens the full color chooser dialog
							IWindow existWindow = WindowHelper.getInstance().lookupWindow(SwatchDialog.class.getName());
							if (existWindow != null) {
								// Reuses an already registered SwatchDialog rather than creating a
								// second one.
								existWindow.display(null, true, false);
								return;
							} else {
								SwatchDialog dialog = new SwatchDialog();
								dialog.display(null, true, false);
							}
						}
						return;
					}
				}
				return;

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {
				for (Rectangle rec : recMap.keySet()) {
					if (rec.contains(e.getPoint())) {
						// Only the entry point is tested, so the hand cursor is set just when the
						// pointer enters the panel directly over a rectangle.
						setCursor(GraphicUtils.HAND_CURSOR);
						return;
					}
				}
				for (Rectangle rec : colorMap.keySet()) {
					if (rec.contains(e.getPoint())) {
						setCursor(GraphicUtils.HAND_CURSOR);
						return;
					}
				}
			}
		});
	}

	public void clean() {
		themeSelectionPainter.clean();
		removeAll();
	}

}
