package org.jivesoftware.ui.components;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * Table over a {@link DefaultTableModel} built from column headers. Cells are read-only unless
 * the table is created editable.
 */
public class Table extends JTable {

    /**
     * Background of selected rows, shared by the tables of the program.
     */
    public static final Color SELECTION_COLOR = new Color(166, 202, 240);

    private final DefaultTableModel tableModel;

    /**
     * Creates a read-only table with the given column headers.
     *
     * @param headers the column headers.
     */
    public Table(String[] headers) {
        this(headers, false);
    }

    /**
     * Creates a table with the given column headers.
     *
     * @param headers the column headers.
     * @param editable whether the cells can be edited.
     */
    public Table(String[] headers, final boolean editable) {
        tableModel = new DefaultTableModel(headers, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return editable;
            }
        };
        setModel(tableModel);
        getTableHeader().setReorderingAllowed(false);
        setFillsViewportHeight(true);
        // Some tables keep a label or a text field in a cell: it shows with the component's text.
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setIcon(value instanceof JLabel ? ((JLabel) value).getIcon() : null);
                super.setValue(value instanceof JLabel ? ((JLabel) value).getText()
                        : value instanceof JTextComponent ? ((JTextComponent) value).getText() : value);
            }
        });
    }

    /**
     * Returns the model, to add or change rows.
     *
     * @return the table model.
     */
    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Removes every row.
     */
    public void clearTable() {
        tableModel.setRowCount(0);
    }
}
