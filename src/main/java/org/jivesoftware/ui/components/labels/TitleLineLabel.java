/*
 * A label that draws its own content: an optional bold title in black at the left, and a
 * horizontal line across the vertical middle in a fixed blue. The line's ends are worked out from
 * the title's character count instead of its measured width. updateTitle swaps the title and
 * repaints.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.font.FontSingleton;

public class TitleLineLabel extends JLabel {

	private String title;

	private Color color;

	public TitleLineLabel() {
		super();
	}

	public TitleLineLabel(String title) {
		this(title, ColorUtil.getSysLighterColor(0.2));
	}

	public TitleLineLabel(Color color) {
		super();
		this.color = color;
	}

	public TitleLineLabel(String title, Color color) {
		super();
		this.title = title;
		this.color = color;
		// getWidth is 0 before layout, so only the 20-pixel height is meaningful in these sizes.
		this.setPreferredSize(new Dimension(getWidth(), 20));
		this.setMinimumSize(new Dimension(getWidth(), 20));

	}

	public TitleLineLabel(String title, int width) {
		super();
		this.title = title;
		this.setPreferredSize(new Dimension(width, 20));
	}

	public void updateTitle(String title) {
		this.title = title;
		// A repaint is needed because the title is drawn in paintComponent, not held as the
		// label's text.
		this.repaint();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.BLACK);
		if (ModelUtil.hasLength(title)) {
			g2d.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
			// The baseline sits 5 pixels below the middle: height 20 gives baseline y 15.
			g2d.drawString(title, 0, this.getHeight() / 2 + 5);
		}
		g2d.setColor(new Color(130, 165, 197));
		if (ModelUtil.hasLength(title)) {
			g2d.setPaint(new Color(130, 165, 197));
			// With a 4-character title in a 300-pixel-wide label, the line runs from x 72 (4 * 18)
			// to 240 (300 - 60) at y 10.
			g2d.drawLine(title.length() * 18, this.getHeight() / 2, this.getWidth() - title.length() * 15, this.getHeight() / 2);
		} else {
			// With no title, the line spans the full width as two segments that meet 100 pixels
			// from the right edge, both in the same blue.
			g2d.drawLine(0, this.getHeight() / 2, this.getWidth() - 100, this.getHeight() / 2);
			g2d.setPaint(new Color(130, 165, 197));
			g2d.drawLine(this.getWidth() - 100, this.getHeight() / 2, this.getWidth(), this.getHeight() / 2);
		}
	}

}
