package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * Panel that paints a drop shadow behind each of its visible children. The shadow is the blurred
 * silhouette of the child made by a {@link ShadowRenderer}, drawn {@code distance} pixels down
 * and to the right of it (45 degrees); with a distance of 0 it lies evenly around the child like
 * a glow. Shadows are cached and rebuilt when the panel is invalidated or a child changes size.
 */
public class DropShadowPanel extends JPanel {

    private static final double ANGLE = Math.toRadians(45);

    private final ShadowRenderer renderer;

    private final int distance;

    private final Map<Component, BufferedImage> shadows = new HashMap<Component, BufferedImage>();

    /**
     * Creates a panel with a flow layout and a soft black shadow of 5 pixels around each child.
     */
    public DropShadowPanel() {
        this(new FlowLayout());
    }

    /**
     * Creates a panel with the given layout and a soft black shadow of 5 pixels around each child.
     *
     * @param layout the layout manager.
     */
    public DropShadowPanel(LayoutManager layout) {
        this(layout, new ShadowRenderer(5, 0.5f, Color.BLACK), 0);
    }

    /**
     * Creates a panel whose children get a shadow of the given colour and size lying evenly
     * around them.
     *
     * @param shadowColor the shadow colour.
     * @param shadowSize the blur size of the shadow in pixels.
     */
    public DropShadowPanel(Color shadowColor, int shadowSize) {
        this(new FlowLayout(), new ShadowRenderer(shadowSize, 0.5f, shadowColor), 0);
    }

    /**
     * Creates a panel whose children get the shadows of the given renderer, moved by the given
     * distance down and to the right.
     *
     * @param renderer the shadow renderer (size, opacity and colour).
     * @param distance how far the shadow is moved from the child, in pixels.
     */
    public DropShadowPanel(ShadowRenderer renderer, int distance) {
        this(new FlowLayout(), renderer, distance);
    }

    private DropShadowPanel(LayoutManager layout, ShadowRenderer renderer, int distance) {
        super(layout);
        this.renderer = renderer;
        this.distance = distance;
    }

    /**
     * Changes the shadow colour and repaints.
     *
     * @param color the new shadow colour.
     */
    public void updateShadow(Color color) {
        renderer.setColor(color);
        shadows.clear();
        repaint();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (shadows != null) {
            shadows.clear();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int size = renderer.getSize();
        int dx = (int) Math.round(Math.cos(ANGLE) * distance);
        int dy = (int) Math.round(Math.sin(ANGLE) * distance);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            for (Component child : getComponents()) {
                Rectangle bounds = child.getBounds();
                if (!child.isVisible() || bounds.width <= 0 || bounds.height <= 0) {
                    continue;
                }
                BufferedImage shadow = getShadow(child, bounds);
                g2.drawImage(shadow, bounds.x - size + dx, bounds.y - size + dy, null);
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Returns the cached shadow of a child, building it when missing or when the child's size
     * changed. The renderer's result is 2 * size pixels larger than the child in each direction.
     */
    private BufferedImage getShadow(Component child, Rectangle bounds) {
        int size = renderer.getSize();
        BufferedImage shadow = shadows.get(child);
        if (shadow == null || shadow.getWidth() != bounds.width + 2 * size
                || shadow.getHeight() != bounds.height + 2 * size) {
            BufferedImage silhouette = new BufferedImage(bounds.width, bounds.height,
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = silhouette.createGraphics();
            try {
                child.paint(g);
            } finally {
                g.dispose();
            }
            shadow = renderer.createShadow(silhouette);
            shadows.put(child, shadow);
        }
        return shadow;
    }
}
