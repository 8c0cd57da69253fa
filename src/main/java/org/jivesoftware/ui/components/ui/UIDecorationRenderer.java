package org.jivesoftware.ui.components.ui;

import com.sun.glf.TextAlignment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Specifies methods to be used for painting decorations on the surface of a {@link UIComponent}.
 *
 */
public class UIDecorationRenderer {

    /**
     * Shared by every positioner when forceToEdge is set, so the decoration sits flush against the
     * bounds instead of inside the border insets. It is a mutable Insets, so changing its fields
     * would shift every forced placement.
     */
    static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    /**
     * Top Left renderer.
     */
    public static final UIDecorationRenderer TOP_LEFT = new UIDecorationRenderer("TopLeft",
            new Positioner() {
                // Places the decoration's top-left corner at the bounds origin plus the left and
                // top insets. A 200x100 component with insets of 5 gives (5, 5). decorationSize is
                // not read here.
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    // A forceBounds rectangle replaces the component area entirely, including its
                    // origin. Without it the area starts at (0, 0) in the component's own
                    // coordinates. The insets are still applied inside either area unless
                    // forceToEdge is set.
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int x = (int)(bounds.getX() + margin.left);
                    int y = (int)(bounds.getY() + margin.top);

                    return new Point(x, y);
                }
            });

    /**
     * Centered horizontally between the left and right insets, and flush with the top inset.
     */
    public static final UIDecorationRenderer TOP = new UIDecorationRenderer("Top",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int width = (int)((bounds.getWidth() - (margin.left + margin.right)));

                    // Component 200 wide, insets left 10 and right 10, decoration 50 wide: width
                    // is 180 and x = 10 + (180 - 50) / 2 = 75. A decoration wider than the inner
                    // width gives an x left of the inset, possibly negative. The cast truncates
                    // toward zero, so -2.5 becomes -2.
                    int x = (int)((bounds.getX() + margin.left +
                                          ((width - decorationSize.getWidth()) / 2.0)));
                    int y = (int)(bounds.getY() + margin.top);

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer TOP_RIGHT = new UIDecorationRenderer("TopRight",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    // The decoration's right edge meets the right inset. With 200 wide, right
                    // inset 10 and decoration 50, x = 200 - (10 + 50) = 140.
                    int x = (int)(bounds.getX() + bounds.getWidth() -
                            (margin.right + decorationSize.getWidth()));
                    int y = (int)(bounds.getY() + margin.top);

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer RIGHT = new UIDecorationRenderer("Right",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int height = (int)(bounds.getHeight() - (margin.top + margin.bottom));

                    int x = (int)(bounds.getX() + bounds.getWidth() -
                            (margin.right + decorationSize.getWidth()));
                    // Same centering as Top, applied vertically. With height 100, insets 5 and 5
                    // and a decoration 30 tall, y = 5 + (90 - 30) / 2 = 35.
                    int y = (int)((bounds.getY() + margin.top +
                            ((height - decorationSize.getHeight()) / 2.0)));

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer BOTTOM_RIGHT = new UIDecorationRenderer("BottomRight",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int x = (int)(bounds.getX() + bounds.getWidth() -
                            (margin.right + decorationSize.getWidth()));
                    // The decoration's bottom edge meets the bottom inset. With 100 tall, bottom
                    // inset 5 and decoration 30, y = 100 - 35 = 65.
                    int y = (int)(bounds.getY() + bounds.getHeight() -
                                          (margin.bottom + decorationSize.getHeight()));

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer BOTTOM = new UIDecorationRenderer("Bottom",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int width = (int)((bounds.getWidth() - (margin.left + margin.right)));
                    int x = (int)((bounds.getX() + margin.left +
                                          ((width - decorationSize.getWidth()) / 2.0)));
                    int y = (int)(bounds.getY() + bounds.getHeight() -
                                          (margin.bottom + decorationSize.getHeight()));

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer BOTTOM_LEFT = new UIDecorationRenderer("BottomLeft",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int x = (int)(bounds.getX() + margin.left);
                    int y = (int)(bounds.getY() + bounds.getHeight() -
                                          (margin.bottom + decorationSize.getHeight()));

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer LEFT = new UIDecorationRenderer("Left",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize,
                                         boolean forceToEdge, Rectangle forceBounds)
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    int height = (int)(bounds.getHeight() - (margin.top + margin.bottom));

                    int x = (int)(bounds.getX() + margin.left);
                    int y = (int)(bounds.getY() + margin.top +
                                          ((height - decorationSize.getHeight()) / 2.0));

                    return new Point(x, y);
                }
            });

    public static final UIDecorationRenderer CENTER = new UIDecorationRenderer("Center",
            new Positioner() {
                public Point getPosition(JComponent container, Dimension decorationSize, 
                                         boolean forceToEdge, Rectangle forceBounds) 
                {
                    Insets margin = forceToEdge ? ZERO_INSETS : container.getInsets();
                    Rectangle bounds = forceBounds == null
                            ? new Rectangle(0, 0, container.getWidth(), container.getHeight())
                            : forceBounds;

                    // Unlike the other positioners this one uses integer division, so an odd
                    // leftover rounds toward zero: 181 - 50 = 131 gives an offset of 65.
                    int width = bounds.width - (margin.left + margin.right);
                    int height = bounds.height - (margin.top + margin.bottom);

                    int x = bounds.x + margin.left + ((width - decorationSize.width) / 2);
                    int y = bounds.y + margin.top + ((height - decorationSize.height) / 2);

                    return new Point(x, y);
                }
            });

    /**
     * Filled by the constructor and must stay without an initializer. Static fields initialize in
     * textual order and the constants above are built first, so an initializer here would run
     * afterwards and replace the populated map with an empty one.
     */
    private static Map<String, UIDecorationRenderer> values_;

    /**
     * Returns the decoration renderer corresponding to the given <code>name</code>.
     *
     * @param   name    Name of the renderer.
     * @return  UIDecorationRenderer that match the given name.
     */
    public static UIDecorationRenderer forName(String name) {
        if (name == null) {
            return null;
        }

        // Lookup ignores case and surrounding whitespace, so " topleft " finds TOP_LEFT. An
        // unknown name returns null, as does a null name.
        return values_.get(name.trim().toUpperCase());
    }

    private UIDecorationRenderer(String name, Positioner positioner) {
        // Stored trimmed and upper-cased, the same form forName looks up. toString returns this
        // form, e.g. "TOPLEFT".
        name_ = name.trim().toUpperCase();
        positioner_ = positioner;

        // Created here because this constructor runs while the static constants are still being
        // initialized, before any other code could create the map.
        if (values_ == null) {
            values_ = new HashMap<String, UIDecorationRenderer>();
        }

        // A later renderer with the same normalized name would replace the earlier one in the
        // lookup map.
        values_.put(name_, this);
    }

    /**
     * Returns the name of this renderer.
     *
     * @return  Name of this DecorationRenderer.
     */
    public String toString() {
        return name_;
    }

    /**
     * Draw the given text at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   text    Text to draw.
     * @param   font    Font to paint with.
     * @param   color   Color to paint with.
     * @param   swingAlignment Alignment of text.
     * @param   forceToEdge Force the location to the far edge of the component.
     */
    public void drawText(Graphics g, JComponent c, String text, Font font, Color color,
                         int swingAlignment, boolean forceToEdge)
    {
        drawText(g, c, text, font, color, swingAlignment, forceToEdge, null);
    }

    /**
     * Draw the given text at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   text    Text to draw.
     * @param   font    Font to paint with.
     * @param   color   Color to paint with.
     * @param   swingAlignment Alignment of text.
     * @param   forceToEdge Force the location to the far edge of the component.
     * @param   forceBounds Rectangle to use as bound instead of the component bounds.
     */
    public void drawText(Graphics g, JComponent c, String text, Font font, Color color,
                         int swingAlignment, boolean forceToEdge, Rectangle forceBounds)
    {
        // Null or empty text draws nothing, and no text block is built.
        if ((text == null) || (text.length() == 0)) {
            return;
        }

        TextAlignment glfAlignment = AlignmentType.getGlfAlignment(swingAlignment);
        int width = c.getWidth();

        // The wrap width comes from forceBounds when given, otherwise from the full component
        // width with insets included.
        if (forceBounds != null) {
            width = (int)forceBounds.getWidth();
        }

        Shape textShape = UIServices.getTextBlock(text, font, width, glfAlignment);

        // Text is only filled, never outlined. It is positioned from the size of the laid-out
        // block.
        drawShape(g, c, textShape, color, forceToEdge, forceBounds);
    }

    /**
     * Draw the given icon at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   icon    Icon to draw.
     */
    public void drawIcon(Graphics g, JComponent c, Icon icon) {
        // Defaults forceToEdge to true, so icons drawn through this overload ignore the
        // component's insets.
        drawIcon(g, c, icon, true);
    }

    /**
     * Draw the given icon at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   icon    Icon to draw.
     * @param   forceToEdge Force the location to the far edge of the component.
     */
    public void drawIcon(Graphics g, JComponent c, Icon icon, boolean forceToEdge) {
        if (icon == null) {
            return;
        }

        Dimension iconSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());

        // Icons are always placed against the component area, since no forceBounds is passed.
        Point position = getPositioner().getPosition(c, iconSize, forceToEdge, null);

        UIDrawUtilities.drawIcon(g, icon, c, position);
    }

    /**
     * Draw the given decoration shape at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   decorationShape Shape to draw.
     * @param   fillColor Color to fill the shape with.
     * @param   forceToEdge Force the location to the far edge of the component.
     */
    public void drawShape(Graphics g, JComponent c, Shape decorationShape, Color fillColor,
                          boolean forceToEdge)
    {
        drawShape(g, c, decorationShape, fillColor, null, forceToEdge, null);
    }

    /**
     * Draw the given decoration shape at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   decorationShape Shape to draw.
     * @param   fillColor Color to fill the shape with.
     * @param   forceToEdge Force the location to the far edge of the component.
     * @param   forceBounds Rectangle to use as bound instead of the component bounds.
     */
    public void drawShape(Graphics g, JComponent c, Shape decorationShape, Color fillColor,
                          boolean forceToEdge, Rectangle forceBounds)
    {
        drawShape(g, c, decorationShape, fillColor, null, forceToEdge, forceBounds);
    }

    /**
     * Draw the given decoration shape at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   decorationShape Shape to draw.
     * @param   fillColor Color to fill the shape with.
     * @param   lineColor Color to stroke the shape with.
     * @param   forceToEdge Force the location to the far edge of the component.
     */
    public void drawShape(Graphics g, JComponent c, Shape decorationShape, Color fillColor,
                          Color lineColor, boolean forceToEdge)
    {
        drawShape(g, c, decorationShape, fillColor, lineColor, forceToEdge, null);
    }

    /**
     * Draw the given decoration shape at this renderer's position on the drawing area.
     *
     * @param   g       Graphics context to draw into.
     * @param   c       JComponent to use as reference.
     * @param   decorationShape Shape to draw.
     * @param   fillColor Color to fill the shape with.
     * @param   lineColor Color to stroke the shape with.
     * @param   forceToEdge Force the location to the far edge of the component.
     * @param   forceBounds Rectangle to use as bound instead of the component bounds.
     */
    public void drawShape(Graphics g, JComponent c, Shape decorationShape, Color fillColor,
                          Color lineColor, boolean forceToEdge, Rectangle forceBounds)
    {
        if (decorationShape == null) {
            return;
        }

        // Only the size of the shape's integer bounds feeds the positioner. The shape's own bounds
        // origin is not subtracted, so a shape whose bounds start at (3, 4) lands that much
        // further from the computed position.
        Rectangle shapeBounds = decorationShape.getBounds();
        Dimension shapeSize = new Dimension(shapeBounds.width, shapeBounds.height);

        Point position = getPositioner().getPosition(c, shapeSize, forceToEdge, forceBounds);

        UIDrawUtilities.drawShape(g, decorationShape, fillColor, lineColor, position);
    }

    /**
     * Computes the top-left point at which a decoration of the given size is drawn, in the
     * coordinates of the Graphics passed to the draw methods.
     */
    private interface Positioner {
        Point getPosition(JComponent component, Dimension decorationSize, boolean forceToEdge,
                          Rectangle forceBounds);
    }

    private final String name_;
    private final Positioner positioner_;

    private Positioner getPositioner() {
        return positioner_;
    }

}
