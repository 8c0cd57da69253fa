package org.jivesoftware.ui.components.TextFields.selector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo box popup that lays the items out in several columns, row by row, so that a short list
 * such as the twelve months fits in a small square instead of one long column.
 */
public class MultipleComboPopup extends BasicComboPopup {

    /** Number of items in each row of the popup. */
    private static final int COLUMNS = 4;

    public MultipleComboPopup(JComboBox combo) {
        super(combo);
    }

    @Override
    protected void configureList() {
        super.configureList();
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(Math.max(1, (comboBox.getItemCount() + COLUMNS - 1) / COLUMNS));
    }

    @Override
    protected void configureScroller() {
        super.configureScroller();
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    @Override
    public void show() {
        list.setVisibleRowCount(Math.max(1, (comboBox.getItemCount() + COLUMNS - 1) / COLUMNS));
        super.show();
    }
}
