/*
 * Paints a search button's label into its icon images, either over the hover image as it is or
 * over images tinted with the system color. The button registers with UIUpdateHelper, so a theme
 * change calls setColor, which rebuilds the same icons; the other listener callbacks do nothing.
 * The static helpers turn an ImageIcon into a BufferedImage and draw the text centred by an
 * estimate of 12 pixels per character.
 */
package org.jivesoftware.sparkimpl.search.basic.button;

import com.jhlabs.image.MaskFilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXButton;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * <p>
 *            Description : 搜索按钮
 *            <p>
 */
public class SearchButton extends JXButton implements IUIChangeListener {
	private static final long serialVersionUID = -8357674110748863863L;
	/**
	 * This is fixed for the button's life. When true, the label is drawn on the hover image for
	 * the normal and rollover states; when false, the pushed image is tinted for those states and
	 * the hover image for the selected state.
	 */
	private final boolean changed;
	private ImageIcon hoverIcon = SparkRes.getImageIcon("FIND_HOVER");
	private ImageIcon pushedIcon = SparkRes.getImageIcon("FIND_PUSHED_WHITE");
	private final String label;

	public SearchButton(String label, boolean changed) {
		this.label = label;
		this.changed = changed;

		UIUpdateHelper.getInstance().addTheme(this);

		setContentAreaFilled(false);

		if (changed) {
			setIcon(changeImage(hoverIcon, label));
			setRolloverIcon(changeImage(hoverIcon, label));
		} else {
			setIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(),
					label));
			setRolloverIcon(changeImageColor(pushedIcon,
					ColorUtil.getSystemColor(), label));
			setSelectedIcon(changeImageColor(hoverIcon,
					ColorUtil.getSystemColor(), label));
		}
	}

			/**
			 * Runs the same branch as the constructor, reading ColorUtil.getSystemColor() at call
			 * time, so the icons follow the current theme.
			 */
			@Override
	public void setColor(Color color) {
		if (changed) {
			setIcon(changeImage(hoverIcon, label));
			setRolloverIcon(changeImage(hoverIcon, label));
		} else {
			setIcon(changeImageColor(pushedIcon, ColorUtil.getSystemColor(),
					label));
			setRolloverIcon(changeImageColor(pushedIcon,
					ColorUtil.getSystemColor(), label));
			setSelectedIcon(changeImageColor(hoverIcon,
					ColorUtil.getSystemColor(), label));
		}
	}

			/**
			 * These listener callbacks are empty, so opacity, radian and shape updates leave the
			 * button unchanged.
			 */
			@Override
	public void setOpacity(float opacity, boolean animate) {
	}

			@Override
	public void setRadian(int radian) {
	}

			@Override
	public void setWindowShape(Shape s) {
	}

	public static ImageIcon changeImageColor(ImageIcon source, Color color,
			String text) {
		BufferedImage bufferedImage = ImageUtils.getBufferedImage(source
				.getImage());

		return changeImageColor(bufferedImage, color, text);
	}

	public static ImageIcon changeImageColor(BufferedImage source, Color color,
			String text) {
		int width = source.getWidth();
		int height = source.getHeight();

		// target receives the masked copy of source. tag is a blank canvas that gets the masked
		// image and then the text, so source itself is never drawn on.
		BufferedImage target = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		BufferedImage tag = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);

		Graphics g = tag.createGraphics();

		// The jhlabs MaskFilter ANDs each pixel with the mask, here the color's ARGB value, so
		// bits that the color lacks are cleared.
		MaskFilter maskFilter = new MaskFilter(color.getRGB());
		maskFilter.filter(source, target);

		Graphics2D g2d = (Graphics2D) g;
		g2d.drawImage(target, 0, 0, width, height, null);

		Font f = FontSingleton.FONT_DIALOG_PLAIN;
		AttributedString ats = new AttributedString(text);
		ats.addAttribute(TextAttribute.FONT, f, 0, text.length());
		AttributedCharacterIterator iter = ats.getIterator();
		g.setFont(f);
		// x assumes 12 px per character: an 80-px-wide image with a 2-character label starts at
		// (80 - 24) / 2 = 28. y is the baseline, so for height 30 it is 30 + 3 - 15 = 18, and a
		// long label gives a negative x.
		g.drawString(iter, (width - text.length() * 12) / 2, height + 3
				- height / 2);

		g.dispose();

		return new ImageIcon(tag);
	}

	public static ImageIcon changeImage(ImageIcon source, String text) {
		BufferedImage bufferedImage = ImageUtils.getBufferedImage(source
				.getImage());

		return changeImage(bufferedImage, text);
	}

	public static ImageIcon changeImage(BufferedImage source, String text) {
		// Unlike changeImageColor, this draws straight onto source's graphics, so the returned
		// icon wraps the same image that was passed in.
		Graphics2D g2d = (Graphics2D) source.getGraphics();
		int width = source.getWidth();
		int height = source.getHeight();

		AttributedString ats = new AttributedString(text);
		Font f = FontSingleton.FONT_DIALOG_PLAIN;
		ats.addAttribute(TextAttribute.FONT, f, 0, text.length());
		AttributedCharacterIterator iter = ats.getIterator();
		g2d.setFont(f);
		g2d.drawString(iter, (width - text.length() * 12) / 2, height + 3
				- height / 2);

		g2d.dispose();

		return new ImageIcon(source);
	}
}
