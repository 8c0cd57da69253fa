/*
 * Base for the room cards: a white JPanel whose subclasses supply an icon and label text and carry
 * out the initialize and commit steps.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class RoomCardPanel extends JPanel
{
    public RoomCardPanel()
    {
        setBackground(Color.WHITE);
    }

    public abstract ImageIcon getIcon();

    public abstract String getText();

    public abstract void handleInitialize();
    
    public abstract void handleCommit();
}
