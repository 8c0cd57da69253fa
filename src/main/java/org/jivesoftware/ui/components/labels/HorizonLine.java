/*
 * Draws a 3-pixel-high separator: a one-pixel line at y 2 with a cyclic gradient that runs from
 * the brighter colour at the left edge to the darker colour at mid-width and back again. The
 * no-argument constructor takes both colours from the system theme.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.ColorUtil;

public class HorizonLine extends JLabel {

	private Color darker, brighter;
	
	public HorizonLine() {
		this(ColorUtil.getSysLighterColor(0.07), ColorUtil.getSystemColor());
	}
	
	public HorizonLine(Color brighter, Color darker) {
		this.darker = darker;
		this.brighter = brighter;
		setPreferredSize(new Dimension(0, 3));
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing on a copy keeps the paint and stroke changes off the caller's Graphics; the copy
		// is disposed at the end.
		Graphics2D g_2d = (Graphics2D) g.create();
		
		GradientPaint gradient = new GradientPaint(0, 2, brighter, getWidth() / 2, 2, darker, true);
		g_2d.setPaint(gradient);
		g_2d.setStroke(new BasicStroke(1));
		g_2d.drawLine(1, 2, this.getWidth(), 2);
		g_2d.dispose();
	}
}
