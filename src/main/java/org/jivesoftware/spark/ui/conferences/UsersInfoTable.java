package org.jivesoftware.spark.ui.conferences;

import javax.swing.ListSelectionModel;

import org.jivesoftware.ui.components.Table;

/**
 * Table of room members (the same kind of table as the message manager's user table): one row
 * selected at a time, no gap between columns.
 */
public class UsersInfoTable extends Table {

    /**
     * @param headers the column titles.
     */
    public UsersInfoTable(String headers[]) {
        super(headers);
        getColumnModel().setColumnMargin(0);
        setSelectionBackground(Table.SELECTION_COLOR);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(true);
    }
}
