package org.jivesoftware.spark.ui.status;

import javax.swing.ImageIcon;

import org.jivesoftware.smack.packet.Presence;

/**
 * One presence the user can choose in the status bar: its label, its icon and the presence sent
 * when it is chosen.
 */
public class StatusItem {

    private final Presence presence;
    private final ImageIcon icon;
    private final String text;

    /**
     * @param text     the label of the status.
     * @param presence the presence sent for it.
     * @param icon     the icon shown with it.
     */
    public StatusItem(String text, Presence presence, ImageIcon icon) {
        this.text = text;
        this.presence = presence;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the presence of this status. Callers that change it must copy it first.
     *
     * @return the presence.
     */
    public Presence getPresence() {
        return presence;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public ImageIcon getImageIcon() {
        return icon;
    }

    public String toString() {
        return text;
    }
}
