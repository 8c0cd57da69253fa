package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.ui.container.theme.IColorChangeable;

/**
 * A palette to pick a colour from: a click on a cell of its MainSwatchPanel hands the cell's
 * colour to the IColorChangeable given to the constructor. The palette sits inside the insets
 * {@link #getSwatchInsets()} gives; a subclass may give others.
 */
public class DefaultSwatchChooserPanel extends JPanel {

    private static final long serialVersionUID = 2416016216383585960L;

    private static final Logger logger_ = Logger.getLogger(DefaultSwatchChooserPanel.class);

    private final IColorChangeable listener;

    private final SwatchPanel swatchPanel;

    /**
     * @param listener told of the colour picked.
     */
    public DefaultSwatchChooserPanel(IColorChangeable listener) {
        this.listener = listener;

        swatchPanel = new MainSwatchPanel();
        swatchPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        swatchPanel.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                handleColorPicked(swatchPanel.getColorForLocation(e.getX(), e.getY()));
            }
        });

        JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        holder.setOpaque(false);
        holder.add(swatchPanel);

        setLayout(new BorderLayout());
        Insets insets = getSwatchInsets();
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        add(holder, BorderLayout.CENTER);
    }

    /**
     * @return the space around the palette.
     */
    public Insets getSwatchInsets() {
        return new Insets(4, 4, 4, 4);
    }

    private void handleColorPicked(Color color) {
        if (color == null || listener == null) {
            return;
        }
        logger_.debug("Colour picked: " + color);
        listener.fireColorChanged(color);
    }
}
