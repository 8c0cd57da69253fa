/*
 * Paints an enlarged drop-shadow frame around a component by stretching eight image resources,
 * fixed 69×69 corners plus edges filling the space between them, and then fills a grey rounded
 * rectangle inset 40 pixels as the backing behind the content. The reported insets (45 top and
 * left, 55 bottom and right) leave the content clear of the shadow, which is heavier on the bottom
 * and right.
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

/**
 * 最大化图片预览边框
 * 
 * @class MaxImagePreviewShadowBorder
 */
public class MaxImagePreviewShadowBorder implements Border {

	public Insets getBorderInsets(Component c) {

		// Bottom and right are 10 pixels larger than top and left, so that the offset shadow has
		// room on those sides.
		return new Insets(45, 45, 55, 55);
	}

	@Override
	public boolean isBorderOpaque() {
		
		// Returning false tells Swing the border leaves pixels unpainted, so whatever lies behind
		// shows through the transparent parts of the shadow images.
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		
		Graphics2D g_2d = (Graphics2D) g;
		AntialiasingManager.activateAntialiasing(g_2d);	
		
		Image left_top = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_LEFT_TOP").getImage();
		Image left = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_LEFT").getImage();
		Image left_buttom = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_LEFT_BUTTOM").getImage();
		Image buttom = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_BUTTOM").getImage();
		Image right_buttom = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_RIGHT_BUTTOM").getImage();
		Image right = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_RIGHT").getImage();
		Image right_top = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_RIGHT_TOP").getImage();
		Image top = SparkRes.getImageIcon("IMAGEVIEW_BIG_BORDER_TOP").getImage();
		// Corners keep their 69×69 size and edges stretch over the remaining length; for w = 400
		// the top edge starts at x = 69 and is 400 - 138 = 262 pixels wide.
		g_2d.drawImage(left_top, 0, 0, 69, 69, c);
		g_2d.drawImage(left, 0, 69, 69, h - 138, c);
		g_2d.drawImage(left_buttom, 0, h - 69, 69, 69, c);
		g_2d.drawImage(buttom, 69, h - 69, w - 138, 69, c);
		g_2d.drawImage(right_buttom, w - 69, h-69, 69, 69, c);
		g_2d.drawImage(right, w -69, 69, 69, h - 138, c);
		g_2d.drawImage(right_top, w - 69, 0, 69, 69, c);
		g_2d.drawImage(top, 69, 0, w - 138, 69, c);
		
		Color back_color = new Color(119,119,119);
		g_2d.setColor(back_color);		
		// The rectangle starts at 40 and is w - 91 wide, so for w = 400 it spans x = 40 to 348,
		// stopping inside the right-hand shadow.
		g_2d.fillRoundRect(40, 40, w-90-1,h-90-1,10,10);
		
		// Turning antialiasing back off keeps the hint from carrying over to later painting on the
		// same Graphics.
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);	

	}


}
