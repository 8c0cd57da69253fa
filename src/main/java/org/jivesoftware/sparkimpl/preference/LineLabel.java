/*
 * A label that paints normally and then draws a fixed-color horizontal line across its vertical
 * middle, from x=15 to the right edge.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class LineLabel extends JLabel {


    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D)g;
        g2D.setColor(new Color(127,167,198));
        g2D.drawLine(15, this.getHeight() / 2, this.getWidth(), this.getHeight() / 2);
    }
}
