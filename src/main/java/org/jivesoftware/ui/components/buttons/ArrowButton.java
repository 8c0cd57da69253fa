package org.jivesoftware.ui.components.buttons;

import javax.swing.JButton;

/**
 * Button that shows a drop-down arrow next to its text or icon, drawn by
 * {@link DropDownButtonUI}.
 */
public class ArrowButton extends JButton {

    /**
     * Creates the button.
     *
     * @param align the text alignment handed to the button UI (SwingConstants.CENTER centres it).
     */
    public ArrowButton(int align) {
        DropDownButtonUI ui = new DropDownButtonUI(align);
        ui.setPaintArrow(true);
        setUI(ui);
    }
}
