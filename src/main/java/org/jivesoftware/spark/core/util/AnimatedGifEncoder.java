package org.jivesoftware.spark.core.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.jivesoftware.spark.core.util.log.Log;

/**
 * Writes frames into an animated GIF: {@link #start(String)} (or a stream), then
 * {@link #setDelay(int)} / {@link #addFrame(BufferedImage)} per frame, then {@link #finish()}.
 * Built on the JDK's GIF image writer.
 */
public class AnimatedGifEncoder {

    private int repeat = -1;
    private int delay = 0;
    private ImageWriter writer;
    private ImageOutputStream imageOut;
    private OutputStream out;
    private boolean closeStream;
    private boolean started;
    private boolean firstFrame;

    /**
     * Sets how often the animation plays: 0 loops for ever, n writes a loop count of n, -1
     * (the default) writes none, so it plays once. Call it before the first frame.
     *
     * @param iter the loop count.
     */
    public void setRepeat(int iter) {
        this.repeat = iter;
    }

    /**
     * Sets how long the frames added next show, in milliseconds.
     *
     * @param ms the delay.
     */
    public void setDelay(int ms) {
        this.delay = Math.max(0, ms);
    }

    /**
     * Starts a GIF in the given file, which is created or replaced.
     *
     * @param file the file path.
     * @return false if the file could not be opened.
     */
    public boolean start(String file) {
        try {
            File f = new File(file);
            if (f.getParentFile() != null && !f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(f);
            boolean ok = start(fos);
            closeStream = true;
            if (!ok) {
                fos.close();
            }
            return ok;
        }
        catch (IOException e) {
            Log.error("Unable to create gif " + file, e);
            return false;
        }
    }

    /**
     * Starts a GIF written to the stream; {@link #finish()} flushes it but leaves it open.
     *
     * @param os the stream.
     * @return false if no GIF writer could be had.
     */
    public boolean start(OutputStream os) {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
        if (os == null || !writers.hasNext()) {
            return false;
        }
        try {
            out = os;
            closeStream = false;
            writer = writers.next();
            imageOut = ImageIO.createImageOutputStream(os);
            writer.setOutput(imageOut);
            writer.prepareWriteSequence(null);
            started = true;
            firstFrame = true;
            return true;
        }
        catch (IOException e) {
            Log.error("Unable to start gif", e);
            started = false;
            return false;
        }
    }

    /**
     * Adds a frame with the current delay.
     *
     * @param im the frame.
     * @return false if the encoder was not started or the frame could not be written.
     */
    public boolean addFrame(BufferedImage im) {
        if (!started || im == null) {
            return false;
        }
        try {
            BufferedImage frame = toArgb(im);
            ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(frame);
            IIOMetadata meta = writer.getDefaultImageMetadata(type, null);
            configure(meta);
            writer.writeToSequence(new IIOImage(frame, null, meta), null);
            firstFrame = false;
            return true;
        }
        catch (IOException e) {
            Log.error("Unable to add gif frame", e);
            return false;
        }
    }

    private void configure(IIOMetadata meta) throws IIOInvalidTreeException {
        String format = meta.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);

        IIOMetadataNode control = node(root, "GraphicControlExtension");
        control.setAttribute("disposalMethod", "restoreToBackgroundColor");
        control.setAttribute("userInputFlag", "FALSE");
        control.setAttribute("transparentColorFlag", "FALSE");
        control.setAttribute("delayTime", Integer.toString(Math.round(delay / 10f)));
        control.setAttribute("transparentColorIndex", "0");

        if (firstFrame && repeat >= 0) {
            IIOMetadataNode apps = node(root, "ApplicationExtensions");
            IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
            app.setAttribute("applicationID", "NETSCAPE");
            app.setAttribute("authenticationCode", "2.0");
            app.setUserObject(new byte[]{1, (byte) (repeat & 0xFF), (byte) ((repeat >> 8) & 0xFF)});
            apps.appendChild(app);
        }
        meta.setFromTree(format, root);
    }

    private static IIOMetadataNode node(IIOMetadataNode root, String name) {
        for (int i = 0; i < root.getLength(); i++) {
            if (root.item(i).getNodeName().equalsIgnoreCase(name)) {
                return (IIOMetadataNode) root.item(i);
            }
        }
        IIOMetadataNode node = new IIOMetadataNode(name);
        root.appendChild(node);
        return node;
    }

    private static BufferedImage toArgb(BufferedImage im) {
        if (im.getType() == BufferedImage.TYPE_INT_ARGB || im.getType() == BufferedImage.TYPE_INT_RGB) {
            return im;
        }
        BufferedImage copy = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(im, 0, 0, null);
        g.dispose();
        return copy;
    }

    /**
     * Ends the GIF and closes the file (a stream given to {@link #start(OutputStream)} is only
     * flushed).
     *
     * @return false if the encoder was not started or the end could not be written.
     */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        boolean ok = true;
        try {
            writer.endWriteSequence();
            imageOut.flush();
            imageOut.close();
            out.flush();
            if (closeStream) {
                out.close();
            }
        }
        catch (IOException e) {
            Log.error("Unable to finish gif", e);
            ok = false;
            try {
                imageOut.close();
            }
            catch (IOException ignored) {
                // already closed or unable to close
            }
            if (closeStream) {
                try {
                    out.close();
                }
                catch (IOException ignored) {
                    // unable to close
                }
            }
        }
        finally {
            writer.dispose();
        }
        return ok;
    }
}
