/*
 * Builds a fixed-size titled panel that shows a taller inner panel stacking its children
 * vertically, and scrolls that inner panel by moving it. Children go into the inner panel through
 * addChildPanel. moveUp and moveDown each shift it 240 pixels in 5-pixel steps on a pooled thread,
 * and both read and update the shared y offset.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class ScPanel extends JPanel {
    /**
     * Default constructor
     */
    public ScPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            // An init failure is only printed, so construction still finishes with whatever setup
            // was done.
            ex.printStackTrace();
        }
    }

    /**
     * Initialize graphical components.
     *
     * @throws Exception if an error occurs while setting up the panel.
     */
    private void jbInit() throws Exception {
        // With no layout manager, the inner panel keeps the explicit bounds set below; at 750
        // pixels it is taller than the 250-pixel outer panel, so only part of it shows.
        this.setLayout(null);
        this.setBorder(titledBorder1);
        this.setSize(460, 250);
        parent.setBackground(Color.white);
        parent.setBorder(null);
        parent.setOpaque(false);
        parent.setBounds(new Rectangle(4, 4, 453, 750));
        parent.setLayout(verticalFlowLayout1);
        this.add(parent);
    }

    public JPanel getParentPanel() {
        return parent;
    }

    public void addChildPanel(JComponent comp) {
        parent.add(comp);
        // Revalidating lays out the new child within the vertical flow at once.
        parent.validate();
    }

    /**
     * Slides the inner panel up in small steps on a pooled thread.
     */
    public void moveUp() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // 48 steps of 5 move 240 pixels; starting at y = 4, one call leaves y at -236.
                    for (int i = 0; i < 48; i++) {
                        y -= 5;
                        parent.setBounds(new Rectangle(4, y, 453, 750));
                        parent.validate();
                        sleep(5);

                    }
                }
                catch (Exception e) {

                }
            }
        };

        ThreadPoolManager.getInstance().execute(thread);

    }

    /**
     * Slides the inner panel down in small steps on a pooled thread.
     */
    public void moveDown() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 48; i++) {
                        // Undoes one moveUp, so up then down returns y to 4, but y has no limit.
                        y += 5;
                        parent.setBounds(new Rectangle(4, y, 453, 750));
                        parent.validate();
                        sleep(5);

                    }
                }
                catch (Exception e) {

                }
            }
        };

        ThreadPoolManager.getInstance().execute(thread);

    }

    JPanel parent = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    /**
     * Current top edge of the inner panel, starting at the 4 used in jbInit.
     */
    int y = 4;

}
