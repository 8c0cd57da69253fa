package org.jivesoftware.ui.components.menu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;

public class CustomSeparatorUI extends SeparatorUI{
	private Color color;
	
	/**
	 * Static, so every instance shares the same left offset.
	 */
	private static int insets = 25;
	
	public void installUI(JComponent c){
        super.installUI(c);                
        c.setOpaque(false);
        // The separator is laid out 2 pixels tall, and its width is left to the menu.
        c.setPreferredSize(new Dimension(0,2));
    }
    
    /**
     * The look-and-feel factory uses the no-argument constructor, so separators created this way
     * get the default colour.
     */
    public static ComponentUI createUI(JComponent c){
        return new CustomSeparatorUI();
    }
    
    public CustomSeparatorUI(Color color){
    	this.color = color;
    }
    
    public CustomSeparatorUI(){
    	
    }
    
    public void paint( Graphics g, JComponent c ){   
    	Graphics2D g_2d = (Graphics2D)g;
        // Uses the given colour, or a fixed default whatever the look and feel.
        g_2d.setColor(color != null ? color : new Color(183,195,204));
        // The line runs along the top row, from x=25 to the component's right edge.
        g_2d.drawLine(insets, 0, c.getWidth(), 0);
    }
}
