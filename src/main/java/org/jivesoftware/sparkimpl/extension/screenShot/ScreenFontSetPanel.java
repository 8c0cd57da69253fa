package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * The font size setting of the text tool of the screen capture. The text tool takes its font
 * size from the capture's stroke value.
 */
public class ScreenFontSetPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String[] SIZES = {"12", "14", "16", "18", "20", "24", "28", "36"};

    private TempScreen tempScreen;
    private final JComboBox sizeBox = new JComboBox(SIZES);

    public ScreenFontSetPanel(TempScreen tempScreen) {
        this.tempScreen = tempScreen;
        setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        setBackground(new Color(225, 248, 248));
        setBorder(BorderFactory.createEmptyBorder());
        add(new JLabel(Res.getString("label.font.size")));
        sizeBox.setFocusable(false);
        sizeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no TempScreen the choice is only shown, not applied.
                if (ScreenFontSetPanel.this.tempScreen != null) {
                    ScreenFontSetPanel.this.tempScreen.setStroke(Float.parseFloat((String) sizeBox.getSelectedItem()));
                }
            }
        });
        add(sizeBox);
    }

    public void clear() {
        tempScreen = null;
        removeAll();
    }
}
