/*
 * Renders list cells whose values are panels, returning each value panel after setting opaque list
 * colors on it. Panels that are empty contact items are also shrunk to a 15x15 size. The dark flag
 * is stored through setColorDark, and the most recently drawn panel is exposed through getPanel.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jivesoftware.spark.ui.ContactItem;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class JPanelRenderer extends JPanel implements ListCellRenderer {
    private final LocalPreferences pref = SettingsManager.getLocalPreferences();
    private  JPanel panel;
    private boolean isDark=false;

    public JPanelRenderer() {
        setOpaque(true);
    }

    public void setColorDark(boolean argDark)
    {
        isDark = argDark;
    }

    public JPanel getPanel() {
        return panel;
    }


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Each list value must be a JPanel; the panel itself is changed and returned as the cell.
        panel = (JPanel) value;

        if(panel instanceof ContactItem)
        {
            // Empty contacts get a 15x15 preferred and maximum size, so they take almost no room
            // in the list.
            if(((ContactItem)panel).isEmptyContact())
            {
                panel.setPreferredSize(new Dimension(15,15));
                panel.setMaximumSize(new Dimension(15,15));
            }

        }
        panel.setOpaque(true);
        // Uses the list's own selection and normal colors, so the look follows the list's
        // settings.
        if (isSelected) {
            panel.setBackground(list.getSelectionBackground());
            panel.setForeground(list.getSelectionForeground());
        } else {
            panel.setBackground(list.getBackground());
            panel.setForeground(list.getForeground());
        }
        return panel;
    }


}
