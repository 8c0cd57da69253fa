package org.jivesoftware.ui.components.ui.font;

import com.sun.glf.TextAlignment;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import javax.swing.JComponent;

import org.jivesoftware.ui.components.ui.AlignmentType;
import org.jivesoftware.ui.components.ui.UIServices;

/**
 * Allows you to set the size based on the bounds of the area that the text must fit into 
 */
public class BoundsScaledFont extends Font {
    /**
     * Scratch rectangle shared by every instance; the JComponent overload of forBounds overwrites
     * all four of its fields on each call before passing it on.
     */
    private static final Rectangle WORKING_RECT = new Rectangle();

    /**
     * Creates a new <code>Font</code> with the specified name, style and
     * point size.
     * 
     * @param argName the font name. This can be a logical font name or a font
     *            face name. A logical name must be one of
     *            "<code>Dialog</code>", "<code>DialogInput</code>",
     *            "<code>Serif</code>", "<code>SansSerif</code>",
     *            "<code>Monospaced</code>", or "<code>Symbol</code>".
     * @param argStyle the style constant for the <code>Font</code> The style
     *            argument is an integer bitmask that may be
     *            <code>PLAIN</code>, or a bitwise union of
     *            <code>BOLD</code> and/or <code>ITALIC</code> (for
     *            example,<code>ITALIC</code> or
     *            <code>BOLD|ITALIC</code>). If the style argument does
     *            not conform to one of the expected integer bitmasks then
     *            the style is set to <code>PLAIN</code>.
     * @param argSize the point size of the <code>Font</code>
     */
    public BoundsScaledFont(String argName, int argStyle, int argSize) {
        super(argName, argStyle, argSize);
    }
    
    /**
     * Copies only the name, the style and the whole-point size, so a fractional size such as 11.5
     * becomes 11.
     */
    public BoundsScaledFont(Font argFont){
        super(argFont.getName(),argFont.getStyle(),argFont.getSize());
    }

    /**
     * Copies every attribute of the given map, including the size and transform.
     */
    private BoundsScaledFont(Map<? extends AttributedCharacterIterator.Attribute, ?> argAttributes){
        super(argAttributes);
    }
    /**
     * Fits text in the confines of the <code>JComponent</code> given, 
     * sets the font size and returns the font 
     * 
     * @param argText - text to fit on the content pane of the <code>JComponent</code>
     * @param c - The <code>JComponent</code> only the paint bounds will be examined
     * @return The scaled <code>Font</code>
     */
    public Font forBounds(String argText, JComponent c){
        // Passes alignment 0. What that maps to is decided by AlignmentType.getGlfAlignment.
        return forBounds(argText,c,0);
    }
    
    /**
     * Fits text in the confines of the <code>JComponent</code> given, 
     * sets the font size and returns the font 
     * 
     * @param argText - text to fit on the content pane of the <code>JComponent</code>
     * @param c - The <code>JComponent</code> only the paint bounds will be examined
     * @return The scaled <code>Font</code>
     */
    public Font forBounds(String argText, JComponent c, int argAlignment){
        // The fit area is the component bounds minus its insets. For example, 100x40 bounds with
        // insets of 5 on every side give a 90x30 area. Only the width and height are used for
        // fitting.
        Insets margin = c.getInsets();
        Rectangle bounds = c.getBounds();
        WORKING_RECT.x = bounds.x+margin.left;
        WORKING_RECT.y = bounds.y+margin.top;
        WORKING_RECT.width = bounds.width - (margin.left+margin.right);
        WORKING_RECT.height = bounds.height - (margin.top+margin.bottom);
        return forBounds(argText,WORKING_RECT,argAlignment);
        
    }
    
    /**
     * Fits text in the confines of the <code>Rectangle</code> given, 
     * sets the font size and returns the font 
     * 
     * @param argText - text to fit on the content pane of the <code>JComponent</code>
     * @param argBounds - The bounds
     * @return The scaled <code>Font</code>
     */
    public Font forBounds(String argText, Rectangle argBounds){
        return forBounds(argText,argBounds,0);
    }
    
    /**
     * Fits text in the confines of the <code>Rectangle</code> given, 
     * sets the font size and returns the font 
     * 
     * @param argText - text to fit on the content pane of the <code>JComponent</code>
     * @param argBounds - The bounds
     * @return The scaled <code>Font</code>
     */
    public Font forBounds(String argText, Rectangle argBounds, int argAlignment){
        
        // Starts from this font's own name, style and size and shrinks by 2 points per pass, for
        // example 24, 22, 20. The loop ends when isFontSmallEnough returns true or the size is no
        // longer positive.
        Font small = new BoundsScaledFont(this.name,style,size);
        while(true){
            if(isFontSmallEnough(argText,small,argBounds,argAlignment))
                break;
            if(small.getSize2D() <= 0)
                break;
            // small is a BoundsScaledFont, so the deriveFont override below keeps the result a
            // BoundsScaledFont.
            small =small.deriveFont(small.getSize()-2.0f);
        }
        return small;
        
    }
    
