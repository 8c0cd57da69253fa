/*
 * Swing-X painter that draws a combo box list cell background from two values fixed at
 * construction: the component whose enabled state it reads, and a selection flag. doPaint ignores
 * its component argument and goes to paintComponent. That method paints a grey fill with a
 * gradient outline when the component is disabled, a blue vertical gradient when it is selected,
 * and nothing otherwise, so the cell stays see-through.
 */
package org.jivesoftware.ui.components.comboBox;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class ComboBoxListCellPainter <T> extends ImagePainter<T> {
	 private static final Logger logger_ = Logger.getLogger(ComboBoxListCellPainter.class);

	 private Paint paint;
	 
	 private JComponent comp;
	  
	 private boolean isSelected;

   /**
    * Creates a new instance of ComboBoxListCellPainter
    * @param comp the component to paint
    * @param isSelected 
    */
   public ComboBoxListCellPainter(JComponent comp, boolean isSelected) {
       this.comp = comp;
       this.isSelected = isSelected;
	   
   }

   /**
    * Set the fill paint of the background.
    * @param p the fill paint
    */
   public void setPaint(Paint p) {
       Paint old = getPaint();
       paint = p;
       firePropertyChange("paint", old, getPaint());
   }

   /**
    * @return the fill paint to use
    */
   public Paint getPaint() {
       return paint;
   }

	/**
    * @inheritDoc
    */
   @Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
       paintComponent(g, width, height);
   }


   public void paintComponent(final Graphics2D g2 , final int w, final int h) {
       
       if(!comp.isEnabled()) {
           g2.setPaint(new Color(245 , 244 , 244));
           g2.fillRect(0 , 0 , w , h);
          
	       Paint painter = new GradientPaint(0f , 0 , new Color(166 , 193 , 210) , 0f , h , new Color(219 , 229 , 235) , false);
	       g2.setPaint(painter);
	       g2.drawRoundRect(0 , 0 , w , h - 2 , 1 , 1);
       }else if(isSelected){
    	   Color color1 = new Color(63, 152, 217);
    	   Color color2 = new Color(49, 136, 199);
    	   // The final true makes the gradient cycle, so the two blues repeat past 4/5 of the
    	   // height; for h = 20 the cycle is 16 pixels long.
    	   Paint painter = new GradientPaint(0f, 0, color1, 0f, h * 4 / 5, color2, true);
    	   g2.setPaint(painter);
	       // Leaves a 1-pixel strip at the top and bottom: for h = 20, rows 1 through 18 are
	       // filled.
	       g2.fillRect(0,1,w,h-2);
       }
 }


	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		comp.repaint();
	}

}
