/*
 * Transparent panel that stacks its children vertically; setRoomNews has an empty body.
 */
package org.jivesoftware.spark.ui.rooms;

import javax.swing.JPanel;

import org.jivesoftware.ui.components.VerticalFlowLayout;

public class RoomNewsPanel extends JPanel {

    public RoomNewsPanel() {
        setLayout(new VerticalFlowLayout());
        setOpaque(false);
    }

    public void setRoomNews() {
    }
}