    /**
     * The text is wrapped to the bounds width before measuring. It fits only when both the width
     * and the height of the wrapped block are within the bounds, with equal counting as fitting.
     */
    private static boolean isFontSmallEnough(String argText,Font argFont,Rectangle argBounds,int argAlignment){
        
        TextAlignment glfAlignment = AlignmentType.getGlfAlignment(argAlignment);
        
        Shape textShape = UIServices.getTextBlock( argText, argFont, argBounds.width, glfAlignment);
        Rectangle bounds = textShape.getBounds();
        if(bounds.width<=argBounds.width && bounds.height<=argBounds.height)
            return true;
        
        return false;
        
    }
    
    /**
     * Returns a new <code>Font</code> object with the same family name
     * as this <code>Font</code> object, but with the specified
     * style and point size.
     * 
     * @param style the style constant for the <code>Font</code> The style
     *            argument is an integer bitmask that may be
     *            <code>PLAIN</code>, or a bitwise union of
     *            <code>BOLD</code> and/or <code>ITALIC</code> (for
     *            example,<code>ITALIC</code> or
     *            <code>BOLD|ITALIC</code>). If the style argument
     *            does not conform to one of the expected integer bitmasks
     *            then the style is set to <code>PLAIN</code>.
     * @param size the point size of the <code>Font</code>
     * @return a new <code>Font</code> object with the specified style
     *         and size.
     */
    public Font deriveFont(int style, float size) {
        
        // Each deriveFont override wraps its result so that derived fonts stay BoundsScaledFont
        // and keep forBounds. This wrapper keeps only the name, the style and the whole-point size.
        Font f =  super.deriveFont(style,size);
        return new BoundsScaledFont(f);
    }
    
    /**
     * Create a new <code>Font</code> object with the specified style,
     * keeping the name and point size of the current <code>Font</code>.
     * 
     * @param style the style for the new <code>Font</code>
     * @return a new <code>Font</code> object with the specified style.
     */
    public Font deriveFont(int style) {
        Font f = super.deriveFont(style);
        return new BoundsScaledFont(f);
    }
    
     /**
     * Create a new <code>Font</code> object by replicating this
     * <code>Font</code> object and applying a new point size.
     * 
     * @param size the size for the new <code>Font</code>
     * @return a new <code>Font</code> object with the specified size.
     */
    public Font deriveFont(float size) {
        
        Font f = super.deriveFont(size);
        return new BoundsScaledFont(f);
    }
    
    /**
     * Create a new <code>Font</code> object by replicating this
     * <code>Font</code> object and applying a new style and transform.
     * 
     * @param style the style for the new <code>Font</code>
     * @param trans the <code>AffineTransform</code> associated with the
     *            new <code>Font</code>
     * @throws IllegalArgumentException if <code>trans</code> is
     *             <code>null</code>.
     * @return a new <code>Font</code> object with the specified style and
     *         transform.
     */
    public Font deriveFont(int style, AffineTransform trans) {
        Font f = super.deriveFont(style,trans);
        return new BoundsScaledFont(f.getAttributes());
    }
    
     /**
     * Create a new <code>Font</code> object by replicating this
     * <code>Font</code> object and applying a new transform.
     * 
     * @param trans the <code>AffineTransform</code> associated with the
     *            new <code>Font</code>
     * @throws IllegalArgumentException if <code>trans</code> is
     *             <code>null</code>.
     * @return a new <code>Font</code> object with the specified transform.
     */
    public Font deriveFont(AffineTransform trans) {
        Font f = super.deriveFont(trans);
        return new BoundsScaledFont(f.getAttributes());
    }
    
    /**
     * Creates a new <code>Font</code> object by replicating the current
     * <code>Font</code> object and applying a new set of font attributes
     * to it.
     * 
     * @param attributes a map of attributes enabled for the new
     *            <code>Font</code>
     * @return a new <code>Font</code> object with the specified
     *         attributes.
     */
    public Font deriveFont(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
        
        Font f =  super.deriveFont(attributes);
        return new BoundsScaledFont(f.getAttributes());
    }
    
    
}
