/*
 * Shows one centered, light-gray text message on a white panel, with each subclass supplying the
 * text through getMessageText.
 */
package org.jivesoftware.spark.ui.error;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.spark.ui.IInitializeable;

public abstract class AbstractMessagePanel extends JPanel implements IInitializeable {
	
	public AbstractMessagePanel() {
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());

        // getMessageText runs inside the superclass constructor, so an override must not read the
        // subclass's own instance fields, which are still unset at that point.
        final JLabel error = new JLabel(getMessageText());
        error.setHorizontalAlignment(SwingConstants.CENTER);
        error.setHorizontalTextPosition(SwingConstants.CENTER);
        error.setVerticalTextPosition(SwingConstants.BOTTOM);
        error.setIconTextGap(10);
        error.setForeground(Color.LIGHT_GRAY);

        add(error, BorderLayout.CENTER);
	}

    protected abstract String getMessageText();

    public void handleInitialize() {
    }
}
