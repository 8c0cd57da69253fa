/*
 * Draws a small chevron arrow, optionally with a bar at its tip, centred in a button that paints
 * no border and fills no content area. A mouse listener tracks hover so that paintComponent can
 * add a gradient highlight box when borderPaint is set. The arrow colour comes from setColor, or
 * from a darkened system colour when none is set, and is gray while the button is disabled. The
 * direction, side and end-bar flags are read on every paint, so changes show at the next repaint.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.ui.components.buttons.CustomToggleButtonUI;

public class ArrowLabel extends JButton {
	/**
	 * Defaults to a 7 by 8 horizontal, right-pointing arrow with no end bar, no rollover UI and no
	 * hover box.
	 */
	public ArrowLabel() {
		this(false, 7, 8,true,true,false);
	}

	public ArrowLabel(boolean borderPaint) {
		this();
		this.borderPaint = borderPaint;
	}

	/**
	 * When true, the arrow is drawn as a sideways chevron; when false, as a vertical V. Set
	 * through setDirection.
	 */
	private boolean HorDirection = true;
	private boolean arrowRight = true;
	private boolean arrowDown = true;
	private boolean endArrow = false;
	private boolean mouseIn = false;
	private int iconWidth = 4;

	/**
	 * When rollverable is set, a CustomToggleButtonUI with rollover enabled replaces the
	 * look-and-feel UI.
	 */
	public ArrowLabel(boolean end, int width, int height, boolean hor,boolean arrowRight,boolean rollverable) {
		
		this.setPreferredSize(new Dimension(width, height));
		this.setDirection(hor);
		this.setLeftOrUp(arrowRight);
		this.setEndArrow(end);
		
		setBorderPainted(false);
		setContentAreaFilled(false);
		
		if(rollverable){
			 CustomToggleButtonUI buttonUI = new CustomToggleButtonUI();
			 buttonUI.setRollverable(true);
			 this.setUI(buttonUI);
		}
		
		
		this.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				mouseIn = true;
			}

			public void mouseExited(MouseEvent e) {
				mouseIn = false;
			}

		});
	}

	
	private boolean borderPaint;

	public void setEndArrow(boolean b) {
		this.endArrow = b;
	}

	public void setDirection(boolean ver) {
		this.HorDirection = ver;
	}

	public void setLeftOrUp(boolean arrowRight) {
		this.arrowRight = arrowRight;
	}
	
	public boolean isArrowRight() {
		return arrowRight;
	}

	private Color color;
	
	
	public void setColor(Color color) {
		this.color = color;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		final Graphics2D g_2d = (Graphics2D) g;
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		if(mouseIn&&borderPaint){
			paintBorder(g_2d);
		}
		
		Color newcolor=color==null?ColorUtil.darker(ColorUtil.getSystemColor(),0.5):color;
		
		if(!isEnabled()){
			newcolor=Color.GRAY;
		}
		
		g_2d.setColor(newcolor);
		paintArrow(g_2d,0);
		

	}

	/**
	 * sf shifts the points toward the tip side, and paintComponent passes 0. With the default 7 by
	 * 8 size and an iconWidth of 4, the right arrow joins (1,0), (5,4) and (1,8); clearing
	 * arrowRight mirrors it to (5,0), (1,4) and (5,8).
	 */
	private void paintArrow(final Graphics2D g_2d,int sf) {
		
		if (HorDirection) {
            int[] x = new int[] { getWidth() / 2 - iconWidth / 2+sf,
                    getWidth() / 2 + iconWidth / 2+sf,
                    getWidth() / 2 - iconWidth / 2+sf };
			int[] y = new int[] { getHeight() / 2 - 4, getHeight() / 2,
					getHeight() / 2 + 4 };
			if (!arrowRight) {
				x = new int[] { getWidth() / 2 + iconWidth / 2-sf,
						getWidth() / 2 - iconWidth / 2-sf,
						getWidth() / 2 + iconWidth / 2-sf };
				y = new int[] { getHeight() / 2 - 4, getHeight() / 2,
						getHeight() / 2 + 4 };
			}
			g_2d.drawLine(x[0], y[0], x[1], y[1]);
			g_2d.drawLine(x[1], y[1], x[2], y[2]);
		} else {
            // The vertical V is only 4 pixels tall with its point below the centre: at 7 by 8 it
            // joins (1,2), (3,6) and (5,2).
            int[] x = new int[] { getWidth() / 2 - iconWidth / 2+sf,
                    getWidth() / 2 + sf,
                    getWidth() / 2 + iconWidth / 2+sf };
			int[] y = new int[] { getHeight() / 2 - 2, getHeight() / 2 + 2,
					getHeight() / 2 - 2 };
			if (!arrowDown) {

				x = new int[] { getWidth() / 2 - iconWidth / 2-sf,
						getWidth() / 2-sf, getWidth() / 2 + iconWidth / 2-sf };
				y = new int[] { getHeight() / 2 + 2, getHeight() / 2 - 2,
						getHeight() / 2 + 2 };
			}


			g_2d.drawLine(x[0], y[0], x[1], y[1]);
			g_2d.drawLine(x[1], y[1], x[2], y[2]);
		}
		if (endArrow) {
			if (arrowRight) {
				g_2d.drawLine(getWidth() / 2 + iconWidth / 2 + 3+sf,
						getHeight() / 2 - 4, getWidth() / 2 + iconWidth / 2 + 3+sf,
						getHeight() / 2 + 4);
			} else {
				g_2d.drawLine(getWidth() / 2 - iconWidth / 2 - 3-sf,
						getHeight() / 2 - 4, getWidth() / 2 - iconWidth / 2 - 3-sf,
						getHeight() / 2 + 4);
			}
		}
	}

	/**
	 * Fills a strip 6 pixels wide and 30 tall around the centre with a cyclic gradient that
	 * alternates every 15 pixels. It then outlines the strip with an 8 by 30 rectangle in the
	 * lighter colour.
	 */
	private void paintBorder(final Graphics2D g_2d) {
		Color color=ColorUtil.getSysLighterColor(0.02);
		Color color2=ColorUtil.getSysLighterColor(0.3);
		GradientPaint gradient = new GradientPaint(0f,getHeight()/2-15,color,0f,getHeight()/2,color2,true);
		g_2d.setPaint(gradient);
		g_2d.fillRect(getWidth()/2-3, getHeight()/2-14,6, 30);
		g_2d.setColor(color2);
		g_2d.drawRect(getWidth()/2-4, getHeight()/2-15,8, 30);
		
	}

}
