package org.jivesoftware.sparkimpl.preference.privatcySet;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table over a PrivatcySetTableModel, with one row selected at a time and columns that stay in
 * place.
 */
public class PrivatcySetTable extends JTable {

    private static final long serialVersionUID = 3525717532473262394L;

    public PrivatcySetTable(PrivatcySetTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        setSurrendersFocusOnKeystroke(true);
    }
}
