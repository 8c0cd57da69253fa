/*
 * Icon button for search result actions whose rollover icon is its normal icon recolored with the
 * current system color. It registers itself with UIUpdateHelper. On each color change it rebuilds
 * the rollover from the stored original icon, so tints never stack; opacity, radian and shape
 * changes are ignored.
 */
package org.jivesoftware.sparkimpl.search.users;

import com.jhlabs.image.MaskFilter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.search.biz.SearchResultActionUI;

public class SearchResultAction extends JButton implements IUIChangeListener {
	private final ImageIcon icon;

	public SearchResultAction(final ImageIcon icon) {
		this.icon = icon;
		setCursor(GraphicUtils.HAND_CURSOR);
		UIUpdateHelper.getInstance().addTheme(this);
		setIcon(icon);
		setRolloverIcon(changeImageColor(icon, ColorUtil.getSystemColor()));
		setUI(new SearchResultActionUI());
	}

	@Override
	public void setColor(final Color color) {
		// The passed color is not used; the rollover always follows ColorUtil.getSystemColor().
		setRolloverIcon(changeImageColor(icon, ColorUtil.getSystemColor()));
	}

	@Override
	public void setOpacity(final float opacity, final boolean flag) {
	}

	@Override
	public void setRadian(final int radian) {
	}

	@Override
	public void setWindowShape(final Shape shape) {
	}

	public static ImageIcon changeImageColor(final ImageIcon source, final Color color) {
		final BufferedImage bufferedImage = ImageUtils.getBufferedImage(source.getImage());
		return changeImageColor(bufferedImage, color);
	}

	/**
	 * MaskFilter ANDs every ARGB pixel of the source with the color's ARGB value into target. That
	 * result is drawn into a fresh ARGB image backing the returned icon, leaving the source
	 * untouched.
	 */
	public static ImageIcon changeImageColor(final BufferedImage source, final Color color) {
		final int width = source.getWidth();
		final int height = source.getHeight();
		final BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final BufferedImage tag = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics g = tag.createGraphics();
		final MaskFilter maskFilter = new MaskFilter(color.getRGB());
		maskFilter.filter(source, target);
		g.drawImage(target, 0, 0, width, height, null);
		g.dispose();
		return new ImageIcon(tag);
	}
}
