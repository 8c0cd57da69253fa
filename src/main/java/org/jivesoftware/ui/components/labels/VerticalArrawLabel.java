/*
 * A hand-cursor label that, while the mouse is over it, paints a white gradient strip down its
 * left edge with a small arrow outline on top. A Swing timer raises the strip's alpha every 50 ms
 * to give a fade-in, and leaving the label hides the strip and resets the fade. The arrow's
 * vertical position comes from the component passed in, not from this label. setArrawUp switches
 * which arrow shape is drawn.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.jivesoftware.spark.core.util.GraphicUtils;

public class VerticalArrawLabel extends JLabel{
	private boolean up;
	private boolean enable;
	/**
	 * Fade level; it starts at 1 and only becomes visible through the gradient, which uses half of
	 * it.
	 */
	private int alpha = 1;
	private Timer timer;
	/**
	 * Supplies the height used to centre the arrow vertically.
	 */
	private JComponent p;
	public VerticalArrawLabel(JComponent p){		
		this.p = p;
		this.setCursor(GraphicUtils.HAND_CURSOR);
		Action fadeInAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// From 1 the steps are 21, 41 … 201, about ten ticks or half a second, after which
				// the value stops growing and the timer only keeps repainting.
				if(alpha<=200)
					alpha = alpha +20;
				VerticalArrawLabel.this.repaint();
			}
		};
		timer = new Timer(50,fadeInAction);
		this.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e) {
				enableTouch(true);
				timer.start();
				// Exit already resets alpha to 1, so this branch only runs if alpha is above 200
				// when the mouse enters.
				if(alpha>200){
					alpha = 1;
					timer.stop();
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e){
				enableTouch(false);
				// Resetting here makes every hover start the fade from the beginning.
				alpha = 1;
				timer.stop();				
			}

		});	
	}
	
	public void setArrawUp(boolean up){
		this.up = up;
		this.repaint();
	};
	
	public void enableTouch(boolean enable){
		this.enable = enable;
		this.repaint();
	};
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(this.enable){
			Graphics2D g_2d = (Graphics2D)g;
			g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				Color oc = Color.WHITE;
				
				// The gradient runs horizontally across the left 10 pixels, from alpha/2
				// down to fully transparent.
				GradientPaint gradient = new GradientPaint(0,0,new Color(oc.getRed(), oc.getGreen(), oc.getBlue(),alpha/2),10,0,new Color(oc.getRed(), oc.getGreen(), oc.getBlue(),0),false);
				g_2d.setPaint(gradient);
				// The 20-pixel arc rounds the ends of the 10-pixel-wide strip, which runs the
				// label's full height.
				g_2d.fillRoundRect(0, 0, 10, this.getHeight(), 20, 20);
			// Default shape, for p of height 100: (1,50),(6,53),(6,47), a triangle with its tip at
			// x=1 pointing left.
			int[] x = {1,6,6,1};
			int[] y = {p.getHeight()/2,p.getHeight()/2+3,p.getHeight()/2-3,p.getHeight()/2};
			if(up){
				
				// With up set and height 100 the points are (1,47),(1,53),(6,50),(1,44), so the
				// tip sits at x=6 and points right.
				x = new int[]{1,1,6,1};
				y = new int[]{p.getHeight()/2-3,p.getHeight()/2+3,p.getHeight()/2,p.getHeight()/2-6};
			}
			
			Area arrowArea = new Area();            
			Polygon pPolygon = new Polygon(x, y, x.length);  
			Area polyarea = new Area(pPolygon);                
			arrowArea.add(polyarea);
			g_2d.setColor(Color.WHITE);
			// draw rather than fill, so only the arrow's outline appears.
			g_2d.draw(arrowArea);
			
			
		}
	};
}
