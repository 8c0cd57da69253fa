/*
 * Combo box look that draws its own outline and changes it as the mouse moves. Mouse listeners on
 * the box and on the arrow button set the shared mouseInComboBox flag and call enableBorder, which
 * also swaps the arrow icon. paint then reads both flags and the popup's visibility to pick one of
 * three outlines. The popup subclass clears the flag when it closes, and the renderer wraps each
 * item label in a ComboBoxListCell, so the highlight comes from that cell's painter.
 */
package org.jivesoftware.ui.components.comboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class  CustomComboBoxUI extends BasicComboBoxUI {

    
    private JButton arrow;

    private boolean boundsLight = false;
    
    protected boolean mouseInComboBox;
    
    /**
     * When false, paint falls back to the basic look with no custom outline; it also decides
     * whether the arrow shows an icon.
     */
    private boolean borderEnable = true;
    
    private ComboBoxListCellRenderer renderer;
    
    private MouseAdapter hoverListener;
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicComboBoxUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        renderer = new ComboBoxListCellRenderer();
        this.comboBox.setRenderer(renderer);
        // Kept in hoverListener so that uninstallUI can remove exactly this listener.
        this.comboBox.addMouseListener(hoverListener = new MouseAdapter(){
        	@Override
        	public void mouseEntered(MouseEvent e) {
        		mouseInComboBox = true;
        		enableBorder(true);
        		comboBox.repaint();
        		
        	}
        	@Override
        	public void mouseExited(MouseEvent e) {
        			// The pointer leaves the box to reach an open list, so the flag stays set and
        			// the outline stays lit until the popup closes.
        			if(!popup.isVisible()){
        				mouseInComboBox = false;
        				comboBox.repaint();
        				enableBorder(false);
        			}
        		
        	}

        });
    }
    
    
	@Override
	public void uninstallUI(final JComponent c) {
		// Removed before super.uninstallUI, while comboBox is still set, so a later UI does not
		// inherit a listener that writes into this one.
		if (hoverListener != null) {
			comboBox.removeMouseListener(hoverListener);
			hoverListener = null;
		}
		super.uninstallUI(c);
	}
    
	@Override
	protected  JButton createArrowButton() {
		// The basic UI stores the returned button in arrowButton, which enableBorder, enableArrow
		// and the popup use; arrow holds the same button.
		arrow = new JButton();
		arrow.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
		arrow.setRolloverEnabled(true);
		arrow.setRolloverIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_HOVER_IMAGE"));
		arrow.setPressedIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_PRESSED_IMAGE"));
		arrow.setBorder(null);
		arrow.setOpaque(true);
		arrow.setContentAreaFilled(false);
		arrow.setBorderPainted(false);
		// The arrow is a child of the box, so moving onto it sends mouseExited to the box. These
		// handlers set the flag again, so the outline stays lit over the arrow.
		arrow.addMouseListener(new MouseAdapter(){
			
			@Override
        	public void mouseClicked(MouseEvent e) {
				mouseInComboBox = true;
	    		enableBorder(true);
	    		comboBox.repaint();
        	}
        	@Override
        	public void mouseEntered(MouseEvent e) {
        		mouseInComboBox = true;
	    		enableBorder(true);
	    		comboBox.repaint();
        	}
        	@Override
        	public void mouseExited(MouseEvent e) {
        			if(!CustomComboBoxUI.this.popup.isVisible()){
        				mouseInComboBox = false;
        				comboBox.repaint();
        				enableBorder(false);
        			}
        		
        	}

        });
		return arrow;
	}
  
	public void paint(Graphics g, JComponent c) {
		// Both early returns hand off to the basic paint, which draws the current value but none
		// of the custom outline.
		if(!borderEnable){
			super.paint(g, c);
			return;
		}
		
		if(!comboBox.isEnabled()){
			super.paint(g, c);
			return;
		}
		
		hasFocus = comboBox.hasFocus();
		Graphics2D g2 = (Graphics2D)g;
		if ( !comboBox.isEditable() ) {
			    Rectangle r = rectangleForCurrentValue();
				
				// The value rectangle is widened to the full component width, and x = 2 gives the
				// text a small left margin.
				r.width = c.getWidth();
				

				paintCurrentValueBackground(g2,r,hasFocus);
				r.x = 2;
				paintCurrentValue(g2,r,hasFocus);
			}
		// Three outlines: a light gradient when the pointer is away, a two-pixel blue double frame
		// while the popup is open, and a slightly different gradient when hovered with the popup
		// closed. Drawing at width - 1 and height - 1 keeps each 1-pixel line inside the
		// component.
		if(!mouseInComboBox){
			GradientPaint painter = new GradientPaint(0f , 0 , new Color(166 , 193 , 210) , 0f , c.getHeight() , new Color(219 , 229 , 235) , false);
			g2.setPaint(painter);
			g2.drawRect(0 , 0 , c.getWidth() - 1, c.getHeight() - 1);
		}
		else if(popup.isVisible()){
			 	g2.setColor(new Color(0x60 , 0xc8 , 0xfd));
		    	g2.drawRect(0, 0,c.getWidth() - 1, c.getHeight() - 1);
		    	g2.setColor(new Color(0x33 , 0x8b , 0xc0));
		    	g2.drawRect(1, 1, c.getWidth() - 3 , c.getHeight() - 3);
			
		}
		else{
			GradientPaint painter = new GradientPaint(0f , 0 , new Color(160 , 193 , 208) , 0f , c.getHeight() , new Color(211 , 229 , 232) , false);
			g2.setPaint(painter);
			g2.drawRect(0 , 0 , c.getWidth() - 1, c.getHeight() - 1);
		}
	
	}
	
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
        final Color oldColor = g.getColor();
        // Alpha 0 leaves the existing pixels unchanged under the default composite, so the box
        // background shows through the value area.
        g.setColor(new Color(255 , 255 , 255 , 0));
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(oldColor);
    }

    public void paintCurrentValue(final Graphics g, final Rectangle bounds, final boolean hasFocus) {
      
    	// The font is saved and set back after the basic UI renders the value, so a font change
    	// made while rendering does not stay on the box.
    	final Font oldFont = comboBox.getFont();
        
   
        super.paintCurrentValue(g, bounds, hasFocus);
        comboBox.setFont(oldFont);
    }
    

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicComboBoxUI#getPreferredSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        return super.getPreferredSize(c);
    }




    public boolean isBoundsLight() {
        return boundsLight;
    }




    public void setBoundsLight(final boolean boundsLight) {
        this.boundsLight = boundsLight;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup() {
    	ComboPopup popup = new BasicComboPopup(comboBox){
    		
    		@Override
    		public void show() {
    			super.show();
    		}
    		
    		@Override
    		public boolean isOpaque() {
    			return true;
    		}
    		
    		@Override
    		public void setVisible(boolean b) {
    			super.setVisible(b);
    			// On close the hover flag is cleared and, for a box that has a border, the arrow
    			// gets its default icon back.
    			if(!b){
    				mouseInComboBox = false;
    				
    				  if(comboBox.getBorder() != null){
                        arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
                      
                        comboBox.repaint();
                        
                    }
    				
    			}
    			else {
    				
    				comboBox.repaint();
    			}
    		}
    		@Override
    		public void hide() {
    			super.hide();
    			mouseInComboBox = false;
    			 if(comboBox.getBorder() != null){
    				  mouseInComboBox = false;
    	    		  enableBorder(false);
                    
                    
                    arrowButton.setIcon(SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE"));
                    comboBox.repaint();
                }
    		}
    		
    		
    		@Override
    		protected JScrollPane createScroller() {
    			
    			 CustomScrollPane sp = new CustomScrollPane(list,true) {
                     public Insets getInsets() {
                         return new Insets(1 , 1 , 1,1);
                     }
                 };
                
                 return sp ;
    		}
    		
    		public void paintBorder(final Graphics g) {
    		    final Graphics2D g2 = (Graphics2D) g;

                g2.setColor(new Color(0 , 147 , 209));
                g2.drawRect(0, 0, this.getWidth() - 1, this.getHeight() -1);
    		}
    		
    	};
    	return popup;
    }
    
    
    /**
     * Renders each item as this label inside a ComboBoxListCell and returns the panel, so the
     * panel's painter draws the highlight and the label draws only the text.
     */
    class ComboBoxListCellRenderer extends JLabel implements ListCellRenderer {
    	
    	private ComboBoxListCell panel;
    	public ComboBoxListCellRenderer() {
    		
    		this.panel = new ComboBoxListCell();
    		this.setHorizontalAlignment(SwingConstants.LEFT);
			panel.setLayout(new GridBagLayout());
    		panel.add(this,new GridBagConstraints(0, 0, 1 ,1 ,1.0, 1.0
					, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 5, 2, 10), 0, 0));
		}
    	/* (non-Javadoc)
    	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
    	 */
    	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
    			boolean cellHasFocus) {
    		
    		if(comboBox.isEnabled()){
    			panel.setSelected(isSelected);
    		}
    		this.setEnabled(comboBox.isEnabled());
    		this.panel.setEnabled(comboBox.isEnabled());
    		// With the popup closed, the value in the box itself is being drawn. It is shown
    		// unselected in black even when the basic UI asks for a selected look because the box
    		// has focus.
    		if(!popup.isVisible()){
    			setForeground(Color.BLACK);
    			panel.setSelected(false);
    		}
    		else if (isSelected) {
               
            	setForeground(Color.WHITE);
               
            } else {
                
            	setForeground(Color.BLACK);
                
            }
    		this.setOpaque(false);
         
            this.setHorizontalAlignment(SwingConstants.LEFT);
            
            // Set the text.
            if(value != null){
            	setText(value.toString());
            }
            else {
            	setText("");
            }
            return panel;
    	}
    }
    
    
    /**
     * Turning the border off also clears the arrow icon, so the arrow shows only while the outline
     * is enabled. Before installUI creates the button, only the flag changes.
     */
    public void enableBorder(boolean borderEnable){
    	this.borderEnable = borderEnable;
    	if(arrowButton != null){
	    	arrowButton.setIcon(borderEnable ? SparkRes.getImageIcon("COMBOBOX_ARROW_DOWN_IMAGE") : null);
    	}
    }


	public void enableArrow(boolean enabled) {
	
		// arrowButton must already exist from installUI; otherwise this call throws a
		// NullPointerException.
		this.arrowButton.setVisible(enabled);
		
	}
}
