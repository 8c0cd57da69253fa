/*
 * Sets the spacing of the tab area, tabs and content border once in installDefaults, then draws
 * through the paint hooks BasicTabbedPaneUI calls while painting a tabbed pane. Colours come from
 * getSelectedColor and getLineColor at each paint, so a skin change shows on the next repaint, and
 * subclasses swap a colour or the spacing by overriding those methods and installDefaults. The
 * content line is placed with the tab area size the base class computed during layout.
 */
package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * Flat tab look that follows the skin colour: the selected tab is filled with a light shade of
 * the skin colour and underlined, the others are plain text; a single line separates the tabs
 * from the content, and no focus rectangle is drawn.
 */
public class CustomTabbedPaneUI extends BasicTabbedPaneUI {

    /**
     * Swing calls this factory when the UI is installed; each pane gets its own instance because
     * the base class keeps per-pane state such as tabPane, runCount and the tab rectangles.
     */
    public static ComponentUI createUI(JComponent c) {
        return new CustomTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
        // The base call loads the default insets from the look and feel, so the values below must
        // be set after it or they would be overwritten.
        super.installDefaults();
        tabInsets = new Insets(3, 10, 3, 10);
        selectedTabPadInsets = new Insets(0, 0, 0, 0);
        tabAreaInsets = new Insets(2, 2, 0, 2);
        // The single top pixel of content inset leaves room for the line paintContentBorder draws
        // between tabs and content.
        contentBorderInsets = new Insets(1, 0, 0, 0);
    }

    /**
     * Colour of the selected tab and of the separating line.
     */
    protected Color getSelectedColor() {
        // Computed on every call rather than cached, so the fill follows the current skin colour.
        return ColorUtil.getSysLighterColor(0.3);
    }

    protected Color getLineColor() {
        return ColorUtil.getSystemColor();
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y,
            int w, int h, boolean isSelected) {
        // Unselected tabs get no fill, so the pane's own background shows behind them.
        if (isSelected) {
            g.setColor(getSelectedColor());
            g.fillRect(x, y, w, h);
        }
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y,
            int w, int h, boolean isSelected) {
        if (isSelected) {
            g.setColor(getLineColor());
            // The underline sits on the edge facing the content: the bottom edge unless tabs are
            // at the bottom. For x=10, y=0, w=50, h=20 it runs from (10,19) to (59,19).
            if (tabPlacement != BOTTOM) {
                g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
            } else {
                g.drawLine(x, y, x + w - 1, y);
            }
        }
    }

    /**
     * Left empty so no focus rectangle is drawn around the selected tab.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects,
            int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        // Only the size is taken from the bounds; the origin comes from the insets because
        // painting happens in the pane's own coordinates.
        Rectangle area = tabPane.getBounds();
        Insets insets = tabPane.getInsets();
        int width = area.width - insets.left - insets.right;
        int height = area.height - insets.top - insets.bottom;
        int x = insets.left;
        int y = insets.top;
        g.setColor(getLineColor());
        // The line marks the edge between tab area and content. With top placement, top inset 0
        // and a tab area 24 px high, it is drawn at y=24 across the full inner width.
        switch (tabPlacement) {
            case BOTTOM:
                // For bottom tabs the tab area height is subtracted from the inner bottom edge,
                // and the line sits one pixel above that boundary.
                int bottom = y + height - calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                g.drawLine(x, bottom - 1, x + width - 1, bottom - 1);
                break;
            case LEFT:
                int left = x + calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                g.drawLine(left, y, left, y + height - 1);
                break;
            case RIGHT:
                int right = x + width - calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                g.drawLine(right - 1, y, right - 1, y + height - 1);
                break;
            default:
                int top = y + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                g.drawLine(x, top, x + width - 1, top);
                break;
        }
    }
}
