package org.jivesoftware.sparkimpl.search.biz;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.resource.SparkRes;

/**
 * A button UI that paints a background image when the button is hovered, pressed or selected, and
 * the button's own icon otherwise. It then lets the basic UI paint on top. Hover state comes from
 * a mouse listener added in installUI. createUI returns a new instance for each component, so each
 * button keeps its own mouseIn flag.
 */
public class SearchResultActionUI extends BasicButtonUI {
    /**
     * Set by the enter and exit listener. A repaint follows each change so paint sees the new
     * value.
     */
    protected boolean mouseIn;

    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        final AbstractButton b = (AbstractButton)c;
        b.setBorderPainted(false);
        b.setOpaque(false);
        b.setContentAreaFilled(false);
        b.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseEntered(MouseEvent e) {
                mouseIn = true;
                b.repaint();
            }
            @Override
            public void mouseExited(MouseEvent e) {
                mouseIn = false;
                b.repaint();
            }
        });
    }
    
    public static ComponentUI createUI(JComponent c) {
        return new SearchResultActionUI();
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        
        // Because && binds tighter than ||, this reads as (armed and pressed) or selected. A
        // selected toggle therefore keeps the background even when it is not pressed.
        boolean pressed = (model.isArmed() && model.isPressed() || model.isSelected());

        ImageIcon bkg = SparkRes.getImageIcon("FINGER_BKG_MOUSEOVER_IMAGE");
        // The button's icon must be an ImageIcon. It is only drawn in the plain state, when the
        // button is enabled, not pressed and not hovered.
        ImageIcon imageIcon = (ImageIcon) b.getIcon();
        
        if (!model.isEnabled()){
        	
        }
        else if(pressed){
            g2d.drawImage(bkg.getImage(), 0, 0, c);
        }
        else if(mouseIn){
            g2d.drawImage(bkg.getImage(), 0, 0, null);
        }
        else {
            g2d.drawImage(imageIcon.getImage(), 0, 0, c);
        }
        
        // The basic UI then paints the text and icon over whatever image was drawn above.
        super.paint(g2d, c);
    }
}
