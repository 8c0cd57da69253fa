/*
 * Holds an avatar image, a status icon and the focus, size and visible-set flags, then composes
 * them into one icon for display. The setters only store values; nothing on screen changes until
 * updateIcon builds the composite and hands it to the label.
 */
package org.jivesoftware.ui.components.renderer;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.spark.core.util.Utilities;

public class ItemIcon extends JXLabel {

    private ImageIcon statusIcon;
    private boolean focused;
    private boolean bigAva;
    private boolean visibleSet;
    private ImageIcon image;

    /**
     * Call after any setter; the composite reflects the stored values only at that moment.
     */
    public void updateIcon() {
        // compose the avatar image with the status icon and shows it
        super.setIcon(Utilities.createAvatar(getImage(), getStatusIcon(), focused, bigAva, visibleSet));
    }

    public ImageIcon getStatusIcon() {
        return statusIcon;
    }

    public ImageIcon getImage() {
       return this.image;
    }

    public void setFocused(boolean b) {
        focused = b;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setBigAva(boolean b) {
        bigAva = b;
    }

    public boolean isBigAva() {
        return bigAva;
    }

    public boolean isVisibleSet() {
        return visibleSet;
    }

    public void setStatuIcon(ImageIcon icon) {
        statusIcon = icon;
    }

    /**
     * This overload takes an ImageIcon and so differs from the label's setIcon(Icon); calls
     * through an ImageIcon reference only store the avatar, while a plain Icon reference reaches
     * the label directly.
     */
    public void setIcon(ImageIcon image) {
        this.image = image;
    }

    public void setVisibleSet(boolean b) {
        this.visibleSet = b;
    }

}
