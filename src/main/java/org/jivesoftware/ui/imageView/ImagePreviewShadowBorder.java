/*
 * Paints a shadow frame around an image preview from eight resource images, four fixed corners and
 * four stretched edges, then fills a grey rounded rectangle inside. It reports itself as not
 * opaque, with insets of 45 at top and left and 55 at bottom and right.
 */
package org.jivesoftware.ui.imageView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.AntialiasingManager;

public class ImagePreviewShadowBorder implements Border
{
	@Override
	public Insets getBorderInsets(Component c)
	{
		return new Insets(45, 45, 55, 55);
	}

	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}

	/**
	 * 边框修饰
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Graphics2D g_2d = (Graphics2D) g;
		AntialiasingManager.activateAntialiasing(g_2d);// 防锯齿强化

		Image left_top = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_LEFT_TOP").getImage();
		Image left = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_LEFT").getImage();
		Image left_buttom = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_LEFT_BUTTOM").getImage();
		Image buttom = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_BUTTOM").getImage();
		Image right_buttom = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_RIGHT_BUTTOM").getImage();
		Image right = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_RIGHT").getImage();
		Image right_top = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_RIGHT_TOP").getImage();
		Image top = SparkRes.getImageIcon("IMAGEVIEW_SMALL_BORDER_TOP").getImage();

		// Corners are 69x69 tiles and edges stretch between them, e.g. with w 300 the top edge
		// runs from x 69 to 231, width 162.
		g_2d.drawImage(left_top, 0, 0, 69, 69, c);
		g_2d.drawImage(left, 0, 69, 69, h - 138, c);
		g_2d.drawImage(left_buttom, 0, h - 69, 69, 69, c);
		g_2d.drawImage(buttom, 69, h - 69, w - 138, 69, c);
		g_2d.drawImage(right_buttom, w - 69, h - 69, 69, 69, c);
		g_2d.drawImage(right, w - 69, 69, 69, h - 138, c);
		g_2d.drawImage(right_top, w - 69, 0, 69, 69, c);
		g_2d.drawImage(top, 69, 0, w - 138, 69, c);
		g_2d.setColor(new Color(119,119,119));
		// The grey panel starts 40 px in and ends 51 px from the right and bottom, leaving more
		// margin there, as the insets do.
		g_2d.fillRoundRect(40, 40, w-90-1, h-90-1, 10, 10);
		// Antialiasing is switched off at the end, so later painting with this Graphics is not
		// antialiased.
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);// 取消防锯齿强化
	}
}
