package org.jivesoftware.spark.core.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.jivesoftware.spark.core.util.log.Log;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a GIF file, animated or not, into whole frames (each frame drawn over the previous ones
 * as the file's disposal methods say), with each frame's delay and the loop count. Built on the
 * JDK's GIF image reader.
 */
public class GifDecoder {

    /**
     * The file was read.
     */
    public static final int STATUS_OK = 0;

    /**
     * The file is not a readable GIF.
     */
    public static final int STATUS_FORMAT_ERROR = 1;

    /**
     * The file could not be opened.
     */
    public static final int STATUS_OPEN_ERROR = 2;

    private final List<BufferedImage> frames = new ArrayList<BufferedImage>();
    private final List<Integer> delays = new ArrayList<Integer>();
    private int loopCount = 1;
    private int status = STATUS_OK;

    /**
     * Reads the GIF file, replacing whatever was read before.
     *
     * @param name the file path.
     * @return {@link #STATUS_OK}, {@link #STATUS_FORMAT_ERROR} or {@link #STATUS_OPEN_ERROR}.
     */
    public int read(String name) {
        frames.clear();
        delays.clear();
        loopCount = 1;
        File file = new File(name);
        if (!file.canRead()) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        ImageInputStream in = null;
        ImageReader reader = null;
        try {
            in = ImageIO.createImageInputStream(file);
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            if (in == null || !readers.hasNext()) {
                status = STATUS_OPEN_ERROR;
                return status;
            }
            reader = readers.next();
            reader.setInput(in, false);
            readFrames(reader);
            status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        }
        catch (IOException e) {
            Log.error("Unable to read gif " + name, e);
            status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        return status;
    }

    private void readFrames(ImageReader reader) throws IOException {
        int width = -1;
        int height = -1;
        IIOMetadata streamMeta = reader.getStreamMetadata();
        if (streamMeta != null) {
            IIOMetadataNode root = (IIOMetadataNode) streamMeta.getAsTree("javax_imageio_gif_stream_1.0");
            IIOMetadataNode screen = child(root, "LogicalScreenDescriptor");
            if (screen != null) {
                width = parseInt(screen.getAttribute("logicalScreenWidth"), -1);
                height = parseInt(screen.getAttribute("logicalScreenHeight"), -1);
            }
        }

        BufferedImage canvas = null;
        for (int i = 0; ; i++) {
            BufferedImage image;
            try {
                image = reader.read(i);
            }
            catch (IndexOutOfBoundsException e) {
                break;
            }
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode desc = child(root, "ImageDescriptor");
            IIOMetadataNode control = child(root, "GraphicControlExtension");
            int x = desc != null ? parseInt(desc.getAttribute("imageLeftPosition"), 0) : 0;
            int y = desc != null ? parseInt(desc.getAttribute("imageTopPosition"), 0) : 0;
            int delay = control != null ? parseInt(control.getAttribute("delayTime"), 0) * 10 : 0;
            String disposal = control != null ? control.getAttribute("disposalMethod") : "none";
            readLoopCount(root);

            if (canvas == null) {
                int w = Math.max(width, x + image.getWidth());
                int h = Math.max(height, y + image.getHeight());
                canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            }
            BufferedImage before = "restoreToPrevious".equals(disposal) ? copy(canvas) : null;

            Graphics2D g = canvas.createGraphics();
            g.drawImage(image, x, y, null);
            g.dispose();
            frames.add(copy(canvas));
            delays.add(delay);

            if ("restoreToBackgroundColor".equals(disposal)) {
                Graphics2D clear = canvas.createGraphics();
                clear.setComposite(AlphaComposite.Clear);
                clear.fillRect(x, y, image.getWidth(), image.getHeight());
                clear.dispose();
            }
            else if (before != null) {
                canvas = before;
            }
        }
    }

    private void readLoopCount(IIOMetadataNode root) {
        IIOMetadataNode apps = child(root, "ApplicationExtensions");
        if (apps == null) {
            return;
        }
        NodeList list = apps.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            IIOMetadataNode app = (IIOMetadataNode) list.item(i);
            if ("NETSCAPE".equalsIgnoreCase(app.getAttribute("applicationID"))) {
                Object data = app.getUserObject();
                if (data instanceof byte[] && ((byte[]) data).length >= 3) {
                    byte[] bytes = (byte[]) data;
                    loopCount = (bytes[1] & 0xFF) | ((bytes[2] & 0xFF) << 8);
                }
            }
        }
    }

    private static IIOMetadataNode child(IIOMetadataNode root, String name) {
        if (root == null) {
            return null;
        }
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (name.equals(node.getNodeName())) {
                return (IIOMetadataNode) node;
            }
        }
        return null;
    }

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e) {
            return def;
        }
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    /**
     * Returns how often the animation plays: 0 for ever, else the count the file gives (1 when
     * it gives none).
     *
     * @return the loop count.
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * Returns the number of frames read.
     *
     * @return the frame count.
     */
    public int getFrameCount() {
        return frames.size();
    }

    /**
     * Returns the whole picture as it shows at the given frame.
     *
     * @param n the frame index, from 0.
     * @return the frame, or null for an index out of range.
     */
    public BufferedImage getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /**
     * Returns how long the frame shows, in milliseconds (0 when the file gives none).
     *
     * @param n the frame index, from 0.
     * @return the delay in milliseconds.
     */
    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : 0;
    }
}
