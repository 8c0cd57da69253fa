package org.jivesoftware.ui.components.ui;

import com.sun.glf.TextAlignment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Set of static helper methods for drawing icons, text, shapes and borders
 * into a <code>Graphics</code> object.
 *
 * @see UIComponent
 */
public final class UIDrawUtilities {
    
    private UIDrawUtilities() {}
    
    /**
     * Draw the given icon into the given Graphics object at (0,0).
     *
     * @param   g       Graphics object to use.
     * @param   icon    Icon to use.
     * @param   c       Swing component to render to.
     */
    public static void drawIcon(Graphics g, Icon icon, Component c) {
        // Drawn at the shared origin point, with the clip left as it is.
        drawIcon(g, icon, c, CURRENT_POSITION, null);
    }
    
    /**
     * Draw the given icon into the given Graphics object at (0,0) after
     * setting the clip to the given shape.
     *
     * @param   g       Graphics object to use.
     * @param   icon    Icon to use.
     * @param   c       Swing component to render to.
     * @param   clipRegion Clipping area to use.
     */
    public static void drawIcon(Graphics g, Icon icon, Component c, Shape clipRegion) {
        drawIcon(g, icon, c, CURRENT_POSITION, clipRegion);
    }
    
    /**
     * Draw the given icon into the given Graphics at the given position.
     *
     * @param   g       Graphics object, which provides the offset.
     * @param   icon    Icon to use.
     * @param   c       Swing component to draw to.
     * @param   position Integer location in drawing area.
     */
    public static void drawIcon(Graphics g, Icon icon, Component c, Point position) {
        drawIcon(g, icon, c, position, null);
    }
    
    /**
     * Draw the given icon into the given Graphics at the given position. If a
     * clip region is given, it replaces the current clip before drawing occurs.
     *
     * @param   g       Graphics object to paint in.
     * @param   icon    Icon to use.
     * @param   c       Swing Component to use as reference.
     * @param   position Integer location in drawing area.
     * @param   clipRegion Clip area of drawing region.
     */
    public static void drawIcon(Graphics g, Icon icon, Component c, Point position, Shape clipRegion) {
        // A null icon draws nothing and leaves the clip untouched.
        if (icon == null) {
            return;
        }
        
        if (position == null) {
            position = CURRENT_POSITION;
        }
        
        // The clip replaces the existing clip rather than intersecting it, and it stays in place
        // after the icon is painted.
        if (clipRegion != null) {
            g.setClip(clipRegion);
        }
        
        // The position is handed straight to paintIcon, and the Graphics is not translated.
        icon.paintIcon(c, g, position.x, position.y);
    }
    
    /**
     * Draw the given text into the given Graphics object at (0,0). The alignment
     * is a Swing alignment, converted through AlignmentType.
     *
     * @param   g       Graphics object to use.
     * @param   text    Text to paint.
     * @param   font    Font to use.
     * @param   color   Color used to fill the text (may be null).
     * @param   wrapWidth Width at which the text is wrapped.
     * @param   justification Alignment to use when drawing multiple lines of text.
     */
    public static void drawText(Graphics g, String text, Font font, Color color, int wrapWidth, int justification) {
        drawText(g, text, font, color, wrapWidth, justification, CURRENT_POSITION);
    }
    
    /**
     * Draws text wrapped to the rectangle's width with its top-left at the rectangle's origin. The
     * rectangle's height neither clips nor limits the text.
     */
    public static void drawText(Graphics g, String text, Font font, Color color, Rectangle textBounds, int justification) {
        // The shared working point is overwritten on every call instead of allocating a new one,
        // so its value holds only until the next call.
        workingPosition_.x = textBounds.x;
        workingPosition_.y = textBounds.y;
        
        drawText(g, text, font, color, textBounds.width, justification, workingPosition_);
    }
    
