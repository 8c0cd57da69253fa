/*
 * Paints one avatar cell in layers: an optional hover shadow, the avatar image, a status icon in
 * the bottom-right corner and an optional visible-set tag at the bottom-left. Every value is fixed
 * when the painter is built, so a changed avatar needs a new painter. doPaint forwards to
 * paintComponent, and the paint property is kept apart from the drawing with a change event when
 * it is set.
 */
package org.jivesoftware.ui.components.renderer;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class ItemIconPainter<T> extends ImagePainter<T> {

    private final static Logger logger_ =  Logger.getLogger(ItemIconPainter.class);
    private Paint paint;
    private final ImageIcon image;
    private final boolean focused;
    private final boolean bigAvatar;
    private final ImageIcon icon;
    private final ItemIcon itemIcon;
    private final boolean visibleSet;

    public ItemIconPainter(ItemIcon itemIcon, boolean focused, boolean bigAvatar, ImageIcon icon, ImageIcon image, boolean visibleSet) {
        this.itemIcon = itemIcon;
        this.focused = focused;
        this.bigAvatar = bigAvatar;
        this.icon = icon;
        this.image = image;
        this.visibleSet = visibleSet;
    }

    public void setPaint(Paint p) {
        Paint old = getPaint();
        paint = p;
        this.firePropertyChange("paint", old, getPaint());
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Ignores the component argument; all drawing uses the values fixed at construction.
     */
    @Override
    public void doPaint(Graphics2D g, T component, int width, int height) {
        this.paintComponent(g, width, height);

    }

    public void paintComponent(Graphics2D g2d, int width, int height) {
        g2d.setRenderingHints(GraphicUtils.createRenderingHints());

        // big avatar shadow
        if(focused && bigAvatar) {
            g2d.drawImage(SparkRes.getImageIcon("SHADOW_MOUSEOVER_IMAGE").getImage(), 0, 0, width, height, null);
        }
         // avatar image
        if(image != null) {
            // A big avatar is scaled into an inset frame; at 40x40 it fills (2,2) to 35x36 pixels,
            // while a small one is drawn at its own size from the corner.
            if(bigAvatar) {
                g2d.drawImage(image.getImage(), 2, 2, width - 5, height - 4, null);
            }
            else {
                g2d.drawImage(image.getImage(), 0, 0, null);
            }
        }
        // avatar status icon
        if(icon != null) {
            // Places the status icon 1 pixel in from the bottom-right; an 8x8 icon on a 40x40 cell
            // lands at (31,31).
            final int x = width - icon.getIconWidth() - 1;
            final int y = height - icon.getIconHeight() - 1;
            // The item icon is passed as observer so it is notified of late image loading.
            g2d.drawImage(icon.getImage(), x, y, itemIcon);

        }
        if(visibleSet) {
            ImageIcon  visibleTag = bigAvatar ? SparkRes.getImageIcon("VISIBLE_SET_TAG") : SparkRes.getImageIcon("VISIBLE_SET_SMALL_TAG");
            // The tag sits at the bottom-left, 13 pixels up with a 2-pixel inset for big avatars
            // and 9 pixels up flush left for small ones.
            g2d.drawImage(visibleTag.getImage(), bigAvatar ? 2 : 0, height - (bigAvatar ? 13: 9), null);
        }

        // Turns antialiasing back off on the shared graphics so later drawing isn't affected by
        // the hints set above.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }
}
