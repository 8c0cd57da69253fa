/*
 * Stand-in for net.java.dalvinix.communicator.util.ImageUtils,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the member this program calls.
 */
package net.java.dalvinix.communicator.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Image helpers.
 */
public class ImageUtils {
    private static final Logger logger_ = Logger.getLogger(ImageUtils.class);

    /**
     * Scales an image and encodes it as PNG.
     *
     * @param image the image; it is loaded fully first.
     * @param width the width; zero or less keeps the width of the image.
     * @param height the height; zero or less keeps the height of the image.
     * @return the PNG bytes, or null if the image cannot be loaded or encoded.
     */
    public static byte[] getScaledInstanceInBytes(Image image, int width, int height) {
        if (image == null) {
            return null;
        }
        // ImageIcon waits until the image is loaded, so its size is known.
        Image loaded = new ImageIcon(image).getImage();
        int w = width > 0 ? width : loaded.getWidth(null);
        int h = height > 0 ? height : loaded.getHeight(null);
        if (w <= 0 || h <= 0) {
            return null;
        }
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(loaded, 0, 0, w, h, null);
        }
        finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(scaled, "png", out);
        }
        catch (IOException e) {
            logger_.error("Image could not be encoded", e);
            return null;
        }
        return out.toByteArray();
    }
}
