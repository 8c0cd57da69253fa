package org.jivesoftware.ui.components.panes;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.painter.AbstractLayoutPainter.HorizontalAlignment;
import org.jdesktop.swingx.painter.AbstractLayoutPainter.VerticalAlignment;

/**
 * Background painter that draws an {@link Image} in one of four {@link Style}s: centred, tiled
 * over the whole area, scaled to the area, or placed once at the top left corner.
 */
public class ImagePainter extends org.jdesktop.swingx.painter.ImagePainter<Object> {

    /**
     * How the image covers the painted area.
     */
    public enum Style {
        /** Drawn once, in its own size, in the middle of the area. */
        CENTERED,
        /** Repeated across and down the whole area, starting at the top left corner. */
        TILED,
        /** Stretched to the width and height of the area. */
        SCALED,
        /** Drawn once, in its own size, at the top left corner. */
        CSS_POSITIONED
    }

    private Style style;

    /**
     * Creates a painter for the given image, centred.
     *
     * @param image the image to draw; null draws nothing.
     */
    public ImagePainter(Image image) {
        super(toBufferedImage(image));
        setStyle(Style.CENTERED);
    }

    /**
     * Sets how the image covers the painted area.
     *
     * @param style the style; null is taken as CENTERED.
     */
    public void setStyle(Style style) {
        Style old = this.style;
        this.style = style == null ? Style.CENTERED : style;
        boolean tiled = this.style == Style.TILED;
        boolean centered = this.style == Style.CENTERED;
        setHorizontalRepeat(tiled);
        setVerticalRepeat(tiled);
        setScaleToFit(this.style == Style.SCALED);
        setScaleType(ScaleType.Distort);
        setHorizontalAlignment(centered ? HorizontalAlignment.CENTER : HorizontalAlignment.LEFT);
        setVerticalAlignment(centered ? VerticalAlignment.CENTER : VerticalAlignment.TOP);
        firePropertyChange("imageStyle", old, this.style);
    }

    /**
     * Returns the image as a BufferedImage, drawing it into a new one when it is not already one.
     * An image that has not finished loading is loaded first.
     */
    private static BufferedImage toBufferedImage(Image image) {
        if (image == null || image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        Image loaded = new ImageIcon(image).getImage();
        int width = loaded.getWidth(null);
        int height = loaded.getHeight(null);
        if (width <= 0 || height <= 0) {
            return null;
        }
        BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(loaded, 0, 0, null);
        g.dispose();
        return buffered;
    }
}
