package org.jivesoftware.spark.core.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.extension.ByteImage;

/**
 * Image helpers: buffered copies, rounded and scaled avatars, disabled (grey) icons, thumbnails,
 * and the images that arrive inside chat messages.
 */
public final class ImageUtils {

    /**
     * Frames of chat images still arriving, by image name.
     */
    private static final Map<String, List<ByteImage>> PENDING = new HashMap<String, List<ByteImage>>();

    /**
     * Chat images that arrived whole, by image name.
     */
    private static final Map<String, ImageIcon> IMAGES = new HashMap<String, ImageIcon>();

    private ImageUtils() {
    }

    /**
     * Returns the image as a BufferedImage (the image itself if it is one), waiting until it is
     * loaded.
     *
     * @param image the image.
     * @return the buffered image, or null if the image has no size (not loadable).
     */
    public static BufferedImage getBufferedImage(Image image) {
        if (image == null) {
            return null;
        }
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        image = new ImageIcon(image).getImage();
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return null;
        }
        BufferedImage buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return buffered;
    }

    /**
     * Scales the image to the given size and cuts its corners round.
     *
     * @param image  the image.
     * @param width  the width; 0 or less keeps the image's own width.
     * @param height the height; 0 or less keeps the image's own height.
     * @param arc    the diameter of the rounded corners.
     * @return the rounded image with a transparent outside, or null for an unloadable image.
     */
    public static BufferedImage getScaledRoundedImage(Image image, int width, int height, int arc) {
        if (image == null) {
            return null;
        }
        image = new ImageIcon(image).getImage();
        if (image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            return null;
        }
        // A label not yet sized asks with a size of 0 or less (AbstractUserAvatar).
        width = width > 0 ? width : image.getWidth(null);
        height = height > 0 ? height : image.getHeight(null);
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.fill(new RoundRectangle2D.Double(0, 0, width, height, arc, arc));
        g.setComposite(AlphaComposite.SrcIn);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return result;
    }

    /**
     * Scales the image to the given size with round corners.
     *
     * @param image  the image.
     * @param width  the width.
     * @param height the height.
     * @param arc    the diameter of the rounded corners.
     * @return the icon, or null for an unloadable image.
     */
    public static ImageIcon getScaledRoundedIcon(Image image, int width, int height, int arc) {
        BufferedImage rounded = getScaledRoundedImage(image, width, height, arc);
        return rounded != null ? new ImageIcon(rounded) : null;
    }

    /**
     * Reads the image bytes (PNG, JPEG, GIF, ...) and scales them with round corners.
     *
     * @param bytes  the image file bytes.
     * @param width  the width.
     * @param height the height.
     * @param arc    the diameter of the rounded corners.
     * @return the icon, or null if the bytes are no image.
     */
    public static ImageIcon getScaledRoundedIcon(byte[] bytes, int width, int height, int arc) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return getScaledRoundedIcon(new ImageIcon(bytes).getImage(), width, height, arc);
    }

    /**
     * Returns the grey, faded look of the icon for a disabled button.
     *
     * @param icon the icon.
     * @return the disabled icon, or null for null.
     */
    public static ImageIcon getDisableIcon(ImageIcon icon) {
        if (icon == null) {
            return null;
        }
        return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }

    /**
     * Lays the presence icon over the bottom-right corner of the avatar.
     *
     * @param avatar   the avatar.
     * @param presence the presence icon, may be null.
     * @return the combined icon (the avatar alone without a presence icon).
     */
    public static ImageIcon createAvatar(ImageIcon avatar, ImageIcon presence) {
        if (avatar == null) {
            return presence;
        }
        int w = avatar.getIconWidth();
        int h = avatar.getIconHeight();
        if (presence == null || w <= 0 || h <= 0) {
            return avatar;
        }
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        avatar.paintIcon(new JLabel(), g, 0, 0);
        int pw = Math.min(presence.getIconWidth(), w);
        int ph = Math.min(presence.getIconHeight(), h);
        g.drawImage(presence.getImage(), w - pw, h - ph, pw, ph, null);
        g.dispose();
        return new ImageIcon(result);
    }

    /**
     * Writes a thumbnail of the image file, at most the given size with its proportions kept,
     * into the output file; the format follows the output file's suffix (PNG when it has none
     * that can be written).
     *
     * @param source  the image file path.
     * @param width   the most width.
     * @param height  the most height.
     * @param outFile the thumbnail file.
     * @throws FileNotFoundException if the image file does not exist.
     * @throws InterruptedException  if interrupted while the image loads.
     * @throws IOException           if the image can't be read or the thumbnail written.
     */
    public static void createThumbnail(String source, int width, int height, File outFile)
            throws FileNotFoundException, InterruptedException, IOException {
        File file = new File(source);
        if (!file.isFile()) {
            throw new FileNotFoundException(source);
        }
        Image image = Toolkit.getDefaultToolkit().createImage(source);
        MediaTracker tracker = new MediaTracker(new JLabel());
        tracker.addImage(image, 0);
        tracker.waitForID(0);
        if (tracker.isErrorAny()) {
            throw new IOException("Unable to read image " + source);
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            throw new IOException("Unable to read image " + source);
        }
        double ratio = Math.min(1d, Math.min((double) width / w, (double) height / h));
        int tw = Math.max(1, (int) Math.round(w * ratio));
        int th = Math.max(1, (int) Math.round(h * ratio));

        String format = URLFileSystem.getSuffix(outFile);
        format = format != null && format.startsWith(".") ? format.substring(1).toLowerCase() : "png";
        boolean opaque = "jpg".equals(format) || "jpeg".equals(format) || "bmp".equals(format);
        if (!ImageIO.getImageWritersBySuffix(format).hasNext()) {
            format = "png";
            opaque = false;
        }
        BufferedImage thumb = new BufferedImage(tw, th, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (opaque) {
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, tw, th);
        }
        g.drawImage(image, 0, 0, tw, th, null);
        g.dispose();
        if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        if (!ImageIO.write(thumb, format, outFile)) {
            throw new IOException("No writer for " + format);
        }
    }

    /**
     * Takes one frame of an image that came inside a chat message. Frames of one name gather
     * until the frame marked as the end arrives; then they become the image of that name (an
     * animated GIF when there are several, with the frames' delay and loop count), which
     * {@link #getByteImage(String)} hands out.
     *
     * @param name  the image name (the token in the message text).
     * @param image the frame.
     */
    public static void appendByteImage(String name, ByteImage image) {
        if (name == null || image == null) {
            return;
        }
        List<ByteImage> frames;
        synchronized (PENDING) {
            frames = PENDING.get(name);
            if (frames == null) {
                frames = new ArrayList<ByteImage>();
                PENDING.put(name, frames);
            }
            frames.add(image);
            if (!image.isEnd()) {
                return;
            }
            PENDING.remove(name);
        }
        ImageIcon icon = buildImage(frames);
        if (icon != null) {
            synchronized (IMAGES) {
                IMAGES.put(name, icon);
            }
        }
    }

    /**
     * Returns a chat image that arrived whole through {@link #appendByteImage(String, ByteImage)}.
     *
     * @param name the image name.
     * @return the image, or null if none arrived (yet) under that name.
     */
    public static ImageIcon getByteImage(String name) {
        synchronized (IMAGES) {
            return IMAGES.get(name);
        }
    }

    private static ImageIcon buildImage(List<ByteImage> frames) {
        if (frames.size() == 1) {
            byte[] bytes = frames.get(0).getImage();
            return bytes != null && bytes.length > 0 ? new ImageIcon(bytes) : null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setRepeat(frames.get(0).getLoopCount());
        if (!encoder.start(out)) {
            return null;
        }
        for (ByteImage frame : frames) {
            try {
                byte[] bytes = frame.getImage();
                BufferedImage image = bytes != null ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
                if (image != null) {
                    encoder.setDelay(frame.getDelay());
                    encoder.addFrame(image);
                }
            }
            catch (IOException e) {
                Log.error("Unreadable image frame", e);
            }
        }
        encoder.finish();
        byte[] gif = out.toByteArray();
        return gif.length > 0 ? new ImageIcon(gif) : null;
    }
}
