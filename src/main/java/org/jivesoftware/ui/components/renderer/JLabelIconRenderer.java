/*
 * Renders list cells whose values are JLabels by copying their text and icon onto itself and
 * returning a padded panel that wraps it. The renderer tracks pointer entry and exit in a flag,
 * and each call picks colors from that flag and the selection state. The selected color comes from
 * the user's private preferences.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class JLabelIconRenderer extends JLabel implements ListCellRenderer
{
    private final LocalPreferences pref = SettingsManager.getLocalPreferences();
    private boolean focused;
    private JPanel panel;
    public JLabelIconRenderer()
    {
         panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());
        // Insets of 2 top and bottom, 15 left and 10 right pad the text within each cell, which is
        // why the panel, not the label, is returned.
        panel.add(this,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,15,2,10), 0, 0));
        setOpaque(false);
        addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e)
            {
                focused = true;
            }
            public void mouseExited(MouseEvent e)
            {
                focused = false;
            }
        });
    }
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        Color bc = ColorUtil.parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
        setHorizontalAlignment(JLabel.LEFT);
        // Hovered but unselected only sets black text and leaves opacity as the previous call set
        // it.
        if(focused&&!isSelected)
        {
            setForeground(Color.BLACK);
        } else if (isSelected)
        {
            setOpaque(true);
            setBackground(bc);
            setForeground(Color.WHITE);
        }else
        {
            setOpaque(false);
            setForeground(Color.BLACK);
        }
        // Each value must be a JLabel; its foreground is reset to black as a side effect.
        JLabel label = (JLabel) value;
        setText(label.getText());
        setIcon(label.getIcon());
        label.setForeground(Color.BLACK);
        return panel;
    }
}