    /**
     * Draw the given text into the given Graphics object at the given position.
     * The justification is a Swing alignment, converted through AlignmentType.
     * Use the color to fill the text area for display.
     *
     * @param   g       Graphics object to use.
     * @param   text    Text to paint.
     * @param   font    Font to use.
     * @param   color   Color used to fill the text (may be null).
     * @param   wrapWidth Width at which the text is wrapped.
     * @param   justification Alignment to use when drawing multiple lines of text.
     * @param   position Location of the text.
     */
    public static void drawText(Graphics g, String text, Font font, Color color, 
                                int wrapWidth, int justification, Point position)
    {
        if (position == null) {
            position = CURRENT_POSITION;
        }
        
        // The justification is a Swing constant and is converted to the text-layout alignment
        // before the block is built.
        TextAlignment glfJustification = AlignmentType.getGlfAlignment(justification);
        
        Shape textShape = UIServices.getTextBlock(text, font, wrapWidth, glfJustification);
        
        // Text is filled with the given color and never outlined.
        drawShape(g, textShape, color, position);
    }
    
    /**
     * Fill the given shape with a solid color.
     *
     * @param   g       Graphics object to paint into.
     * @param   shape   Shape outline to use.
     * @param   fillColor Color to use.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor) {
        drawShape(g, shape, fillColor, null, CURRENT_POSITION, null);
    }
    
    /**
     * Fill the given Shape into the given Graphics context clipped to the given
     * clip region, at the origin.
     *
     * @param   g       Graphics object to use.
     * @param   shape   Shape outline to use.
     * @param   fillColor Color to use.
     * @param   clipRegion Clipping area to use.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Shape clipRegion) {
        drawShape(g, shape, fillColor, null, CURRENT_POSITION, clipRegion);
    }
    
    /**
     * Fill the given Shape into the given Graphics context translated by the
     * given offset to the target location.
     *
     * @param   g       Graphics context to use.
     * @param   shape   Shape outline to use.
     * @param   fillColor Color to use.
     * @param   position Location of shape offset from the origin.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Point position) {
        drawShape(g, shape, fillColor, null, position, null);
    }
    
    /**
     * Fill the given Shape into the given Graphics context clipped to the given
     * clip region and translated by the given offset.
     *
     * @param   g       Graphics context to use.
     * @param   shape   Shape outline to use.
     * @param   fillColor Color to use.
     * @param   position Location of shape offset from the origin.
     * @param   clipRegion Clipping area to use.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Point position, 
                                 Shape clipRegion) 
    {
        drawShape(g, shape, fillColor, null, position, clipRegion);
    }
    
    /**
     * Fill and stroke the given Shape into the given Graphics context with the
     * provided fill and line colors.
     *
     * @param   g       Graphics context to use.
     * @param   shape   Shape outline to use.
     * @param   fillColor Color to use.
     * @param   lineColor Color for outline stroke.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Color lineColor) {
        drawShape(g, shape, fillColor, lineColor, CURRENT_POSITION, null);
    }
    
    /**
     * Fill and stroke the given Shape into the given Graphics context with the
     * provided fill color, line color, and origin offset.
     *
     * @param   g       Graphics context to use.
     * @param   shape   Shape to use.
     * @param   fillColor Color for filling shape.
     * @param   lineColor Color for stroking outlines.
     * @param   position Location of shape offset from the origin.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Color lineColor, 
                                 Point position) 
    {
        drawShape(g, shape, fillColor, lineColor, position, null);
    }
    
    /**
     * Render a shape using the given Graphics Context, clipped using the given
     * shape, and translated by the given position offset. The shape can be filled
     * using one color, outlined using another, or both.
     *
     * @param   g       G2D Graphics context to use.
     * @param   shape   Shape to use.
     * @param   fillColor Color for filling shape.
     * @param   lineColor Color for stroking outlines.
     * @param   position Location of shape offset from the origin.
     * @param   clipShape Clipping area to use.
     */
    public static void drawShape(Graphics g, Shape shape, Color fillColor, Color lineColor, 
                                 Point position, Shape clipShape)
    {
        // A null shape draws nothing, and the clip and transform stay as they were.
        if (shape == null) {
            return;
        }
        
        if (position == null) {
            position = CURRENT_POSITION;
        }
        
        Graphics2D g2D = (Graphics2D)g;
        
        // Set before translating, so clipShape is read in the caller's coordinates, not relative
        // to position. It replaces the current clip rather than intersecting it, and it stays set
        // after return.
        if (clipShape != null) {
            g2D.setClip(clipShape);
        }
        
        // This translate and the negative one below keep the caller's transform unchanged across
        // the call. An exception thrown between them would leave the transform shifted.
        g2D.translate(position.getX(), position.getY());
        
        // The outline is drawn before the fill, so the fill paints over the inner part of the
        // stroke. With both colors null nothing visible is drawn. The Graphics color is left at
        // the last color set.
        if (lineColor != null) {
            g2D.setColor(lineColor);
            g2D.draw(shape);
        }
        
        if (fillColor != null) {
            g2D.setColor(fillColor);
            g2D.fill(shape);
        }
        
        g2D.translate(-position.getX(), -position.getY());
    }
    
