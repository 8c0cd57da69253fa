/*
 * Panel that holds a frame given at construction and makes it visible on displayLinkFrame.
 */
package org.jivesoftware.sparkimpl.plugin.layout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class BlankTabPanel extends JPanel {

    private JFrame linkFrame;

    public BlankTabPanel(JFrame frame) {
        this.linkFrame = frame;
    }

    public void displayLinkFrame() {
        linkFrame.setVisible(true);
    }
}
