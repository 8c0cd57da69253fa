/*
 * Builds an icon toggle button, optionally with a dropdown popup, whose outline fades in while the
 * mouse is over it. Entering calls next and leaving calls previous; each cancels the running
 * animation and starts a 500 ms one that sets alpha through setAlpha, which repaints.
 * paintComponent draws the outline at opacity 1 - alpha.
 */
package org.jivesoftware.spark.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.ui.components.buttons.CustomButtonUI;
import org.jivesoftware.ui.components.buttons.DropDownToggleButton;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

public class ChatRoomButton extends DropDownToggleButton {

    private BufferedImage image;
    private Animator animator;
    private float alpha = 1;

    public ChatRoomButton(final ImageIcon icon) {
        this(icon, false, null);
    }

    public ChatRoomButton(final ImageIcon icon, final boolean reflected, final JPopupMenu popup) {
        super(null, icon, icon, popup, false, false, new int[]{30, 38}, true);


        if (popup instanceof CustomPopupMenu) {
            ((CustomPopupMenu) popup).setRelatedComponent(this);

        }

        setHorizontalAlignment(SwingConstants.CENTER);

        setMargin(new Insets(0, 3, 0, 3));

        // Width is 50 when a popup exists, for which the UI paints an arrow, and 42 otherwise;
        // height is always 38.
        setPreferredSize(new Dimension(popup != null ? 50 : 42,
                38));

        final CustomButtonUI buttonUI = new CustomButtonUI(Color.DARK_GRAY, false, false, popup != null ? 11 : 0);
        buttonUI.setPaintArrow(popup != null);
        setUI(buttonUI);

        image = ImageUtils.getBufferedImage(icon.getImage());
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(final MouseEvent e) {
                if (isEnabled()) {
                    next();
                }
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                // With a popup, the outline stays while the menu is visible; without one, it fades
                // only if the button is enabled.
                if ((isEnabled() && popup == null) || (popup != null && !popup.isVisible())) {
                    previous();
                }
            }
        });

        repaint();

    }

    public synchronized void next() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Fades alpha from its current value to 0 over 500 ms, easing in for the first 20% and out
        // for the last 40% of the time.
        animator = new Animator(500);
        animator.addTarget(new PropertySetter(this, "alpha", 0.0f));
        animator.setAcceleration(0.2f);
        animator.setDeceleration(0.4f);
        animator.start();
    }

    public synchronized void previous() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = new Animator(500);
        // Same easing as next, but toward 1, which hides the outline again.
        animator.addTarget(new PropertySetter(this, "alpha", 1.0f));
        animator.setAcceleration(0.2f);
        animator.setDeceleration(0.4f);
        animator.start();
    }

    public synchronized void setAlpha(final float alpha) {
        this.alpha = alpha;
        repaint();
    }

    public synchronized float getAlpha() {
        return alpha;
    }

    /**
     * Ignored; the enabled status of this button is never changed.
     *
     * @param b true to enable this button,false to disable this button.
     */
    @Override
    public void setEnabled(boolean b) {

    }

    /**
     * Returns the relected image.
     *
     * @param icon the icon.
     * @param reflected whether to create a reflected copy of the icon.
     * @return the reflected image.
     */
    public ImageIcon getRelectedButton(ImageIcon icon, boolean reflected) {
        // Without reflection the given icon is returned as is; with it, the field image is
        // overwritten by a reflected copy, which also becomes the returned icon.
        ImageIcon ic = icon;
        if (reflected) {
            this.image = ImageUtils.getBufferedImage(icon.getImage());
            image = GraphicUtils.createReflectedPicture(image);
            ic = new ImageIcon(image);
        }
        return ic;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        super.paintComponent(g);
        // Clipping to a rectangle with 3-pixel corner arcs trims the corners of both outlines
        // drawn below.
        RoundRectangle2D clip = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 3, 3);
        g2.clip(clip);
        // Opacity is 1 - alpha: at alpha 1 the outline is invisible, at alpha 0.25 it is drawn at
        // 0.75.
        g2.setComposite(AlphaComposite.SrcOver.derive(1.0f - alpha));
        Color highlightColor = new Color(255, 255, 255, 168);
        Color borderColor = Color.GRAY;
        g2.setColor(highlightColor);
        // A white line at alpha 168 sits one pixel inside the thin gray border drawn on the edge.
        g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        g2.setStroke(new BasicStroke(0.5f));
        g2.setColor(borderColor);
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
