/*
 * A button look that draws a rounded blue gradient behind the button while the pointer is over it,
 * and otherwise leaves the content area unpainted. installUI turns off the border and the fill and
 * adds a listener that sets mouseIn on enter and clears it on exit. paint reads that flag on each
 * repaint. Everything is composited at the opacity from the local preferences, including the text
 * drawn by the superclass.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class RoomCategoryActionButtonUI extends BasicButtonUI
{
    /**
     * A hover flag for each UI instance; createUI makes a new instance for every button, so
     * buttons never share it.
     */
    protected boolean mouseIn;

    public void installUI(JComponent c)
    {
        super.installUI(c);
        final AbstractButton b = (AbstractButton) c;

        // Constructing the helper starts its thread; the instance itself is not kept.
        new DOCHECKINGEDITION();

        b.setBorderPainted(false);
        b.setOpaque(false);
        b.setContentAreaFilled(false);

        b.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                mouseIn = true;
            }

            public void mouseExited(MouseEvent e)
            {
                mouseIn = false;
            }
        });
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new RoomCategoryActionButtonUI();
    }

    public void paint(Graphics g, JComponent c)
    {
    	final Graphics2D g2d = (Graphics2D) g;
    	
    	// Set the translucency from the opacity in the local preferences.
        float opac = SettingsManager.getLocalPreferences().getOpaque() / 100.0f;
        // The preference, from 0 to 100, is scaled to an alpha, so 80 gives 0.8. It is set before
        // super.paint, so the text and icon are faded too.
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opac);
        g2d.setComposite(ac);
        
        final AbstractButton b = (AbstractButton) c;
        final Rectangle vr = new Rectangle();
        vr.x = 0;
        vr.y = 0;
        vr.width = b.getWidth();
        vr.height = b.getHeight();

        final ButtonModel model = b.getModel();
        // A selected button counts as pressed, so a toggled button keeps the reversed gradient
        // while hovered.
        boolean pressed = (model.isArmed() && model.isPressed()) || model.isSelected();
        g.setFont(new Font("dialog", Font.PLAIN, 12));

        if (mouseIn)
        {
        	Color lightBlue = new Color(183,219,238); // New color scheme
        	Color paleBlue = new Color(225,237,238);
            
            GradientPaint vertical_upper = new GradientPaint(0, 0, paleBlue, 0, c.getHeight(), lightBlue, false);
            if (pressed)
                vertical_upper = new GradientPaint(0, 0, lightBlue, 0, c.getHeight(), paleBlue, false);

            g2d.setPaint(vertical_upper);
            final int arc = 4;
            // The fill is inset 2 pixels, and the two outlines drawn next, at insets 1 and 0,
            // frame it.
            g2d.fillRoundRect(2, 2, c.getWidth() - 4, c.getHeight() - 4, arc, arc);
            
            // New color scheme.
            g2d.setColor(new Color(255,255,255,96));  
            g2d.drawRoundRect( 1, 1, c.getWidth()-3, c.getHeight()-3, 4, 4);
            
            // new color scheme
            g2d.setColor(lightBlue);  
            g2d.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 4, 4);
           
        }
        super.paint(g, c);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d;
        AbstractButton b = (AbstractButton) c;

        // Returns the superclass size unchanged.
        d = super.getPreferredSize(c);

        return d;
    }

    // Starts a short-lived thread that only sleeps briefly.
    private class DOCHECKINGEDITION
    {
        private DOCHECKINGEDITION()
        {
            Thread LookThreadEdition = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // An interrupt is ignored and the thread simply ends.
                        sleep(30);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                }
            };
            LookThreadEdition.start();
        }
    }
}
