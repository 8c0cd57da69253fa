/*
 * Shows a picture shrunk (never enlarged) to fit the component, with a square frame over it that
 * the mouse moves or resizes, always inside the drawn picture. setIcon computes where the picture
 * is drawn and centres a frame on it; the mouse handler edits the frame during a drag and, on
 * release, calls updatePreview, which cuts the framed region at the picture's own resolution and
 * gives it to the preview labels. paintComponent draws from the same picture bounds and frame,
 * shading the picture outside the frame. Until setIcon gets a picture, the mouse is ignored and
 * preview labels get nothing.
 */
package org.jivesoftware.spark.ui.imageEditor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jivesoftware.ui.components.labels.AbstractUserAvatar;

/**
 * Shows a picture with a square frame over it. The frame can be moved by dragging it and sized by
 * dragging its lower right corner; the part of the picture inside it is the cut, which the
 * preview labels show. A 3x3 grid can be drawn inside the frame to help placing it.
 */
public class ImageCutComponent extends JComponent {

    private static final int WIDTH = 300;
    private static final int HEIGHT = 240;
    private static final int HANDLE = 8;
    private static final int MIN_FRAME = 20;

    private ImageIcon icon;
    /** Where the picture is drawn, fitted into the component. */
    private final Rectangle imageBounds = new Rectangle();
    /** The cut frame, in component coordinates. */
    private final Rectangle frame = new Rectangle();
    private boolean gridEnable;
    private AbstractUserAvatar[] previews;

