package org.jivesoftware.ui.components;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This is the Customized JLabel for Image.
 */
public class ImageComponent extends JLabel {

    private ImageIcon imageIcon;

    /**
     * Constructor
     *
     * @param imageIcon ImageIcon
     */
    public ImageComponent(ImageIcon imageIcon) {

        // getImageIcon returns this icon; a later setIcon call does not change it.
        this.imageIcon = imageIcon;
        setIcon(imageIcon);

    }

    /**
     * get ImageIcon
     *
     * @return ImageIcon
     */
    public ImageIcon getImageIcon() {
        return imageIcon;
    }
}
