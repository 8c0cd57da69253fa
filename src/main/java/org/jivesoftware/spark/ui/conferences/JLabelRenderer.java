package org.jivesoftware.spark.ui.conferences;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table cell whose value is a JLabel by showing that label itself (bookmark icons in
 * the room browser), in the table's selection colours when the row is selected.
 */
public class JLabelRenderer implements TableCellRenderer {

    public JLabelRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        JLabel label = value instanceof JLabel ? (JLabel) value : new JLabel(value == null ? "" : value.toString());
        label.setOpaque(isSelected);
        label.setHorizontalAlignment(JLabel.CENTER);
        if (isSelected) {
            label.setBackground(table.getSelectionBackground());
            label.setForeground(table.getSelectionForeground());
        }
        else {
            label.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }
        return label;
    }
}
