package org.jivesoftware.ui.context;

import dtv.util.ObjectUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * All of the important info required to render anything on a
 * {@link java.awt.Graphics} canvas implementing a {@link IRenderer} object.
 * 
 * 
 */
public class RendererData {

    private static final Logger logger_ = Logger.getLogger(RendererData.class);

    /**
     * Every object field may be null, meaning not set. clear() returns each of them to null.
     */
    private String text_;
    private Font font_;
    private Icon icon_;
    private Image image_;
    private Color color_;
    private Paint paint_;
    private Shape shape_;

    private int horizontalAlignment_;
    private int horizontalTextPosition_;
    private int verticalAlignment_;
    private int verticalTextPosition_;
    private int iconTextGap_;

    /**
     * Ctor.
     */
    public RendererData() {

        if (logger_.isDebugEnabled()) {
            logger_.info(new StringBuilder().append("Creating a ").append(
                    RendererData.class.getName()).append(".").toString());
        }

        // The constructor relies on clear() to set the CENTER defaults for alignment and text
        // position.
        clear();
    }

    /**
     * Clears all of the data in this object instance.
     */
    public void clear() {

        text_ = null;
        font_ = null;
        icon_ = null;
        image_ = null;
        color_ = null;
        paint_ = null;
        shape_ = null;

        // The setters store any int unchecked. Only clear() guarantees that these four hold
        // SwingConstants.CENTER.
        verticalAlignment_ = SwingConstants.CENTER;
        horizontalAlignment_ = SwingConstants.CENTER;
        verticalTextPosition_ = SwingConstants.CENTER;
        horizontalTextPosition_ = SwingConstants.CENTER;
        iconTextGap_ = 0;
    }

    /**
     * A "NON-DEEP COPY" of the data in this <code>RendererData</code> instance
     * into a newly, created <code>RendererData</code> instance.
     * 
     * @return {@link RendererData}.
     */
    public RendererData createCopy() {

        // This is a shallow copy: object fields are shared, not cloned. Changing a mutable Image
        // or Shape through one instance shows in the other.
        RendererData rd = new RendererData();
        rd.text_ = text_;
        rd.font_ = font_;
        rd.icon_ = icon_;
        rd.image_ = image_;
        rd.color_ = color_;
        rd.paint_ = paint_;
        rd.shape_ = shape_;
        rd.horizontalAlignment_ = horizontalAlignment_;
        rd.horizontalTextPosition_ = horizontalTextPosition_;
        rd.verticalAlignment_ = verticalAlignment_;
        rd.verticalTextPosition_ = verticalTextPosition_;
        rd.iconTextGap_ = iconTextGap_;

        return rd;
    }

