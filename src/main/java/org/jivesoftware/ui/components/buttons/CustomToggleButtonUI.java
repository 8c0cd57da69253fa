/*
 * Paints a toggle button. Each paint clears the whole area and fills it with a light system shade.
 * A translucent gradient and a gray outline are added only when rollover is enabled and the
 * enabled button is hovered. An optional gray arrow icon can be drawn at the right edge with a
 * separator. installUI sets a plain font, turns off the default border and fill and adds one hover
 * listener, which uninstallUI removes. getPreferredSize adds the button's margin to the size from
 * BasicButtonUI.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.Utilities;
import org.jivesoftware.ui.font.FontSingleton;

public class CustomToggleButtonUI extends BasicButtonUI {
    private boolean mouseIn = false;

    private boolean rollverable;

    private boolean paintArrow;

    /**
     * Distance from the right edge where the arrow icon starts; it also places the separator,
     * which appears only for values above 12.
     */
    private int arrowWidth = 20;

    /**
     * Built once per UI instance as a gray icon from Utilities.createVArrawIcon.
     */
    private Icon arrow = new ImageIcon( Utilities.createVArrawIcon( Color.GRAY ) );

    private MouseAdapter mouseListener;

    public CustomToggleButtonUI() {
        super();
    }

    public CustomToggleButtonUI( boolean rollve ) {
        this.rollverable = rollve;
    }

    public void installUI( JComponent c ) {
        super.installUI( c );
        final AbstractButton button = (AbstractButton)c;
        button.setFont( FontSingleton.FONT_DIALOG_PLAIN );
        button.setBorderPainted( false );
        // paint fills the background itself, so Swing's border and content fill are off; the
        // margin is 1 px on each side.
        button.setOpaque( false );
        button.setContentAreaFilled( false );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        // Hover only toggles mouseIn and repaints; press state comes from the button model in
        // paint.
        mouseListener = new MouseAdapter() {
            public void mouseEntered( MouseEvent e ) {
                mouseIn = true;
                button.repaint();
                button.setCursor( GraphicUtils.DEFAULT_CURSOR );
            }

            public void mouseExited( MouseEvent e ) {
                mouseIn = false;
                button.repaint();
            }
        };
        button.addMouseListener( mouseListener );
    }

    public void uninstallUI( JComponent c ) {
        c.removeMouseListener( mouseListener );
        super.uninstallUI( c );
    }

    public void setPaintArrow( boolean paintA ) {
        this.paintArrow = paintA;
    }

    public void setArrowWidth( int w ) {
        arrowWidth = w;
    }

    public void setRollverable( boolean r ) {
        this.rollverable = r;
    }

    public static ComponentUI createUI( JComponent c ) {
        return new CustomToggleButtonUI();
    }

    public void paint( Graphics g, JComponent c ) {
        Graphics2D g2 = (Graphics2D)g;
        AbstractButton button = (AbstractButton)c;
        Rectangle viewRect = new Rectangle();
        viewRect.x = 0;
        viewRect.y = 0;
        viewRect.width = button.getWidth();
        viewRect.height = button.getHeight();

        ButtonModel model = button.getModel();
        // A selected toggle counts as pressed even when not held, which moves the hover gradient
        // to the lower half.
        boolean pressed = ( ( model.isArmed() && model.isPressed() ) || model.isSelected() );

        Color BG = Color.WHITE;
        Color bgAlpha64 = new Color( BG.getRed(), BG.getGreen(), BG.getBlue(), 64 );
        Color bgAlpha178 = new Color( BG.getRed(), BG.getGreen(), BG.getBlue(), 178 );
        Color clearWhite = new Color( 255, 255, 255, 0 );

        // The area is cleared and fully refilled on every paint, so nothing from an earlier state
        // shows through.
        g2.clearRect( 0, 0, viewRect.width, viewRect.height );

        g2.setColor( ColorUtil.getSysLighterColor( 0.2 ) );
        g2.fillRect( 0, 0, viewRect.width, viewRect.height );

        // Fully transparent default; it is only painted after being replaced in the hover branch,
        // and it is reused for the separator.
        GradientPaint p = new GradientPaint( 0f, 0f, clearWhite, 0f, viewRect.height, clearWhite, true );

        // The gradient is not cyclic, so colours hold past its ends: at height 24, unpressed fades
        // alpha 178 to 64 over y 0 to 12, and pressed over y 12 to 24.
        if ( mouseIn && rollverable && model.isEnabled() ) {
            if ( !pressed ) {
                p = new GradientPaint( 0f, 0f, bgAlpha178, 0f, viewRect.height / 2, bgAlpha64, false );
            }
            else {
                p = new GradientPaint( 0f, viewRect.height / 2, bgAlpha178, 0f, viewRect.height, bgAlpha64, false );
            }
            g2.setPaint( p );
            g2.fillRoundRect( 0, 0, viewRect.width, viewRect.height, 3, 3 );

            g2.setColor( Color.GRAY );
            g2.setStroke( new BasicStroke( 0.6f ) );
            g2.drawRoundRect( 0, 0, viewRect.width - 1, viewRect.height - 1, 3, 3 );

        }

        if ( paintArrow ) {
            // The icon's left edge is arrowWidth from the right, and it is centred vertically:
            // height 24 with a 6 px icon gives y=9.
            arrow.paintIcon( c, g, c.getWidth() - arrowWidth, ( c.getHeight() - arrow.getIconHeight() ) / 2 );

            // A separator is drawn only when arrowWidth is above 12; e.g. width 100 and arrowWidth 20 put it at
            // x=77.
            if ( arrowWidth > 12 ) {

                Color bottomColor = ColorUtil.getSysLighterColor( 0.07 );

                Color topColor = ColorUtil.getSystemColor();

                // Cyclic gradient between y=2 and half the height, so the separator repeats the
                // two shades down its length.
                p = new GradientPaint( 0f, 2f, bottomColor, 0f, c.getHeight() / 2, topColor, true );

                Graphics2D b = (Graphics2D)g;
                b.setPaint( p );

                b.setStroke( new BasicStroke( 1 ) );
                b.drawLine( c.getWidth() - arrowWidth - 3, 3, c.getWidth() - arrowWidth - 3, c.getHeight() );
            }
        }

        // BasicButtonUI draws the icon and text over the background painted above.
        super.paint( g, c );
    }

    public Dimension getPreferredSize( JComponent c ) {
        AbstractButton button = (AbstractButton)c;
        Dimension dim = super.getPreferredSize( c );
        // The margin is added on top of BasicButtonUI's result: 60x20 with the 1 px margin becomes
        // 62x22.
        dim.height += button.getMargin().top + button.getMargin().bottom;
        dim.width += button.getMargin().left + button.getMargin().right;
        return dim;
    }
}
