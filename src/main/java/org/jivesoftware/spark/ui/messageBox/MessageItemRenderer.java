package org.jivesoftware.spark.ui.messageBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class MessageItemRenderer extends JPanel implements ListCellRenderer {

    private JPanel panel;

    public MessageItemRenderer() {
        setOpaque(true);
    }

    public JPanel getPanel() {
        return panel;
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {
        panel = (JPanel) value;
        panel.setOpaque(false);

        if (isSelected) {
            panel.setOpaque(true);
            panel.setBackground(new Color(255, 226, 162));
        } else {
            panel.setOpaque(false);
            panel.setForeground(list.getForeground());
        }

        return panel;
    }
}
