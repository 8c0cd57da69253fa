/*
 * Paints a toolbar-style button whose background follows three states. A selected and enabled
 * button gets a bright rounded gradient with a double outline, a hovered one gets a faint white
 * wash, and otherwise only a bottom line is drawn. Mouse listeners set mouseIn and mouseInArrow
 * and repaint. When a popup menu is supplied, checkPopupVisible clears the arrow state only while
 * that popup is hidden. The listeners are kept in fields so uninstallUI removes exactly the ones
 * installUI added.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.Utilities;

public class CustomRolloverButtonUI extends BasicButtonUI {
    private boolean mouseIn;
    protected boolean mouseInArrow;
    /**
     * Width of the right-hand strip treated as the arrow area; protected so subclasses can change
     * it.
     */
    protected int arrowSpace = 16;
    /**
     * May be null: then checkPopupVisible returns at once, so mouseInArrow stays set, and paint
     * never draws the arrow strip.
     */
    private JPopupMenu popup;
    private MouseAdapter mouseListener;
    private MouseMotionAdapter motionListener;

    public CustomRolloverButtonUI( JPopupMenu popup ) {
        this.popup = popup;
    }

    public CustomRolloverButtonUI() {
    }

    public void installUI( JComponent c ) {
        super.installUI( c );
        final AbstractButton button = (AbstractButton)c;
        mouseListener = new MouseAdapter() {
            public void mouseEntered( MouseEvent e ) {
                mouseIn = true;
                button.setCursor( GraphicUtils.DEFAULT_CURSOR );
                button.repaint();
            }

            public void mouseExited( MouseEvent e ) {
                mouseIn = false;
                // Leaving the button clears the arrow highlight only if the popup is not showing,
                // so it stays lit while its menu is open.
                checkPopupVisible();
                button.repaint();
            }
        };
        button.addMouseListener( mouseListener );

        motionListener = new MouseMotionAdapter() {
            public void mouseMoved( MouseEvent e ) {
                // With width 80 and arrowSpace 16, x below 64 is the main part and x of 64 or more
                // is the arrow; moving back to the main part clears the flag only through
                // checkPopupVisible.
                if ( e.getX() < button.getWidth() - arrowSpace ) {
                    checkPopupVisible();
                }
                else {
                    mouseInArrow = true;
                }
                button.repaint();
            }
        };
        button.addMouseMotionListener( motionListener );
    }

    public void uninstallUI( JComponent c ) {
        // Removes the same listener instances stored by installUI before BasicButtonUI uninstalls
        // its own.
        c.removeMouseListener( mouseListener );
        c.removeMouseMotionListener( motionListener );
        super.uninstallUI( c );
    }

    protected void checkPopupVisible() {
        if ( popup == null ) {
            return;
        }
        boolean toHide = true;
        if ( popup.isVisible() ) {
            toHide = false;
        }
        if ( toHide ) {
            mouseInArrow = false;
        }
    }

    public static ComponentUI createUI( JComponent c ) {
        return new CustomRolloverButtonUI();
    }

    public void paint( Graphics g, JComponent c ) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        AbstractButton button = (AbstractButton)c;
        Rectangle viewRect = new Rectangle();
        viewRect.x = 0;
        viewRect.y = 0;
        viewRect.width = button.getWidth();
        viewRect.height = button.getHeight();

        ButtonModel model = button.getModel();
        Color faintColor = new Color( 255, 255, 255, 60 );
        Color mouseInColor = new Color( 255, 255, 255, 80 );
        Color selectedColor = new Color( 255, 255, 255, 230 );
        // The shape is twice the button's height, so its lower rounded corners fall outside the
        // clip and only the top corners appear rounded.
        RoundRectangle2D shadow = new RoundRectangle2D.Double( 0, 0, c.getWidth(), c.getHeight() * 2, 10, 10 );
        Color lineColor = ColorUtil.getSysLighterColor( 0.6 );
        // The selected state wins over hover; a selected but disabled button falls through to the
        // hover or plain branch.
        if ( model.isSelected() && model.isEnabled() ) {
            // Vertical gradient from faint white with alpha 60 at the top to near-opaque white
            // with alpha 230 at the bottom.
            GradientPaint p = new GradientPaint( 0f, 0f, faintColor, 0f, viewRect.height, selectedColor, false );
            g2.setPaint( p );
            g2.fill( shadow );

            // The strip fills from y=1 to 1 px above the bottom, and the icon is centred in it:
            // width 80, arrowSpace 16 and an 8 px icon give x = 64 + (16 - 8) / 2 = 68.
            if ( mouseInArrow && popup != null ) {
                Icon arrow = new ImageIcon( Utilities.createVArrawIcon( ColorUtil.darker( ColorUtil.getSkinColor(), 0.3 ) ) );
                g2.setColor( ColorUtil.getSysLighterColor() );
                g2.fillRect( viewRect.width - arrowSpace, 1, arrowSpace, viewRect.height - 2 );
                arrow.paintIcon( c, g, viewRect.width - arrowSpace + ( arrowSpace - arrow.getIconWidth() ) / 2, ( viewRect.height - arrow.getIconHeight() ) / 2 );
            }

            g2.setColor( ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor );
            // The outline is also twice the height, so only its top and sides show; the white
            // inner shape 1 px inside gives a doubled edge.
            RoundRectangle2D roundRectangle2d = new RoundRectangle2D.Double( 0, 0, c.getWidth() - 1, c.getHeight() * 2, 6, 6 );
            g2.setStroke( new BasicStroke( 1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
            g2.draw( roundRectangle2d );

            RoundRectangle2D inside = new RoundRectangle2D.Double( 1, 1, c.getWidth() - 3, c.getHeight() * 2, 6, 6 );
            g2.setColor( Color.WHITE );
            g2.draw( inside );
        }
        else if ( mouseIn ) {

            // Hover fills the same double-height shape with flat white at alpha 80, then draws the
            // bottom line as the plain state does.
            g2.setPaint( mouseInColor );
            g2.fill( shadow );

            g2.setColor( ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor );
            g2.drawLine( 0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1 );
        }
        else {
            g2.setColor( ColorUtil.isSkinEnable() ? Color.LIGHT_GRAY : lineColor );
            g2.drawLine( 0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1 );
        }

        super.paint( g, c );

        // Resets the antialiasing hint turned on at the start of paint.
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
    }
}
