/*
 * Paints a button transparent at rest and fills it with a blue rounded gradient while it is
 * pressed, selected or hovered. installUI sets margins and adds a mouse listener that tracks
 * mouseIn. paint chooses the background from that flag and the button model, then lets
 * BasicButtonUI draw the icon and text. getPreferredSize enlarges buttons that carry an icon.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class MailActionButtonUI extends BasicButtonUI {
    protected static Stroke thickStroke = new BasicStroke((float)2.0);
    /**
     * True after the mouse enters or is released, and false after it exits or is pressed.
     */
    private boolean mouseIn = false;

    private class DOCHECKINGEDITION {
        private DOCHECKINGEDITION() {
            new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(30);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }.start();
        }
    }

    @Override
	public void installUI(JComponent c) {
        super.installUI(c);
        final AbstractButton b = (AbstractButton)c;
        new DOCHECKINGEDITION();
        // Adds 5 pixels of margin above and below and 8 on the left and right of the content.
        b.setMargin(new Insets(5, 8, 5, 8));
        b.setOpaque(false);
        // A release sets mouseIn back to true wherever the pointer is, so the hover fill returns
        // after a click.
        b.addMouseListener(new MouseAdapter() {
                @Override
				public void mouseEntered(MouseEvent e) {
                    mouseIn = true;
                    b.setCursor(GraphicUtils.DEFAULT_CURSOR);
                }

                @Override
				public void mouseExited(MouseEvent e) {
                    mouseIn = false;
                }

                @Override
				public void mousePressed(MouseEvent e) {
                    mouseIn = false;

                }

                @Override
				public void mouseReleased(MouseEvent e) {
                    mouseIn = true;
                }
            });
    }

    public MailActionButtonUI(int align) {
        this();
    }

    public MailActionButtonUI() {

    }

    // This method is required by Swing
    public static ComponentUI createUI(JComponent c) {
        // Returns a new instance for each component, because mouseIn is per-button state.
        return new MailActionButtonUI();
    }

    @Override
	public void paint(Graphics g, JComponent c) {
        final Graphics2D g2 = (Graphics2D)g;
        // Opacity comes from the local preference as a percentage, for example 80 gives alpha 0.8.
        // It also applies to the text drawn by super.paint.
        AlphaComposite com =
            AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)SettingsManager.getLocalPreferences().getOpaque() / (float)100);
        g2.setComposite(com);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final AbstractButton b = (AbstractButton)c;
        // Opaque is set here and set back to false in the resting branch. The flag therefore shows
        // whether this paint drew a background.
        b.setOpaque(true);

        final ButtonModel model = b.getModel();

        boolean pressed = model.isArmed() && model.isPressed() || model.isSelected();

        Color darker = new Color(35, 163, 230);
        Color lighter = new Color(88, 218, 249);

        // Pressed or selected: the fill runs from dark blue at the top to light blue at the
        // bottom, with a dark outline.
        if (pressed) {
            final GradientPaint gradient = new GradientPaint(0, 0, darker, 0, b.getHeight(), lighter, true);
            g2.setPaint(gradient);
            g2.fillRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, 5, 5);
            g2.setColor(darker);
            g2.drawRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, 5, 5);
        } else if (mouseIn && model.isEnabled()) {
            GradientPaint gradient = new GradientPaint(0, 0, lighter, 0, b.getHeight(), darker, true);
            if (pressed) {
                gradient = new GradientPaint(0, 0, darker, 0, b.getHeight(), lighter, true);
            }

            g2.setPaint(gradient);
            g2.fillRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, 5, 5);

            g2.setColor(darker);
            g2.drawRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, 5, 5);

        } else {
            // At rest nothing is filled, so the parent shows through behind the text.
            b.setOpaque(false);
        }
        super.paint(g, c);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
	public Dimension getPreferredSize(JComponent c) {
        final AbstractButton b = (AbstractButton)c;
        final Dimension dim = super.getPreferredSize(c);
        if (b.getIcon() != null) {
            dim.width += 8;
            dim.height += 5;
        }

        return dim;
    }

}
