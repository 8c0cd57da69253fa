package org.jivesoftware.spark.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A translucent dark layer laid over a window while a guide (such as the first-run balloon tips)
 * is shown. It swallows the mouse so the covered components cannot be used meanwhile.
 */
public class MaskPanel extends JPanel {

    private static final float ALPHA = 0.3f;

    public MaskPanel() {
        setOpaque(false);
        setBackground(Color.BLACK);
        // A listener makes the panel take the mouse events instead of the components below it.
        addMouseListener(new MouseAdapter() {
        });
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.dispose();
        super.paintComponent(g);
    }
}
