/*
 * Swing builds this UI per table through createUI; installUI calls the base setup first and then
 * overrides its grid, spacing, row height and colours.
 */
package org.jivesoftware.ui.components.table;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;

/**
 * Flat table look: no grid lines, taller rows, white background and a plain header.
 */
public class CustomTableUI extends BasicTableUI {

    private static final int ROW_HEIGHT = 24;

    public static ComponentUI createUI(JComponent c) {
        return new CustomTableUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // The cast assumes the UI is installed only on a JTable.
        JTable t = (JTable) c;
        t.setShowGrid(false);
        // With the grid hidden, zero spacing lets cell backgrounds touch with no gaps between
        // them.
        t.setIntercellSpacing(new Dimension(0, 0));
        t.setRowHeight(ROW_HEIGHT);
        t.setBackground(Color.WHITE);
        JTableHeader header = t.getTableHeader();
        // A table whose header was removed returns null here, so that step is skipped.
        if (header != null) {
            header.setBackground(Color.WHITE);
        }
    }
}
