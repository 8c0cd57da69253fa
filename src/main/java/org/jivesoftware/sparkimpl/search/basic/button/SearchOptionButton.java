/*
 * Builds a fixed-size toggle button whose normal, selected and rollover icons are bitmaps drawn at
 * run time, each carrying the label text. The constructor and setColor build the same three icons
 * from the current system colour, so a theme change rebuilds them. changeImageColor makes each
 * bitmap: it may shift the hue, saturation and brightness of a background image, then paints the
 * text onto the result.
 */
package org.jivesoftware.sparkimpl.search.basic.button;

import com.jhlabs.image.HSBAdjustFilter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * 选项按钮
 */
public class SearchOptionButton extends JToggleButton implements IUIChangeListener {
	
	private final String label;
	private ImageIcon hoverIcon = SparkRes.getImageIcon("COMMEND_TABBTN_HOVER_IMAGE");
	private ImageIcon pushedIcon = SparkRes.getImageIcon("COMMEND_TABBTN_PUSHED_IMAGE");
	
	private final Color fontColor;
	
	public SearchOptionButton(String label, Color fontColor) {
		this.label=label;
		this.fontColor=fontColor;
		
		// Registers this button with the UI update helper as a theme listener before any icons are
		// built.
		UIUpdateHelper.getInstance().addTheme(this);
		
		setPreferredSize(new Dimension(70,22));
		setMinimumSize(new Dimension(70,22));
		setMaximumSize(new Dimension(70,22));
		setContentAreaFilled(false);
		
		// Passing the Color.WHITE constant as the base colour skips the recolouring step, so the
		// normal icon holds only the label text on a transparent image of the hover image's size.
		setIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(), Color.WHITE, label, Color.BLACK));
		setSelectedIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(), getBaseColor(), label, fontColor));
		setRolloverIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(), getRolloverColor(), label, Color.BLACK));
	}

	/**
	 * The argument is not read; the icons are rebuilt from ColorUtil.getSystemColor() exactly as
	 * in the constructor.
	 */
	public void setColor(Color color) {
		setIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(), Color.WHITE, label, Color.BLACK));
		setSelectedIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(), getBaseColor(), label, fontColor));
		setRolloverIcon(changeImageColor(hoverIcon, ColorUtil.getSystemColor(), getRolloverColor(), label, Color.BLACK));
	}

	private Color getRolloverColor() {
		return new Color(201,219,235);
	}

	private Color getBaseColor() {
		return new Color(127,173,205);
	}

	public void setOpacity(float opacity, boolean animate) {
	}

	public void setRadian(int radian) {
	}

	public void setWindowShape(Shape shape) {
	}
	
	public static ImageIcon changeImageColor(ImageIcon source, Color color,
            Color baseColor, String text, Color fontColor) {
        // Converts the icon's image to a BufferedImage so the HSB filter can read its pixels.
        BufferedImage bufferedImage = ImageUtils.getBufferedImage(source
                .getImage());
        return changeImageColor(bufferedImage, color, baseColor, text, fontColor);
    }
	
	/**
	 * Each HSB factor is the target colour's component minus the base colour's. For example, the
	 * base (127,173,205) is roughly H 0.57, S 0.38, B 0.80, so a system colour of H 0.60, S 0.50,
	 * B 0.90 gives factors of about 0.03, 0.12 and 0.10.
	 */
	public static ImageIcon changeImageColor(BufferedImage source, Color color,
            Color baseColor, String text, Color fontColor) {
        int width = source.getWidth();
        int height = source.getHeight();

        BufferedImage target = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);

        BufferedImage tag = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = tag.createGraphics();

        // This is a reference comparison, so only the Color.WHITE constant skips recolouring. An
        // equal colour built with new Color(255,255,255) is still filtered.
        if (Color.WHITE != baseColor) {
            float[] baseHsb = Color.RGBtoHSB(baseColor.getRed(), baseColor
                    .getGreen(), baseColor.getBlue(), null);
            float[] targetHsb = Color.RGBtoHSB(color.getRed(), color.getGreen(),
                    color.getBlue(), null);
            HSBAdjustFilter filter = new HSBAdjustFilter();

            filter.setHFactor(targetHsb[0] - baseHsb[0]);
            filter.setSFactor(targetHsb[1] - baseHsb[1]);
            filter.setBFactor(targetHsb[2] - baseHsb[2]);

            filter.filter(source, target);
            g.drawImage(target, 0, 0, width, height, null);
        }

        Graphics2D g2d = (Graphics2D) g;

        Font f = FontSingleton.FONT_DIALOG_PLAIN;
        AttributedString ats = new AttributedString(text);

        ats.addAttribute(TextAttribute.FONT, f, 0, text.length());
        AttributedCharacterIterator iter = ats.getIterator();

        g.setFont(f);
        g.setColor(fontColor);
        // Centring assumes 12 pixels per character. On a 70x22 image a two-character label starts
        // at x = (70-24)/2 = 23, and the baseline is at y = 22+3-11 = 14.
        g
            .drawString(iter, (width-text.length()*12)/2, height + 3 - height/2);

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
                0.0f));
        g2d.drawImage(target, 0, 0, width, height, null);
        g.dispose();

        // Wraps the composed image, so every call returns a new icon.
        return new ImageIcon(tag);
    }
}
