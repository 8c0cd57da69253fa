package org.jivesoftware.spark.core.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Small drawn images: arrows for buttons and the avatar of a contact-list entry.
 */
public final class Utilities {

    private static final int H_ARROW_WIDTH = 5;
    private static final int H_ARROW_HEIGHT = 8;
    private static final int V_ARROW_WIDTH = 8;
    private static final int V_ARROW_HEIGHT = 5;

    private Utilities() {
    }

    /**
     * Draws a small white arrow pointing left (selected) or right (not selected), as on the
     * button that widens and narrows the contact list.
     *
     * @param selected whether the arrow points left.
     * @return the arrow image.
     */
    public static Image createHArrawIcon(boolean selected) {
        BufferedImage image = new BufferedImage(H_ARROW_WIDTH, H_ARROW_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        Polygon arrow = new Polygon();
        if (selected) {
            arrow.addPoint(H_ARROW_WIDTH, 0);
            arrow.addPoint(0, H_ARROW_HEIGHT / 2);
            arrow.addPoint(H_ARROW_WIDTH, H_ARROW_HEIGHT);
        }
        else {
            arrow.addPoint(0, 0);
            arrow.addPoint(H_ARROW_WIDTH, H_ARROW_HEIGHT / 2);
            arrow.addPoint(0, H_ARROW_HEIGHT);
        }
        g.fillPolygon(arrow);
        g.dispose();
        return image;
    }

    /**
     * Draws a small arrow pointing down in the given colour, as on drop-down buttons.
     *
     * @param color the arrow's colour.
     * @return the arrow image.
     */
    public static Image createVArrawIcon(Color color) {
        BufferedImage image = new BufferedImage(V_ARROW_WIDTH, V_ARROW_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color != null ? color : Color.GRAY);
        Polygon arrow = new Polygon();
        arrow.addPoint(0, 0);
        arrow.addPoint(V_ARROW_WIDTH, 0);
        arrow.addPoint(V_ARROW_WIDTH / 2, V_ARROW_HEIGHT);
        g.fillPolygon(arrow);
        g.dispose();
        return image;
    }

    /**
     * Builds the avatar of a contact-list entry: the picture, its status icon in the lower right
     * corner, a frame in the system colour when the entry has the focus, and a small mark in the
     * upper left corner when the user stays visible to this contact while invisible.
     *
     * @param avatar     the picture (already at its size).
     * @param status     the status icon, may be null.
     * @param focused    whether the entry has the focus.
     * @param bigAvatar  whether the list shows big avatars (a bigger status icon and frame).
     * @param visibleSet whether the user stays visible to this contact.
     * @return the avatar icon, or null without a picture.
     */
    public static ImageIcon createAvatar(ImageIcon avatar, ImageIcon status, boolean focused, boolean bigAvatar,
                                         boolean visibleSet) {
        if (avatar == null) {
            return status;
        }
        int w = avatar.getIconWidth();
        int h = avatar.getIconHeight();
        if (w <= 0 || h <= 0) {
            return avatar;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        avatar.paintIcon(new JLabel(), g, 0, 0);

        int arc = bigAvatar ? 8 : 5;
        if (focused) {
            g.setColor(ColorUtil.getSystemColor());
            g.setStroke(new BasicStroke(bigAvatar ? 2f : 1f));
            g.draw(new RoundRectangle2D.Double(0.5, 0.5, w - 1.5, h - 1.5, arc, arc));
        }
        if (status != null && status.getIconWidth() > 0) {
            int size = bigAvatar ? Math.max(status.getIconWidth(), w / 3) : Math.min(status.getIconWidth(), w / 2);
            size = Math.min(size, Math.min(w, h));
            g.drawImage(status.getImage(), w - size, h - size, size, size, null);
        }
        if (visibleSet) {
            int d = Math.max(4, (bigAvatar ? w / 5 : w / 4));
            g.setColor(new Color(60, 180, 75));
            g.fillOval(0, 0, d, d);
            g.setColor(Color.WHITE);
            g.drawOval(0, 0, d, d);
        }
        g.dispose();
        return new ImageIcon(image);
    }
}
