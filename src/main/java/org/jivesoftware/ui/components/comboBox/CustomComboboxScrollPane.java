/*
 * JScrollPane around a list with the given vertical and horizontal scrollbar policies, set to
 * opaque.
 */
package org.jivesoftware.ui.components.comboBox;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class CustomComboboxScrollPane extends JScrollPane {

    public CustomComboboxScrollPane(final JList list, final int v, final int h) {
        super(list , v , h );
        this.setOpaque(true);
    }
}
