package org.jivesoftware.ui.components;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * Text field with an icon in front of it, without the drop-down button of {@link IconTextUI}.
 */
public class IconTextField extends IconTextUI {

    /**
     * Creates the field.
     *
     * @param icon the icon shown in front of the text.
     */
    public IconTextField(ImageIcon icon) {
        super(icon, new JTextField(), false);
    }
}
