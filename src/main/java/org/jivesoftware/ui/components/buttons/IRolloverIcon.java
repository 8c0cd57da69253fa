/*
 * Contract for an item that exposes its toggle button, an index and action-listener registration.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Icon patterns.
 */
public interface IRolloverIcon {
    JToggleButton getButton();

    int getIndex();

    void addActionListener(ActionListener l);
}
