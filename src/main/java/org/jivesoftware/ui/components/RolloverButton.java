/*
 * A JButton that does not fill its content area and draws a white gradient highlight with a
 * rounded outline while the pointer is over it. The gradient is reversed while the button is
 * pressed. decorate sets the size from the text and icon and installs one mouse listener. That
 * listener swaps the border and sets the mouseIn and pressed flags, which paintComponent reads on
 * each repaint. width and height default to 20 and can be replaced only through the three-argument
 * constructor, before decorate runs.
 */
package org.jivesoftware.ui.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * Button that highlights itself on rollover.
 * RolloverButtons do not fill the default content area.
 *
 */
public class RolloverButton extends JButton {
	/**
	 * Set and cleared by the mouse listener; paintComponent draws the highlight only while it is
	 * true.
	 */
	private boolean mouseIn;
	private boolean pressed;
	private boolean noBorder = true;
	private int width = 20;
	private int height = 20;

	public RolloverButton() {
		super();
		decorate();
	}

	public RolloverButton(String text, int h) {
		// Keeps the default width of 20 and passes the given height.
		this(text,20,h);
	}
	public RolloverButton(String text, int w, int h) {
		super(text);
		this.width = w;
		this.height = h;
		decorate();
	}
	public RolloverButton(String text) {
		super(text);
		decorate();
	}

	public RolloverButton(Action action) {
		super(action);
		decorate();
	}

	public RolloverButton(ImageIcon icon) {
		super(icon);
		decorate();
	}

	public RolloverButton(Icon icon) {
		super(icon);
		decorate();
	}

	public RolloverButton(String text, Icon icon) {
		super(text, icon);
		decorate();
	}

	/**
	 * Chooses the border shown on rollover.
	 * 
	 * @param noBorder if true, a translucent line border is used; otherwise the text field border.
	 */
	public void setNoBorder(boolean noBorder) {
		this.noBorder = noBorder;
	}

	/**
	 * Each character counts as 14 pixels wide. Example: a 16x16 icon with no text fits in 20, so
	 * the button is width by height. Adding the text "OK" gives 16+28 = 44, so height becomes 19
	 * and the width is 44+10 = 54. Text "Save" without an icon gives 56+15 = 71 wide. With neither
	 * text nor icon the button is 25 wide.
	 */
	private void decorate() {
		setCursor(GraphicUtils.DEFAULT_CURSOR);
		Icon icon = getIcon();
		String txt = getText();
		int strWidth = 0;
		if (txt != null){
			strWidth= txt.length()*14;
		}
       setPreferredSize(new Dimension(this.width, this.height));

       setMaximumSize(new Dimension(this.width, this.height));
       
       if (icon != null) {
           if (icon.getIconWidth() + (strWidth) <= 20 && icon.getIconHeight() <= 20) {
               setPreferredSize(new Dimension(this.width, this.height));
               setSize(this.width, this.height );
           }
           else {
               // This overwrites the height field, so the icon's height plus 3 replaces any height
               // given to the constructor.
               this.height = icon.getIconHeight() + 3;
               // The width is the larger of the icon-plus-text width and the icon height, so the
               // button is never narrower than it is tall before padding.
               int width = (icon.getIconWidth() + strWidth) >= icon.getIconHeight() ? (icon.getIconWidth() + strWidth) : icon.getIconHeight();
               setPreferredSize(new Dimension(width + 10, this.height));
               setSize(width + 10, this.height);
           }
       }
       else {
    	   if (strWidth!= 0){
    		   setPreferredSize(new Dimension(strWidth +15, this.height));
    		   setSize(strWidth +15 , this.height);
    		   setMaximumSize(new Dimension(strWidth +15 , this.height));
    	   }else{
    		   setPreferredSize(new Dimension(25, this.height));
    		   setSize(25, this.height);
    	   }
       }
		// A fully transparent 3-pixel border gives the same insets as the rollover border (1 + 2),
		// so the content does not shift when the border is swapped.
		setBorder(BorderFactory.createLineBorder(new Color(255,255,255,0), 3));
		setOpaque(true);
		setContentAreaFilled(false);
		setMargin(new Insets(0, 0, 0, 0));

		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent mouseEvent) {
				
				// Disabled buttons get no rollover border or highlight; exit still resets both,
				// whatever the enabled state.
				if (!isEnabled()) {
					return;
				}
				setBorderPainted(true);
				if (noBorder) {
					Border innerBorder = BorderFactory.createLineBorder(new Color(255, 255, 255, 15), 2);
					Border outerBorder = BorderFactory.createLineBorder(new Color(255, 255, 255, 64), 1); 
					setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
				}
				else {
					// Uses whatever border the current look and feel registers for text fields.
					setBorder((Border)UIManager.get("TextField.border"));
				}
				mouseIn = true;
			}

			public void mouseExited(MouseEvent mouseEvent) {
				setBorderPainted(true);
				setBorder(BorderFactory.createLineBorder(new Color(255,255,255,0), 3));
				mouseIn = false;
			}

			public void mousePressed(MouseEvent mouseEvent) {
				pressed = true;
			}

			public void mouseReleased(MouseEvent mouseEvent) {
				pressed = false;
			}
		});
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g_2d = (Graphics2D)g; 
		if (mouseIn) {
			Color highlight = new Color(255,255,255,170);
			// Vertical gradient from translucent white at the top to fully transparent at the
			// bottom; pressing swaps the two ends, so the highlight appears sunken.
			GradientPaint gradient = new GradientPaint(0, 0, highlight, 0, getHeight(), new Color(255,255,255,0), false); 
			if (pressed) {
				gradient = new GradientPaint(0, 0, new Color(255,255,255,0), 0, getHeight(), highlight, false); 
			}
			g_2d.setPaint(gradient); 
			g_2d.fillRoundRect(0, 0, getWidth(), getHeight(), 4, 2);
			g_2d.setColor(Color.GRAY);
			Stroke stroke = new BasicStroke(0.6f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			g_2d.setStroke(stroke);
			// Gray outer outline, then a translucent white one inset by one pixel to give a bevel.
			g_2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 2); 
			g_2d.setColor(new Color(255,255,255,148));
			g_2d.drawRoundRect(1, 1, getWidth() - 3 ,getHeight() - 3,4,2);
		}
		g_2d.setColor(Color.BLACK);
		// Called after the highlight, so the text and icon are painted on top of it.
		super.paintComponent(g);
	}
}
