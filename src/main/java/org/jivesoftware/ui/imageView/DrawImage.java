/*
 * Produces a scaled ARGB copy of an image, either fitting its longer side to a given length or
 * multiplying base dimensions by an integer factor; getImage returns the result.
 */
package org.jivesoftware.ui.imageView;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class DrawImage 
{
	private BufferedImage bufferedimage;
	private int Scalse;	

	// 设置图片等比的缩放(构造方法)
	DrawImage(Image image, int Value) 
	{
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// ratio is the shorter side over the longer side, so a 400x200 image with Value 200
		// becomes 200x100, and a square image becomes Value by Value.
		float ratio = w > h ? (float) h / w : (float) w / h;
		if (w > h)
		{
			w = Value;
			h = (int)(Value * ratio);
		}
		else if (h > w)
		{
			h = Value;
			w = (int)(Value * ratio);
		}
		else
		{
			w = Value;
			h = Value;
		}

		bufferedimage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = bufferedimage.createGraphics();

		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2D.drawImage(image, 0, 0, w, h, null);
		g2D.dispose();
	}

	
	// 根据比例对图片进行缩放(构造函数)
	DrawImage(Image image, int Width, int Height, int S) 
	{
		Scalse = S;

		// The result is Width*S by Height*S, e.g. 100x75 with S 9 gives 900x675.
		bufferedimage = new BufferedImage(Width * Scalse, Height * Scalse, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = bufferedimage.createGraphics();

		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2D.drawImage(image, 0, 0, Width * Scalse, Height * Scalse, null);
		g2D.dispose();
	}

	public Image getImage() 
	{
		return bufferedimage;
	}

} // class DrawImage