    public ImageCutComponent() {
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        setOpaque(false);

        MouseAdapter mouse = new MouseAdapter() {
            // The mode chosen on press holds for the whole drag; the offsets keep the point where
            // the frame was grabbed under the cursor, so the frame does not jump.
            private int mode; // 0 none, 1 move, 2 resize
            private int offsetX;
            private int offsetY;

            public void mousePressed(MouseEvent e) {
                if (icon == null) {
                    return;
                }
                // The handle is tested first, so a press within HANDLE pixels of the lower right
                // corner resizes even where that point also lies inside the frame.
                if (nearHandle(e.getX(), e.getY())) {
                    mode = 2;
                } else if (frame.contains(e.getPoint())) {
                    mode = 1;
                    offsetX = e.getX() - frame.x;
                    offsetY = e.getY() - frame.y;
                } else {
                    mode = 0;
                }
            }

            public void mouseDragged(MouseEvent e) {
                if (mode == 1) {
                    // Keeps the whole frame on the picture: with picture x 50, width 200 and frame
                    // width 90, x stays within 50..160.
                    frame.x = clamp(e.getX() - offsetX, imageBounds.x, imageBounds.x + imageBounds.width - frame.width);
                    frame.y = clamp(e.getY() - offsetY, imageBounds.y, imageBounds.y + imageBounds.height - frame.height);
                    repaint();
                } else if (mode == 2) {
                    // The farther of the two pointer distances sets the side, which keeps the
                    // frame square while the top left corner stays put.
                    int size = Math.max(e.getX() - frame.x, e.getY() - frame.y);
                    int max = Math.min(imageBounds.x + imageBounds.width - frame.x, imageBounds.y + imageBounds.height - frame.y);
                    // The room left right and below the corner is the upper bound; when it is
                    // under MIN_FRAME the lower bound drops to it, so clamp never gets a minimum
                    // above its maximum.
                    size = clamp(size, Math.min(MIN_FRAME, max), max);
                    frame.width = size;
                    frame.height = size;
                    repaint();
                }
            }

            public void mouseReleased(MouseEvent e) {
                // A press outside the frame leaves mode 0, so such a click neither changes the
                // frame nor cuts again.
                if (mode != 0) {
                    updatePreview();
                }
                mode = 0;
            }

            public void mouseMoved(MouseEvent e) {
                if (icon != null && nearHandle(e.getX(), e.getY())) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                } else if (icon != null && frame.contains(e.getPoint())) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private boolean nearHandle(int x, int y) {
        return Math.abs(x - (frame.x + frame.width)) <= HANDLE && Math.abs(y - (frame.y + frame.height)) <= HANDLE;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Shows a new picture, fitted into the component, with the frame centred on it.
     *
     * @param icon the picture.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        // A picture without a positive size is treated as none.
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            this.icon = null;
            repaint();
            return;
        }
        // Before layout the component has no size, so the preferred 300x240 is used; the fit is
        // computed only here.
        int width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        int height = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        // Example: a 600x400 picture in 300x240 gives scales 0.5 and 0.6; the smaller wins, so it
        // is drawn 300x200 at (0,20).
        double scale = Math.min(1.0, Math.min((double) width / icon.getIconWidth(), (double) height / icon.getIconHeight()));
        imageBounds.width = Math.max(1, (int) (icon.getIconWidth() * scale));
        imageBounds.height = Math.max(1, (int) (icon.getIconHeight() * scale));
        imageBounds.x = (width - imageBounds.width) / 2;
        imageBounds.y = (height - imageBounds.height) / 2;

        // Continuing the example, the frame side is 200*3/4 = 150, placed at (75,45).
        int size = Math.min(imageBounds.width, imageBounds.height) * 3 / 4;
        frame.setBounds(imageBounds.x + (imageBounds.width - size) / 2, imageBounds.y + (imageBounds.height - size) / 2, size, size);
        updatePreview();
        repaint();
    }

    public void setGridEnable(boolean gridEnable) {
        this.gridEnable = gridEnable;
        repaint();
    }

    public boolean isGridEnable() {
        return gridEnable;
    }

    /**
     * The labels that show the cut. They get it at once when a picture is shown.
     *
     * @param previews the preview labels.
     */
    public void setPreviewLabel(AbstractUserAvatar[] previews) {
        this.previews = previews;
        updatePreview();
    }

    /**
     * Returns the part of the picture inside the frame, at the picture's own resolution.
     *
     * @return the cut, or null without a picture.
     */
    private ImageIcon getCutIcon() {
        if (icon == null || frame.width <= 0) {
            return null;
        }
        // Converts component pixels back to picture pixels; the fit keeps the aspect ratio, so the
        // width ratio serves both axes. In the example the scale is 2.0, so the frame at (75,45)
        // with side 150 cuts the picture from (150,50) with side 300.
        double scale = (double) icon.getIconWidth() / imageBounds.width;
        int x = (int) ((frame.x - imageBounds.x) * scale);
        int y = (int) ((frame.y - imageBounds.y) * scale);
        int size = Math.max(1, (int) (frame.width * scale));
        // Integer truncation can push the square past the picture's right or lower edge, so it is
        // trimmed to what is left there.
        size = Math.min(size, Math.min(icon.getIconWidth() - x, icon.getIconHeight() - y));
        if (size <= 0) {
            return null;
        }
        BufferedImage cut = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cut.createGraphics();
        // Source and target squares have the same size, so the pixels are copied without scaling.
        g.drawImage(icon.getImage(), 0, 0, size, size, x, y, x + size, y + size, null);
        g.dispose();
        return new ImageIcon(cut);
    }

    private void updatePreview() {
        if (previews == null) {
            return;
        }
        ImageIcon cut = getCutIcon();
        if (cut == null) {
            return;
        }
        // Every non-null label gets the same ImageIcon instance.
        for (AbstractUserAvatar preview : previews) {
            if (preview != null) {
                preview.setIcon(cut);
            }
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon == null) {
            return;
        }
        // Drawing on a copy keeps the hints and composite set below from reaching the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        Image image = icon.getImage();
        g2.drawImage(image, imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height, this);

        // Darken the picture outside the frame.
        Area outside = new Area(imageBounds);
        // Subtracting the frame leaves only the picture outside it to be shaded at half opacity.
        outside.subtract(new Area(frame));
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2.setColor(Color.BLACK);
        g2.fill(outside);
        // The composite is reset so the frame, grid and handle are drawn opaque.
        g2.setComposite(AlphaComposite.SrcOver);

        g2.setColor(Color.WHITE);
        g2.setStroke(new BasicStroke(1f));
        // One less than the width, because drawRect covers width + 1 pixels.
        g2.drawRect(frame.x, frame.y, frame.width - 1, frame.height - 1);
        if (gridEnable) {
            for (int i = 1; i < 3; i++) {
                // i of 1 and 2 gives lines at one and two thirds of the side, dividing the frame
                // into 3x3 cells.
                int x = frame.x + frame.width * i / 3;
                int y = frame.y + frame.height * i / 3;
                g2.drawLine(x, frame.y, x, frame.y + frame.height - 1);
                g2.drawLine(frame.x, y, frame.x + frame.width - 1, y);
            }
        }
        // The small filled square marks the resize handle inside the corner, while nearHandle
        // accepts presses up to HANDLE pixels on every side of it.
        g2.fillRect(frame.x + frame.width - HANDLE / 2 - 1, frame.y + frame.height - HANDLE / 2 - 1, HANDLE / 2 + 1, HANDLE / 2 + 1);
        g2.dispose();
    }
}
