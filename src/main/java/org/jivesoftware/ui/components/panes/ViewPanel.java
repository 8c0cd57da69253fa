/*
 * Wraps a panel with a thin arrow strip below it that collapses and restores that panel on click.
 * ViewPanel owns the visibility state in isUp and removes or re-adds the wrapped panel in its
 * CENTER slot. The inner ArrawLabel only paints: on hover it fades in a grey band with a timer and
 * draws a small arrow whose shape follows isUp.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ViewPanel extends JPanel {


	
	private ArrawLabel arraw = new ArrawLabel(this);
	/**
	 * True while the wrapped panel is removed, so each click flips between hidden and shown.
	 */
	private boolean isUp;
	public ViewPanel(final JPanel mainPanel){
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        this.add(arraw,BorderLayout.SOUTH);
        arraw.setPreferredSize(new Dimension(100,12));
        
        arraw.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				if (!isUp){
					remove(mainPanel);
	                isUp = true;
				}
				else{
				   add(mainPanel, BorderLayout.CENTER);
				   isUp = false;
				}
				arraw.setArrawUp(isUp);
                // Relayout is needed because the CENTER child was added or removed.
                ViewPanel.this.validate();
                ViewPanel.this.updateUI();
			}
		});
	}
	
    /**
     * Arrow strip whose hover band darkens over time; up, enable and alpha decide what
     * paintComponent draws.
     */
    class ArrawLabel extends JLabel{
            private boolean up;
            private boolean enable;
			/**
			 * Alpha of the band's top colour, 1 up to 201 in steps of 10.
			 */
			private int alpha = 1;
            private Timer timer;
            private JPanel p;
            public ArrawLabel(JPanel p){
            	this.p = p;
                // Every 50 ms adds 10 while alpha is at most 200, so from 1 it reaches 201 after
                // 20 ticks and stays; the timer keeps repainting until the mouse leaves.
                Action fadeInAction = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (alpha <=200)
                            alpha += 10;
                        repaint();
                    }
                };            
                timer = new Timer(50, fadeInAction);
            	addMouseListener(new MouseAdapter(){
            		public void mouseEntered(MouseEvent e) {
            			enableTouch(true);
            			timer.start();
            			// Checked right after the timer starts, so this reset runs only if alpha
            			// was already past 200 on entry.
            			if (alpha>200){
            				alpha = 1;
            				timer.stop();
            			}			
            		}
            		// Leaving resets the band and stops the timer, so every hover fades in from
            		// scratch.
            		public void mouseExited(MouseEvent e) {
            			enableTouch(false);
            			alpha = 1;
            			timer.stop();
            		}
            	});
            }
                    
            public void setArrawUp(boolean up){
                 this.up = up;
                 repaint();
            }
            public void enableTouch(boolean enable){
            	this.enable = enable;
            	repaint();
            }
            /**
             * Draws nothing beyond the plain label unless the mouse is over it.
             */
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                if (enable){
                	Graphics2D g_2d = (Graphics2D)g;
                	Color oc = Color.gray;
                	GradientPaint gradient = new GradientPaint(
                			                     0,0,new Color(oc.getRed(),oc.getGreen(),oc.getBlue(),alpha),
                			                     0,8,new Color(255,255,255,192), false);
                	g_2d.setPaint(gradient);
                	g_2d.fillRect(0,0,getWidth(),8);
                    // The arrow is centred on the wrapped parent's width, not the label's; for
                    // width 100 the points are (46,2), (50,8), (54,2), a triangle pointing down.
                    int[] x = new int[]{p.getWidth()/2-4,p.getWidth()/2,p.getWidth()/2+4,p.getWidth()/2-4};
                    int[] y = new int[]{2,8,2,2};
                    // When not collapsed the apex moves to the top, giving an upward triangle
                    // drawn as an outline; collapsed draws the downward one filled.
                    if (!up){
                        x = new int[]{p.getWidth()/2-4,p.getWidth()/2+4,p.getWidth()/2,p.getWidth()/2-4};
                        y = new int[]{8,8,2,8};
                    }
                    Area arrowArea = new Area();
                    Polygon pPolygon =new Polygon(x, y, x.length);
                    Area polyarea = new Area(pPolygon);
                    arrowArea.add(polyarea);
                	g_2d.setColor(Color.white);
                    if (!up)
                        g_2d.draw(arrowArea);
                    else
                    	g_2d.fill(arrowArea);
                }
            }
    }
}
