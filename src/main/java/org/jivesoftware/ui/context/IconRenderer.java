package org.jivesoftware.ui.context;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An {@link IRenderer} that is optimized for painting icons (without taking
 * into account the other properties of the component).
 * 
 */
public class IconRenderer implements IRenderer {

    /**
     * This is the icon painted when the renderer data carries none.
     */
    private final Icon defaultIcon_;
    /**
     * position_ and iconSize_ are reused on every paint instead of being allocated per call. One
     * instance therefore must not paint from two threads at once.
     */
    private final Point position_;
    private final Dimension iconSize_;

    /**
     * Ctor.
     */
    public IconRenderer() {
        this((Icon) null);
    }

    /**
     * Ctor.
     * 
     * @param defaultIcon {@link Icon}.
     */
    public IconRenderer(Icon defaultIcon) {

        this.defaultIcon_ = defaultIcon;
        this.position_ = new Point();
        this.iconSize_ = new Dimension();
    }

    /**
     * Ctor.
     * 
     * @param defaultIconFileName {@link String}.
     */
    public IconRenderer(String defaultIconFileName) {
        // ImageIcon loads the image from the given file path.
        this(new ImageIcon(defaultIconFileName));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics canvas, Component client,
            RendererData rendererData, int x, int y, int w, int h,
            Dimension canvasSize) {

        Icon icon = defaultIcon_;

        // An icon carried in the renderer data takes precedence over the default icon.
        if ((rendererData != null) && (rendererData.getIcon() != null)) {
            icon = rendererData.getIcon();
        }

        if (icon == null) {
            return;
        }

        iconSize_.width = icon.getIconWidth();
        iconSize_.height = icon.getIconHeight();

        // The icon is centred within canvasSize when it is given, otherwise within the client's
        // size. So client must be non-null whenever canvasSize is null.
        Dimension maxSize = (canvasSize != null) ? canvasSize : client.getSize();
        RelativePosition.CENTER.getPosition(position_, iconSize_,
                maxSize);
        // The centring result is relative to the origin, and adding x and y moves it into the
        // target area. For a 40x40 canvas, a 16x16 icon and x=5, y=10, the offset is (12,12) and
        // the icon is painted at (17,22).
        position_.x = position_.x + x;
        position_.y = position_.y + y;

        icon.paintIcon(client, canvas, position_.x, position_.y);
    }

    /**
     * Specialized {@link IconRenderer} that implements the
     * {@link javax.swing.plaf.UIResource} interface, notifying UI delegates
     * that they may repaint/update/clear this <code>Icon</code> freely.
     */
    public static class UIResource extends IconRenderer
            implements javax.swing.plaf.UIResource {

        /**
         * Ctor.
         */
        public UIResource() {
            // NOP.
        }

        /**
         * Ctor.
         * 
         * @param defaultIcon {@link Icon}.
         */
        public UIResource(Icon defaultIcon) {
            super(defaultIcon);
        }

        /**
         * Ctor.
         * 
         * @param defaultIconFileName {@link String}.
         */
        public UIResource(String defaultIconFileName) {
            super(defaultIconFileName);
        }

    }

}