    /**
     * Compares to another object for equivalence.
     * 
     * @param argObject {@link Object}.
     * @return {@link boolean}.
     */
    @Override
    public boolean equals(Object argObject) {

        // instanceof is false for null, so equals(null) returns false.
        if (argObject instanceof RendererData) {
            RendererData rd = (RendererData) argObject;
            if (ObjectUtils.equivalent(rd.text_, text_)
                    && ObjectUtils.equivalent(rd.font_, font_)
                    && ObjectUtils.equivalent(rd.icon_, icon_)
                    && ObjectUtils.equivalent(rd.image_, image_)
                    && ObjectUtils.equivalent(rd.color_, color_)
                    && ObjectUtils.equivalent(rd.paint_, paint_)
                    && ObjectUtils.equivalent(rd.shape_, shape_)
                    && (rd.iconTextGap_ == iconTextGap_)
                    && (rd.horizontalAlignment_ == horizontalAlignment_)
                    && (rd.horizontalTextPosition_ == horizontalTextPosition_)
                    && (rd.verticalAlignment_ == verticalAlignment_)
                    && (rd.verticalTextPosition_ == verticalTextPosition_)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the color.
     * 
     * @return {@link Color}.
     */
    public Color getColor() {
        return color_;
    }

    /**
     * Returns the font.
     * 
     * @return {@link Font}.
     */
    public Font getFont() {
        return font_;
    }

    /**
     * Returns the horizontal alignment.
     * 
     * @return {@link int}.
     */
    public int getHorizontalAlignment() {
        return horizontalAlignment_;
    }

    /**
     * Returns the horizontal text position.
     * 
     * @return {@link int}.
     */
    public int getHorizontalTextPosition() {
        return horizontalTextPosition_;
    }

    /**
     * Returns the icon.
     * 
     * @return {@link Icon}.
     */
    public Icon getIcon() {
        return icon_;
    }

    /**
     * Returns the icon text gap.
     * 
     * @return {@link int}.
     */
    public int getIconTextGap() {
        return iconTextGap_;
    }

    /**
     * Returns the image.
     * 
     * @return {@link Image}.
     */
    public Image getImage() {
        return image_;
    }

    /**
     * Returns the paint.
     * 
     * @return {@link Paint}.
     */
    public Paint getPaint() {
        return paint_;
    }

    /**
     * Returns the shape.
     * 
     * @return {@link Shape}.
     */
    public Shape getShape() {
        return shape_;
    }

    /**
     * Returns the text.
     * 
     * @return {@link String}.
     */
    public String getText() {
        return text_;
    }

    /**
     * Returns the vertical alignment.
     * 
     * @return {@link int}.
     */
    public int getVerticalAlignment() {
        return verticalAlignment_;
    }

    /**
     * Returns the vertical text position.
     * 
     * @return {@link int}.
     */
    public int getVerticalTextPosition() {
        return verticalTextPosition_;
    }

    /**
     * Sets the color.
     * 
     * @param acolor {@link Color}.
     */
    public void setColor(Color acolor) {
        this.color_ = acolor;
    }

    /**
     * Sets the font.
     * 
     * @param font {@link Font}.
     */
    public void setFont(Font font) {
        this.font_ = font;
    }

    /**
     * Sets the horizontal alignment.
     * 
     * @param horizontalAlignment {@link int}.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        // The value is stored without a range check, and callers are expected to pass a
        // SwingConstants value.
        this.horizontalAlignment_ = horizontalAlignment;
    }

    /**
     * Sets the horizontal text position.
     * 
     * @param horizontalTextPosition {@link int}.
     */
    public void setHorizontalTextPosition(int horizontalTextPosition) {
        this.horizontalTextPosition_ = horizontalTextPosition;
    }

    /**
     * Sets the icon.
     * 
     * @param icon {@link Icon}.
     */
    public void setIcon(Icon icon) {
        this.icon_ = icon;
    }

    /**
     * Sets the icon text gap.
     * 
     * @param iconTextGap {@link int}.
     */
    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap_ = iconTextGap;
    }

    /**
     * Sets the image.
     * 
     * @param image {@link Image}.
     */
    public void setImage(Image image) {
        this.image_ = image;
    }

    /**
     * Sets the paint.
     * 
     * @param paint {@link Paint}.
     */
    public void setPaint(Paint paint) {
        this.paint_ = paint;
    }

    /**
     * Sets the shape.
     * 
     * @param shape {@link Shape}.
     */
    public void setShape(Shape shape) {
        this.shape_ = shape;
    }

    /**
     * Sets the text.
     * 
     * @param text {@link String}.
     */
    public void setText(String text) {
        this.text_ = text;
    }

    /**
     * Sets the vertical alignment.
     * 
     * @param verticalAlignment {@link int}.
     */
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment_ = verticalAlignment;
    }

    /**
     * Sets the vertical text position.
     * 
     * @param verticalTextPosition {@link int}.
     */
    public void setVerticalTextPosition(int verticalTextPosition) {
        this.verticalTextPosition_ = verticalTextPosition;
    }

}
