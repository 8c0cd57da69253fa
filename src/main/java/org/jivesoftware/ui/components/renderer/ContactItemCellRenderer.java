/*
 * Draws each cell of a list whose items are themselves panels, restyling the item panel and
 * returning it as the cell. A selected row takes the user's chosen color from the private
 * preferences, with white text. Other rows alternate between two lighter system shades. The most
 * recently drawn panel is kept and exposed through getPanel.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class ContactItemCellRenderer extends JPanel implements ListCellRenderer {
    private final LocalPreferences pref = SettingsManager.getLocalPreferences();
    private JPanel panel;

    public ContactItemCellRenderer() {
        setOpaque(true);
    }

    public JPanel getPanel() {
        return panel;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Each list value must be a JPanel; the value itself is returned, so its state carries
        // over between paints.
        panel = (JPanel) value;
        // The color is read again on each call, so a changed preference shows on the next repaint.
        Color bc =  ColorUtil.parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
        panel.setOpaque(false);
        if (isSelected) {
            panel.setOpaque(true);
            panel.setBackground(bc);
            panel.setForeground(Color.WHITE);
        } else
        {
            // Even rows get the system color lightened by 0.08 and odd rows the default
            // lightening, giving stripes: row 0 and row 2 match, row 1 differs.
            if(index % 2 == 0)
            {
                panel.setBackground(ColorUtil.getSysLighterColor(0.08));
                panel.setForeground(list.getForeground());
            }else if (index % 2 == 1)
            {
                panel.setBackground(ColorUtil.getSysLighterColor());
                panel.setForeground(list.getForeground());
            }

        }
        return panel;
    }


}
