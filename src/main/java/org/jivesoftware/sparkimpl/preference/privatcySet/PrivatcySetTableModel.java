package org.jivesoftware.sparkimpl.preference.privatcySet;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a privacy table: column 0 the field's label, column 1 its visibility text (edited
 * in the table), and a column 2 that is not shown and holds the field's property key. The table
 * shows as many columns as there are column names.
 */
public class PrivatcySetTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -1794563140861265230L;

    private final String[] columnNames;
    private final Object[][] data;

    /**
     * @param columnNames the names of the columns shown.
     * @param data        the rows; each may hold more values than there are columns shown.
     */
    public PrivatcySetTableModel(String[] columnNames, Object[][] data) {
        this.columnNames = columnNames;
        this.data = data;
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        return data[row][column];
    }

    /**
     * Only the visibility column is edited.
     */
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public void setValueAt(Object value, int row, int column) {
        data[row][column] = value;
        fireTableCellUpdated(row, column);
    }
}
