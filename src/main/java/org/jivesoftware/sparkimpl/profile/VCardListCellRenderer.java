/*
 * Draws each list entry by copying the text and icon of a JLabel value into one shared label,
 * which sits inside a padded panel that is returned as the cell. The selected flag from the latest
 * render call is kept in a field, so the panel's paint draws a vertical gradient behind selected
 * entries only. Unselected entries get black text on a slightly lighter system background, and
 * selected ones get white text over the gradient.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

public class VCardListCellRenderer extends JLabel implements ListCellRenderer {
    private final LocalPreferences pref = SettingsManager.getLocalPreferences();
    /**
     * Set by mouse enter and exit on this label. While it is true and the cell is unselected, the
     * text is black.
     */
    private boolean focused;
    private boolean isSelected;
    /**
     * Slightly lighter system colour, used by the panel and by unselected cells.
     */
    private Color bg=ColorUtil.getSysLighterColor(0.04);
    private JPanel panel = new ListCell();

    public VCardListCellRenderer() {
        // Default padding is 2 top, 15 left, 2 bottom and 10 right.
        this(new Insets(2, 15, 2, 10));
    }

    public VCardListCellRenderer(Insets insets) {
        panel.setLayout(new GridBagLayout());
        // The label fills the whole cell within the given insets.
        panel.add(this, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        panel.setBackground(bg);

        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                focused = true;
            }

            public void mouseExited(MouseEvent e) {
                focused = false;
            }
        });
    }

    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // Stored for ListCell.paintComponent, which paints the cell right after this call returns
        // it.
        this.isSelected=isSelected;
        this.setHorizontalAlignment(JLabel.LEFT);
        if (focused && !isSelected) {
            setForeground(Color.BLACK);
        }
        else if (isSelected) {
            // The label turns transparent so the panel's gradient shows behind the white text.
            setOpaque(false);
            setForeground(Color.WHITE);
        }
        else {
            setBackground(bg);
            setForeground(Color.BLACK);
        }

        // Each list value must be a JLabel. Its text and icon are copied, and its own foreground
        // is forced to black.
        JLabel label=(JLabel)value;
        setText(label.getText());
        setIcon(label.getIcon());
        label.setForeground(Color.BLACK);
        // The panel, not this label, is the cell, so the insets take effect.
        return panel;
    }

    class ListCell extends JPanel {
        /**
         * The fill fades from a colour 60% lighter at the top to the base colour at the bottom,
         * inset 3 pixels at the sides and 1 at top and bottom. The base is the system colour, or a
         * fixed blue when a skin is enabled.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g_2d = (Graphics2D) g;
            Color color1 =ColorUtil.getSystemColor();
            if (PrivatePreferencesManager.getPrivatePreferences().isSkinEnable()){
            	color1 =new Color(62,155,244);
            }
            Color color2 = ColorUtil.getSysLighterColor(color1, 0.6);
            GradientPaint painter = new GradientPaint(0, 0, color2, 0, getHeight(), color1, true);
            g_2d.setPaint(painter);
            if (isSelected)
                g_2d.fillRect(3, 1, this.getWidth() - 6, this.getHeight() - 2);
        }
    }
}
