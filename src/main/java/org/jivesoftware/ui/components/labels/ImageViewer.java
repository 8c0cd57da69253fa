/*
 * Cross-fades between two images inside a clip that cuts one pixel off each corner, and can draw a
 * side icon at the lower right. next and previous start a 500 ms Timing Framework animation that
 * drives the alpha property to 1 or 0 through setAlpha, which repaints at each step. At alpha 0
 * only the first image is visible, and at 1 only the second.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class ImageViewer extends JLabel {
	private Image firstImage;
	private Image secondImage;
	private float alpha = 0f;
	private Animator animator;
	private ImageIcon sideIcon;

	public ImageViewer(Image src) {
		setFirstImage(src);
	}

	public void setFirstImage(Image firstImage) {
		this.firstImage = firstImage;
	}

	public void setSecondImage(Image secondImage) {
		this.secondImage = secondImage;
	}

	public synchronized void next() {
		if (animator != null) {
			animator.cancel();
			// Any running fade is cancelled first, so two animators never drive alpha at the same
			// time.
			animator = null;
		}
		animator = new Animator(500);
		// A single target value makes the setter start from the current getAlpha, so a reversed
		// fade continues from wherever the last one stopped.
		animator.addTarget(new PropertySetter(this, "alpha", 1.0f));
		// The first 20% of the duration speeds up and the last 40% slows down.
		animator.setAcceleration(.2f);
		animator.setDeceleration(.4f);
		animator.start();
	}

	public synchronized void previous() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		animator = new Animator(500);
		animator.addTarget(new PropertySetter(this, "alpha", 0f));
		animator.setAcceleration(.2f);
		animator.setDeceleration(.4f);
		animator.start();
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		repaint();
	}

	public float getAlpha() {
		return alpha;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(GraphicUtils.createRenderingHints());

		// 左上角的两个点
		int r = 1;
		// With r at 1, the top corners are cut between (0,1) and (1,0). The bottom corners sit one
		// pixel further in, for example (w, h-2) and (w-2, h).
		Point p1 = new Point(0, r);
		Point p2 = new Point(r, 0);
		// 右上角的两个点
		Point p3 = new Point(getWidth() - r, 0);
		Point p4 = new Point(getWidth(), r);
		// 右下角的两个点
		Point p5 = new Point(getWidth(), getHeight() - r - 1);
		Point p6 = new Point(getWidth() - r - 1, getHeight());
		// 左下角的两个点
		Point p7 = new Point(r, getHeight());
		Point p8 = new Point(0, getHeight() - r - 1);

		// 将p1到p8八个点连起来，从而虚拟出一个闭合形状
		Polygon filledPolygon = new Polygon();
		filledPolygon.addPoint(p1.x, p1.y);
		filledPolygon.addPoint(p2.x, p2.y);
		filledPolygon.addPoint(p3.x, p3.y);
		filledPolygon.addPoint(p4.x, p4.y);
		filledPolygon.addPoint(p5.x, p5.y);
		filledPolygon.addPoint(p6.x, p6.y);
		filledPolygon.addPoint(p7.x, p7.y);
		filledPolygon.addPoint(p8.x, p8.y);

		// 按该闭合形状裁剪绘制区域
		g2.clip(filledPolygon);

		if (firstImage != null) {
			// As alpha rises, the first image fades out and the second, drawn over it, fades in; a
			// null image is skipped.
			g2.setComposite(AlphaComposite.SrcOver.derive(1.0f - alpha));
			g2.drawImage(firstImage, 0, 0, getWidth(), getHeight(), null);
		}
		if (secondImage != null) {
			g2.setComposite(AlphaComposite.SrcOver.derive(alpha));
			g2.drawImage(secondImage, 0, 0, getWidth(), getHeight(), null);
		}
		if (sideIcon != null) {
			// A 16 by 16 icon on a 100 by 100 label is drawn at (86, 86), so 14 pixels fall inside
			// the label and the rest is clipped.
			int x = getWidth() - sideIcon.getIconWidth() * 7 / 8;
			int y = getHeight() - sideIcon.getIconHeight() * 7 / 8;
			g2.drawImage(sideIcon.getImage(), x, y, this);
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Integer division happens before the conversion to float: a width of 12 gives 2.0, not 2.4.
	 */
	public float getR() {
		return getWidth() / 5;
	}

	public void setSideIcon(ImageIcon sideIcon) {
		this.sideIcon = sideIcon;
		repaint();
	}

}
