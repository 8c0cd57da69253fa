/*
 * A 5-pixel-wide label of a given height that paints a 1-pixel vertical rule at x=2, shaded from a
 * lighter to the plain system colour.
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

public class VerticalLine extends JLabel{
	public VerticalLine(int h){
		this.setPreferredSize(new Dimension(5,h));
	};
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		Color brighter = ColorUtil.getSysLighterColor(0.07);
		Color darker = ColorUtil.getSystemColor();
		// Stroke and paint changes go to a copy, which is disposed so they don't leak into later
		// painting.
		Graphics2D g_2d = (Graphics2D)g.create();
		// Cyclic gradient: it goes from lighter at y=2 to darker at half the height, then repeats
		// in reverse down to the bottom.
		GradientPaint gradient = new GradientPaint(0,2,brighter,0,this.getHeight()/2,darker,true);
		g_2d.setPaint(gradient);
		g_2d.setStroke(new BasicStroke(1f));
		g_2d.drawLine(2, 3, 2, this.getHeight());
		g_2d.dispose();
	};
}
