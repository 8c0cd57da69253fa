/*
 * Draws the flat style-toolbar toggles. On install it strips the border, fill and opacity and adds
 * a mouse listener that tracks whether the pointer is over the button. Painting first fills the
 * button with one shade when it is selected, or a lighter shade when it is hovered, then lets the
 * basic UI draw the icon on top.
 */
package org.jivesoftware.ui.container.theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.GraphicUtils;

class ToggleButtonUI extends BasicButtonUI {
    /**
     * Hover state held per UI instance, which is why createUI returns a new instance for each
     * button rather than a shared one.
     */
    private boolean mouseIn = false;

    private MouseAdapter hoverListener;

    public ToggleButtonUI() {
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setCursor(GraphicUtils.DEFAULT_CURSOR);
        b.setBorderPainted(false);
        
        b.setOpaque(false);
        b.setContentAreaFilled(false);

        b.setMargin(new Insets(1, 1, 1, 1));
        hoverListener = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                mouseIn = true;
            }

            public void mouseExited(MouseEvent e) {
                mouseIn = false;
            }
        };
        b.addMouseListener(hoverListener);
        
    }

  

    public void uninstallUI(JComponent c) {
        // Removes the same listener instance that installUI added, so installing the UI again does
        // not stack hover listeners.
        c.removeMouseListener(hoverListener);
        hoverListener = null;
        super.uninstallUI(c);
    }

    public static ComponentUI createUI(JComponent c) {
        return new ToggleButtonUI();
    }

 //根据不同的情况自定义paint
    public void paint(Graphics g, JComponent c) {


        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();


        Color selectedColor = new Color(213, 230, 241);
        Color hoverColor = new Color(227, 239, 247);

        //判断当前是否是选中的状态
        if(((JToggleButton) c).isSelected()){
            
            // The selected state takes priority over hover, so a selected button keeps the darker
            // fill under the pointer. The cast above limits this UI to JToggleButton instances.
            g2.setPaint(selectedColor);
            g2.fillRect(0,0,c.getWidth(),c.getHeight());
        }else if (mouseIn) {
                    g2.setPaint(hoverColor);
                    g2.fillRect(0,0,c.getWidth(),c.getHeight());

        }

        super.paint(g2, c);
        // Sets antialiasing to off after painting rather than restoring whatever hint the graphics
        // had before.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);


    }

}
