package org.jivesoftware.ui.components.buttons;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

/**
 * Image button (for example a window's minimise, maximise and close buttons) whose rollover
 * image fades in when the mouse enters and fades out when it leaves; while pressed it shows the
 * pressed image. The images can be changed later with setIcon, setRolloverIcon and
 * setPressedIcon.
 */
public class BasicFadingButton extends JButton {

    /** Length of one fade, in milliseconds. */
    private static final int FADE_DURATION = 200;

    private Animator animator;

    /** Opacity of the rollover image, 0 to 1. */
    private float fade;

    private final MouseAdapter fadeListener = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            if (isEnabled()) {
                fadeTo(1f);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            fadeTo(0f);
        }
    };

    /**
     * Creates the button.
     *
     * @param normal the image shown normally.
     * @param rollover the image faded in under the mouse.
     * @param pressed the image shown while pressed.
     */
    public BasicFadingButton(ImageIcon normal, ImageIcon rollover, ImageIcon pressed) {
        super(normal);
        setRolloverIcon(rollover);
        setPressedIcon(pressed);
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setFocusable(false);
        setOpaque(false);
        addMouseListener(fadeListener);
    }

    private void fadeTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = new Animator(FADE_DURATION);
        animator.addTarget(new PropertySetter(this, "fade", target));
        animator.start();
    }

    /**
     * Sets the opacity of the rollover image and repaints. Used by the fade animation.
     *
     * @param fade the opacity, 0 to 1.
     */
    public void setFade(float fade) {
        this.fade = Math.max(0f, Math.min(1f, fade));
        repaint();
    }

    /**
     * Returns the opacity of the rollover image.
     *
     * @return the opacity, 0 to 1.
     */
    public float getFade() {
        return fade;
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        Icon normal = getIcon();
        Icon rollover = getRolloverIcon();
        Icon pressed = getPressedIcon();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (model.isArmed() && model.isPressed() && pressed != null) {
                paintCentered(g2, pressed);
                return;
            }
            if (normal != null && fade < 1f) {
                paintCentered(g2, normal);
            }
            if (rollover != null && fade > 0f) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade));
                paintCentered(g2, rollover);
            }
        } finally {
            g2.dispose();
        }
    }

    private void paintCentered(Graphics2D g2, Icon icon) {
        int x = (getWidth() - icon.getIconWidth()) / 2;
        int y = (getHeight() - icon.getIconHeight()) / 2;
        icon.paintIcon(this, g2, x, y);
    }

    /**
     * Stops the fade and removes the mouse listener of this button.
     */
    public void clear() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        removeMouseListener(fadeListener);
    }
}
