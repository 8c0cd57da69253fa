/*
 * Paints a list cell background as a vertical-gradient rounded rectangle, and only when the cell
 * is selected; an unselected cell gets nothing drawn. The base color is the system color, or a
 * fixed color when skins are enabled in private preferences, and the lighter end is derived from
 * it. setSelected repaints the owning component so the new flag shows.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

public class ListCellPainter<T> extends ImagePainter<T> 
{
    private static final Logger logger_ = Logger.getLogger(ListCellPainter.class);
    private Paint paint;
    private boolean decorate = true;
    private JComponent comp;
    private boolean isSelected;
    public ListCellPainter(JComponent comp, boolean isSelected) 
    {
        this.comp = comp;
        this.isSelected = isSelected;
    }

    public void setPaint(Paint paint)
    {
        Paint old = getPaint();
        this.paint = paint;
        firePropertyChange("paint", old, getPaint());
    }

    public Paint getPaint()
    {
        return paint;
    }
    /**
     * {@inheritDoc}
     */
    public void doPaint(Graphics2D g, T component, int width, int height) 
    {
        paintComponent(g, width, height);
    }
    
    public void paintComponent(Graphics2D g2d, int width, int height)
    {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color color1 = ColorUtil.getSystemColor();
        if (PrivatePreferencesManager.getPrivatePreferences().isSkinEnable())
       	     color1 = new Color(62,155,244);
       Color color2 = ColorUtil.getSysLighterColor(color1, 0.8);

        // The gradient runs from the lighter color at the top to the base color at four-fifths of
        // the height, then cycles. For example, a height of 30 puts the stop at y=24 by integer
        // division.
        GradientPaint painter= new GradientPaint(0, 0, color2, 0, height*4/5, color1, true);
        g2d.setPaint(painter);
        if (isSelected)
       g2d.fillRoundRect(0, 1, width,height - 2, 5, 5);
        // This resets the antialiasing hint set at the start, so later drawing with this
        // Graphics2D is not antialiased.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
		comp.repaint();
	}

}
