package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Tab look of the selection dialogs: the selected tab's title is bold, and the tabs leave some
 * extra room so that switching between bold and plain does not shift them.
 */
public class SelectorTabbedPaneUI extends CustomTabbedPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new SelectorTabbedPaneUI();
    }

    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        FontMetrics bold = tabPane.getFontMetrics(tabPane.getFont().deriveFont(Font.BOLD));
        return super.calculateTabWidth(tabPlacement, tabIndex, bold);
    }

    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics,
            int tabIndex, String title, Rectangle textRect, boolean isSelected) {
        if (isSelected) {
            font = font.deriveFont(Font.BOLD);
            metrics = tabPane.getFontMetrics(font);
        }
        super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
    }
}