    /**
     * Stroke the given UIShape using the provided Graphics context, sized to
     * the given drawing size.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   size    Dimension reference rectangle to use.
     */
    public static void drawUIShape(Graphics g, UIShape uiShape, Dimension size) {
        drawUIShape(g, uiShape, size.width, size.height);
    }
    
    /**
     * Stroke the given shape adapter into the rectangular region defined by the
     * bounding box. The size of the drawing context matches the width and height
     * of the bounding box.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   bounds  Bounding box for resultant shape.
     */
    public static void drawUIShape(Graphics g, UIShape uiShape, Rectangle bounds) {
        drawUIShape(g, uiShape, bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    /**
     * Stroke the given shape adapter at the origin with the given width and
     * height dimensions.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   w       Resultant shape width dimension.
     * @param   h       Resultant shape height dimension.
     */
    public static void drawUIShape(Graphics g, UIShape uiShape, int w, int h) {
        drawUIShape(g, uiShape, 0, 0, w, h);
    }
    
    /**
     * Stroke the given UIShape into the given Graphics context starting from a 
     * given location as the left-most and upper-most point. The rectangular size
     * of the resultant outline shape is specified by the width and height 
     * dimensions provided.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape to use.
     * @param   x       Resultant shape left-most location.
     * @param   y       Resultant shape upper-most location.
     * @param   w       Resultant shape width dimension.
     * @param   h       Resultant shape height dimension.
     */
    public static void drawUIShape(Graphics g, UIShape uiShape, int x, int y, int w, int h) {
        // The UIShape is asked for a shape of size w by h, and its placement comes only from the
        // translation to (x, y).
        Graphics2D g2D = (Graphics2D)g;
        
        Shape shape = uiShape.getShape(new Dimension(w, h));
        
        g2D.translate(x, y);
        
        g2D.draw(shape);
        
        // Undoes the translation so the caller's transform is unchanged. The current color and
        // stroke are used as found.
        g2D.translate(-x, -y);
    }
    
    /**
     * Fill the given shape adapter using the provided Graphics context at the
     * origin with the given size.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   size    Dimension reference rect.
     */
    public static void fillUIShape(Graphics g, UIShape uiShape, Dimension size) {
        fillUIShape(g, uiShape, size.width, size.height);
    }
    
    /**
     * Fill the given shape adapter using the provided Graphics context into the
     * rectangular region defined by a reference origin and width/height dimensions.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   bounds  Boundary shape.
     */
    public static void fillUIShape(Graphics g, UIShape uiShape, Rectangle bounds) {
        fillUIShape(g, uiShape, bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    /** 
     * Fill the given UIShape into the rectangular region defined by the given
     * width and height dimensions of the Graphics context.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   w       Shape width dimension.
     * @param   h       Shape height dimension.
     */
    public static void fillUIShape(Graphics g, UIShape uiShape, int w, int h) {
        fillUIShape(g, uiShape, 0, 0, w, h);
    }
    
    /**
     * Fill the given UIShape into the rectangular region defined by a 
     * reference origin and width and height dimensions.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape object to use.
     * @param   x       Resultant shape left-most location.
     * @param   y       Resultant shape upper-most location.
     * @param   w       Resultant shape width dimension.
     * @param   h       Resultant shape height dimension.
     */
    public static void fillUIShape(Graphics g, UIShape uiShape, int x, int y, int w, int h) {
        Graphics2D g2D = (Graphics2D)g;
        
        Shape shape = uiShape.getShape(new Dimension(w, h));
        
        g2D.translate(x, y);
        
        // Fill counterpart of drawUIShape, using the Graphics' current color.
        g2D.fill(shape);
        
        g2D.translate(-x, -y);
    }
    
    /**
     * Draws a small triangular mark filled with the given color in the top left
     * corner, clipped to the component's shape. The clip is cleared afterwards.
     *
     * @param g     Graphic to draw into.
     * @param c     Component to use as reference.
     * @param color Color to fill the required flag with.
     */
    public static void drawRequiredFlag(Graphics g, JComponent c, Color color) {
        // The mark is a right triangle whose legs are as long as the left inset. An inset of 6
        // gives corners (0,0), (6,0) and (0,6).
        Insets margin = c.getInsets();
        Dimension size = new Dimension(10, 10);
        
        int xpoints[] = { 0, margin.left, 0 };
        int ypoints[] = { 0, 0, margin.left };
        
        // The clip is the component's shape computed at a fixed 10 by 10 size, so only the part of
        // the mark inside that area is visible.
        Shape clipRegion = UIShape.forComponent(c).getShape(size);
        g.setClip(clipRegion);
        
        Shape mark = new Polygon(xpoints, ypoints, xpoints.length);
        
        // TOP_LEFT with forceToEdge set places the mark at (0, 0) of the component, ignoring
        // insets. The same color is used for both outline and fill.
        UIDecorationRenderer.TOP_LEFT.drawShape(g, c, mark, color, color, true);
        
        // Clears the clip completely, so any clip the caller set before this call is gone
        // afterwards.
        g.setClip(null);
    }
    
    /**
     * Draw a pressed border using the outline of the given UIShape. A drawing
     * origin (x,y) is specified in the Graphics context, and the boundary is
     * indicated by the given width and height values. The darkShadow and
     * highlight colors create the pressed appearance.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape instance.
     * @param   shadow  Shadow color.
     * @param   darkShadow Dark shadow color.
     * @param   highlight Highlight color.
     * @param   lightHighlight Light highlight color.
     * @param   x       Shape left-most location.
     * @param   y       Shape upper-most location.
     * @param   w       Shape width dimension.
     * @param   h       Shape height dimension.
     */
    public static void drawPressedBorder(Graphics g, UIShape uiShape, Color shadow, Color darkShadow, Color highlight, Color lightHighlight, int x, int y, int w, int h) {
        // Translating first lets both outlines use offsets relative to (x, y). The reverse
        // translate restores the caller's origin.
        g.translate(x, y);
        
        g.setColor(darkShadow);
        // The dark outline sits 1 pixel right of and below the highlight outline. The highlight is
        // drawn second, so it covers the dark one wherever the two overlap.
        drawUIShape(g, uiShape, 1, 1, w - 2, h - 2);
        
        g.setColor(highlight);
        drawUIShape(g, uiShape, 0, 0, w - 2, h - 2);
        
        g.translate(-x, -y);
    }
    
    /**
     * Draw the border using the outline of the given UIShape. A drawing
     * origin (x,y) is specified in the Graphics context, and the boundary is
     * indicated by the given width and height values. The parameter values provide
     * coloration needed to outline the shape.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape instance.
     * @param   shadow  Shadow color.
     * @param   darkShadow Dark shadow color.
     * @param   highlight Highlight color.
     * @param   lightHighlight Light highlight color.
     * @param   x       Shape left-most location.
     * @param   y       Shape upper-most location.
     * @param   w       Shape width dimension.
     * @param   h       Shape height dimension.
     */
    public static void drawBorder(Graphics g, UIShape uiShape, Color shadow, Color darkShadow, Color highlight, Color lightHighlight, int x, int y, int w, int h) {
        g.translate(x, y);
        
        g.setColor(darkShadow);
        // Same offsets as the pressed border but with the colors swapped: dark at (0, 0) and light
        // highlight at (1, 1). The light highlight is drawn last, so it covers the dark outline
        // where they overlap.
        drawUIShape(g, uiShape, 0, 0, w - 2, h - 2);
        
        g.setColor(lightHighlight);
        drawUIShape(g, uiShape, 1, 1, w - 2, h - 2);
        
        g.translate(-x, -y);
    }
    
    /**
     * Draw the lowered border using the outline of the given UIShape. A drawing
     * origin (x,y) is specified in the Graphics context, and the boundary is
     * indicated by the given width and height values. The parameter values provide
     * coloration needed to outline the shape.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape instance.
     * @param   shadow  Shadow color.
     * @param   darkShadow Dark shadow color.
     * @param   highlight Highlight color.
     * @param   lightHighlight Light highlight color.
     * @param   x       Shape left-most location.
     * @param   y       Shape upper-most location.
     * @param   w       Shape width dimension.
     * @param   h       Shape height dimension.
     */
    public static void drawLoweredBorder(Graphics g, UIShape uiShape, Color shadow, Color darkShadow, Color highlight, Color lightHighlight, int x, int y, int w, int h) {
        // Four nested outlines, each 1 pixel further in on every side. For w = 20 the widths are
        // 19, 17, 15 and 13 at offsets 0 to 3, so the right edges fall at 19, 18, 17 and 16. A
        // width or height under 7 makes the innermost size negative.
        g.translate(x, y);
        
        g.setColor(lightHighlight);
        drawUIShape(g, uiShape, 0, 0, w - 1, h - 1);
        
        g.setColor(highlight);
        drawUIShape(g, uiShape, 1, 1, w - 3, h - 3);
        
        g.setColor(shadow);
        drawUIShape(g, uiShape, 2, 2, w - 5, h - 5);
        
        g.setColor(darkShadow);
        drawUIShape(g, uiShape, 3, 3, w - 7, h - 7);
        
        g.translate(-x, -y);
    }
    
    /**
     * Draw the disabled border using the outline of the given UIShape. A drawing
     * origin (x,y) is specified in the Graphics context, and the boundary is
     * indicated by the given width and height values. Only the shadow color
     * is used.
     *
     * @param   g       Graphics context.
     * @param   uiShape UIShape instance.
     * @param   shadow  Shadow color.
     * @param   darkShadow Dark shadow color.
     * @param   highlight Highlight color.
     * @param   lightHighlight Light highlight color.
     * @param   x       Shape left-most location.
     * @param   y       Shape upper-most location.
     * @param   w       Shape width dimension.
     * @param   h       Shape height dimension.
     */
    public static void drawDisabledBorder(Graphics g, UIShape uiShape, Color shadow, Color darkShadow, Color highlight, Color lightHighlight, int x, int y, int w, int h) {
        g.translate(x, y);
        
        g.setColor(shadow);
        // Only the shadow color is used, and the other color parameters are ignored.
        drawUIShape(g, uiShape, 0, 0, w - 2, h - 2);
        
        g.translate(-x, -y);
    }

    /**
     * Shared default origin for every overload called without a position. It is a mutable Point,
     * so changing its fields would move all default-position drawing.
     */
    private static final Point CURRENT_POSITION = new Point(0, 0);
  
    /**
     * Scratch point reused by the Rectangle overload of drawText.
     */
    private static Point workingPosition_ = new Point();

    /**
     * Computes the icon and text rectangles of a compound label, resolving
     * LEADING/TRAILING values according to the component orientation.
     */                                
    public static String layoutCompoundLabel(JComponent c,
                            FontMetrics fm, 
                            String text, 
                            Icon icon, 
                            int verticalAlignment, 
                            int horizontalAlignment, 
                            int verticalTextPosition,
                            int horizontalTextPosition,
                            Rectangle viewRect, 
                            Rectangle iconRect, 
                            Rectangle textRect, 
                            int textIconGap)
    {
        // A null component is treated as left-to-right.
        boolean orientationIsLeftToRight = true; 
        int     hAlign = horizontalAlignment;
        int     hTextPos = horizontalTextPosition;
        
        if ( (c != null) ) {
            if ( !c.getComponentOrientation().isLeftToRight() ) {
                orientationIsLeftToRight = false;
            }
        }
        
        // Translate LEADING/TRAILING values in horizontalAlignment
        // to LEFT/RIGHT values depending on the components orientation

        switch (horizontalAlignment) {
        // LEADING and TRAILING become LEFT or RIGHT according to orientation. Any other value,
        // such as CENTER, passes through unchanged.
        case SwingConstants.LEADING:
            hAlign = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
            break;
        case SwingConstants.TRAILING:
            hAlign = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
            break;
        }
        
        // Translate LEADING/TRAILING values in horizontalTextPosition
        // to LEFT/RIGHT values depending on the components orientation

        switch (horizontalTextPosition)  {
        case SwingConstants.LEADING:
            hTextPos = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
            break;
        case SwingConstants.TRAILING:
            hTextPos = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
            break;
        }
        
        // iconRect and textRect are filled in place. The returned string is the text as laid out,
        // or "" for null or empty input.
        return layoutCompoundLabelImpl(c, fm, text, icon, verticalAlignment, hAlign, verticalTextPosition, hTextPos, viewRect, iconRect, textRect, textIconGap);
    }
    
    /**
     * Computes the icon and text rectangles of a compound label once the
     * horizontal values have been resolved to LEFT/RIGHT/CENTER.
     */
    private static String layoutCompoundLabelImpl(JComponent c,
                                                  FontMetrics fm,
                                                  String text,
                                                  Icon icon,
                                                  int verticalAlignment,
                                                  int horizontalAlignment,
                                                  int verticalTextPosition,
                                                  int horizontalTextPosition,
                                                  Rectangle viewRect,
                                                  Rectangle iconRect,
                                                  Rectangle textRect,
                                                  int textIconGap)
    {
        // Initialize the icon bounds rectangle iconRect.

        if (icon != null) {
            // Only width and height are set here. iconRect.x and y keep the caller's values and
            // take part in the label union and the final shift.
            iconRect.width  = icon.getIconWidth();
            iconRect.height = icon.getIconHeight();
        }
        else {
            iconRect.height = iconRect.width = 0;
        }
        
        // Initialize the text bounds rectangle textRect.  If a null
        // or and empty String was specified we substitute "" here
        // and use 0,0,0,0 for textRect.

        boolean textIsEmpty = (text == null) || text.equals("");
        int lsb = 0;

        // Empty text gets a zero-size text rectangle, whose x and y are still set by the
        // positioning steps below.
        if (textIsEmpty) {
            textRect.height = 0;
            textRect.width  = 0;
            text = "";
        }

        
        // Unless both text and icon are non-null, we effectively ignore
        // the value of textIconGap.

        int gap = (textIsEmpty || (icon == null)) ? 0 : textIconGap;

        // Size the text block to the space available next to the icon.

        if (!textIsEmpty) {
            int availTextWidth;

            // Text centered over or under the icon may use the full view width, while text beside
            // the icon gets what is left. A view of 200 with icon 16 and gap 4 leaves 180. In a
            // narrow view the result can be zero or negative.
            if (horizontalTextPosition == SwingConstants.CENTER) {
                availTextWidth = viewRect.width;
            }
            else {
                availTextWidth = viewRect.width - (iconRect.width + gap);
            }
           
            Font font = fm.getFont();
            TextAlignment glfAlignment = AlignmentType.getGlfAlignment(horizontalAlignment);
            Shape textBlock = UIServices.getTextBlock(text, font, availTextWidth, glfAlignment);
            Rectangle blockBounds = textBlock.getBounds();
            
            // Adjust text bounds to render bounds
            int fontHeight = fm.getHeight();
            int fontWidth = fm.getMaxAdvance();
            // The measured block is grown by half a maximum advance and half a line height, then
            // clamped to viewRect. With fontHeight 14, y moves up 7 and height grows by 7, but y
            // never goes above viewRect.y and the size never exceeds the view's.
            blockBounds.x = Math.max(blockBounds.x - (fontWidth/2), viewRect.x);
            blockBounds.y = Math.max(blockBounds.y - (fontHeight/2), viewRect.y);
            blockBounds.width = Math.min(blockBounds.width + (fontWidth/2), viewRect.width);
            blockBounds.height = Math.min(blockBounds.height + (fontHeight/2), viewRect.height);

            textRect.x      = blockBounds.x;
            textRect.y      = blockBounds.y;
            textRect.width  = blockBounds.width;
            textRect.height = blockBounds.height;
            
        }

        // Position the Y coordinate of the text according to the
        // vertical text position.

        if (verticalTextPosition == SwingConstants.CENTER) {
            // Text is centered on the icon's vertical middle: an icon 16 tall and text 10 tall
            // give y = 8 - 5 = 3. With no icon this centers on 0.
            textRect.y = iconRect.height / 2 - textRect.height / 2;
        }
        else if (verticalTextPosition == SwingConstants.TOP) {
            // Beside the icon, TOP aligns the text's top with the icon's top. When centered
            // horizontally, the text goes above the icon, separated by the gap.
            if (horizontalTextPosition != SwingConstants.CENTER) {
                textRect.y = 0 ;
            }
            else {
                textRect.y = -(textRect.height + gap);
            }
        }
        else {  // (verticalTextPosition == BOTTOM)
            // Any value other than CENTER or TOP is treated as BOTTOM. Beside the icon the bottom
            // edges align; when centered horizontally the text goes below the icon, after the gap.
            if (horizontalTextPosition != SwingConstants.CENTER) {
                textRect.y = iconRect.height - textRect.height;
            }
            else {
                textRect.y = iconRect.height + gap;
            }
        }

        // Position the X coordinate of the text according to the
        // horizontal text position.

        if (horizontalTextPosition == SwingConstants.LEFT) {
            // The text ends gap pixels before the icon's left edge: width 50 and gap 4 give x =
            // -54.
            textRect.x = -(textRect.width + gap);
        }
        else if (horizontalTextPosition == SwingConstants.CENTER) {
            // Centered on the icon: icon 16 and text 50 give x = 8 - 25 = -17.
            textRect.x = iconRect.width / 2 - textRect.width / 2;
        }
        else {  // (horizontalTextPosition == RIGHT)
            // Any value other than LEFT or CENTER is treated as RIGHT.
            textRect.x = iconRect.width + gap;
        }

        //   labelR is the rectangle that contains iconR and textR.
        // Move labelR according to the alignment within the viewRect.
        
        int labelR_x      = Math.min(iconRect.x, textRect.x);
        // The union of both rectangles, so icon and text move together and keep their relative
        // placement when aligned in the view.
        int labelR_width  = Math.max(iconRect.x + iconRect.width,
                                     textRect.x + textRect.width) - labelR_x;
        int labelR_y      = Math.min(iconRect.y, textRect.y);
        int labelR_height = Math.max(iconRect.y + iconRect.height,
                                     textRect.y + textRect.height) - labelR_y;

        int dy;

        if (verticalAlignment == SwingConstants.TOP) {
            dy = viewRect.y - labelR_y;
        }
        else if (verticalAlignment == SwingConstants.CENTER) {
            // Centers the union vertically. Any value other than TOP or CENTER aligns the bottoms.
            dy = (viewRect.y + (viewRect.height / 2)) - (labelR_y + (labelR_height / 2));
        }
        else { //(verticalAlignment == BOTTOM)
            dy = (viewRect.y + viewRect.height) - (labelR_y + labelR_height);
        }

        int dx;

        if (horizontalAlignment == SwingConstants.LEFT) {
            dx = viewRect.x - labelR_x;
        }
        else if (horizontalAlignment == SwingConstants.RIGHT) {
            dx = (viewRect.x + viewRect.width) - (labelR_x + labelR_width);
        }
        else { //(horizontalAlignment == CENTER)
            // A view at x 0 and width 200 with a union at x -30 and width 80 gives dx = 100 - (-30
            // + 40) = 90, so the union spans 60 to 140.
            dx = (viewRect.x + (viewRect.width / 2)) - (labelR_x + (labelR_width / 2));
        }

        // Translate textRect and iconRect by dx,dy.

        textRect.x += dx;
        textRect.y += dy;

        iconRect.x += dx;
        iconRect.y += dy;

        if (lsb < 0) {
            // lsb is negative. Shift the x location so that the text is
            // visually drawn at the right location.
            textRect.x -= lsb;
            textRect.width += lsb;
        }

        // "" when the input text was null or empty.
        return text;
    }
}
