package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A split button: the left part runs the main action, the small arrow on the right opens a menu
 * of options under the button.
 */
public class MenuButton extends JPanel {

    private static final int ARROW_WIDTH = 16;

    private final JButton leftButton;
    private final JButton arrowButton;
    private final JPopupMenu popup;

    public MenuButton(JPopupMenu popup) {
        this(popup, null);
    }

    /**
     * @param popup the menu opened by the arrow.
     * @param size  the preferred size of the whole button, or null.
     */
    public MenuButton(JPopupMenu popup, Dimension size) {
        super(new BorderLayout(0, 0));
        setOpaque(false);
        this.popup = popup;

        leftButton = new JButton();
        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        arrowButton.setPreferredSize(new Dimension(ARROW_WIDTH, ARROW_WIDTH));
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });

        add(leftButton, BorderLayout.CENTER);
        add(arrowButton, BorderLayout.EAST);
        if (size != null) {
            setPreferredSize(size);
        }
    }

    private void showPopup() {
        if (popup != null && isEnabled()) {
            popup.show(this, 0, getHeight());
        }
    }

    /**
     * The button that runs the main action.
     *
     * @return the left button.
     */
    public JButton getLeftButton() {
        return leftButton;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftButton.setEnabled(enabled);
        arrowButton.setEnabled(enabled);
    }
}
