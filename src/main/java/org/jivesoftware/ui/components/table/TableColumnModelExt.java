package org.jivesoftware.ui.components.table;

import java.util.List;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Interface for extended TableColumnModel. Adds the notion of visibility
 * to columns.
 */
public interface TableColumnModelExt extends TableColumnModel {
    /**
     * Returns the number of columns in this ColumnModel.
     *
     * If columnsInModel is false only the number of visible columns are
     * returned.  If columnsInModel is true the number of columns in this model
     * are counted irrespective of their visibility.
     *
     * @param columnsInModel if true then return the number of columns in model, else
     *      the number of visible columns.
     * @return the number of columns in the model or the number of visible columns.
     */
    int getColumnCount(boolean columnsInModel);

    /**
     * Returns a list of the columns in this ColumnModel.
     * If visibleOnly is true, returns all the visible columns.
     * If visibleOnly is false, returns all the columns in the model,
     * irrespective of their visibility.
     *
     * @param visibleOnly if true then return only the visible columns, otherwise
     *      return all the columns in the model.
     * @return the list of columns
     */
    List<TableColumn> getColumns(boolean visibleOnly);

    /**
     * Returns a TableColumnExt with the given identifier. The returned
     * TableColumnExt might be invisible.
     *
     * @param identifier the column identifier
     * @return the matching column
     */
    TableColumnExt getColumnExt(Object identifier);

    /**
     * Returns a TableColumnExt with the given viewIndex. The returned TableColumnExt
     * might be invisible.
     *
     * @param columnIndex the column index
     * @return the matching column
     */
    TableColumnExt getColumnExt(int columnIndex);

    /**
     * Registers the given TableColumnModelListener.
     *
     * @param listener the listener to add
     */
    @Override
    void addColumnModelListener(TableColumnModelListener listener);

}
