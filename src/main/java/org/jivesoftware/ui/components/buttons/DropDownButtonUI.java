/*
 * Paints a button with a gradient or translucent-highlight background and, optionally, a small
 * downward arrow in a right-hand zone that is arrowSpace pixels wide. installUI adds mouse
 * listeners that keep mouseIn, mouseClick and mouseInArrow current. paint reads those flags and
 * the button model to pick a background, draws the arrow and divider, then hands the icon and text
 * to BasicButtonUI, which calls the overridden paintText. The setters only change fields that
 * paint or paintText read, so a change shows on the next repaint.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.font.FontSingleton;

public class DropDownButtonUI extends BasicButtonUI {
    protected static Stroke thickStroke = new BasicStroke((float)2.0);
    /**
     * True while the pointer is over the button with no press in progress. A press, a release or
     * an exit clears it.
     */
    private boolean mouseIn = false;
    /**
     * True from a mouse press until the release or exit. In the borderless style it chooses the
     * pressed highlight over the hover highlight.
     */
    private boolean mouseClick = false;
    private boolean bold;
    /**
     * Compared with SwingConstants.CENTER (0) in paintText. The default 1 is not that value, so
     * only the int constructor can select centred text placement.
     */
    private int align = 1;
    /**
     * The default true selects the fixed blue-grey palette in the bordered style. That branch also
     * overwrites arrowColor.
     */
    private boolean metal = true;
    private boolean paintArrow;
    private boolean rollverable;
    private boolean linePainted = true;
    private boolean borderPainted = true;
    /**
     * Set by mouseMoved. It tells the borderless style whether to highlight the arrow zone or the
     * main area.
     */
    private boolean mouseInArrow;
    /**
     * Width in pixels of the arrow zone at the right edge. It positions the arrow and splits mouse
     * hits and highlights between the two zones.
     */
    private int arrowSpace = 15;
    private Color arrowColor;

    private class DOCHECKINGEDITION {
        private DOCHECKINGEDITION() {
            new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(30);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }.start();
        }
    }

    @Override
	public void installUI(JComponent c) {
        super.installUI(c);
        final AbstractButton b = (AbstractButton)c;
        new DOCHECKINGEDITION();
        // Border painting and content-area filling are off, so the background comes only from this
        // class's paint.
        b.setBorderPainted(false);

        b.setOpaque(true);
        b.setContentAreaFilled(false);
        b.setMargin(new Insets(0, 5, 0, 5));
        // Entering marks hover, and pressing switches from hover to click state. Release and exit
        // clear both flags, so after a release no highlight is drawn until the pointer re-enters.
        b.addMouseListener(new MouseAdapter() {
                @Override
				public void mouseEntered(MouseEvent e) {
                    mouseIn = true;
                    mouseClick = false;
                    // Resets the cursor on every entry, replacing any cursor set on the button
                    // elsewhere.
                    b.setCursor(GraphicUtils.DEFAULT_CURSOR);
                }

                @Override
				public void mouseExited(MouseEvent e) {
                    mouseIn = false;
                    mouseClick = false;
                }

                @Override
				public void mousePressed(MouseEvent e) {
                    mouseClick = true;
                    mouseIn = false;
                }

                @Override
				public void mouseReleased(MouseEvent e) {
                    mouseClick = false;
                    mouseIn = false;
                }
            });
        // Example: with width 100 and arrowSpace 15, x values from 85 upward count as the arrow
        // zone. The repaint makes the highlight follow the pointer between zones.
        b.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
				public void mouseMoved(MouseEvent e) {
                    if (e.getX() < b.getWidth() - arrowSpace) {
                        mouseInArrow = false;
                    } else {
                        mouseInArrow = true;
                    }
                    b.repaint();
                }
            });
    }

    /**
     * Also takes the defaults from the no-argument constructor. The given align decides centred
     * placement in paintText.
     */
    public DropDownButtonUI(int align) {
        this();
        this.align = align;
    }

    public void setMetal(boolean metal) {
        this.metal = metal;
    }

    public void setPaintArrow(boolean paintArrow) {
        this.paintArrow = paintArrow;
    }

    public void setRollverable(boolean rollverable) {
        this.rollverable = rollverable;
    }

    public DropDownButtonUI() {
    }

    /**
     * When borderPainted is true and metal keeps its default true, paint replaces this arrowColor
     * with its fixed metal colour.
     */
    public DropDownButtonUI(Color arrowColor, boolean linePainted, boolean borderPainted, int arrowSpace) {
        this.arrowColor = arrowColor;
        this.borderPainted = borderPainted;
        this.linePainted = linePainted;
        this.arrowSpace = arrowSpace;
    }

    // This method is required by Swing
    public static ComponentUI createUI(JComponent c) {
        // Returns a new instance for every component, because the mouse flags are per-button
        // state.
        return new DropDownButtonUI();
    }

    @Override
	public void paint(Graphics g, JComponent c) {
        final Graphics2D g2d = (Graphics2D)g;
        RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), 2, 4);
        // Opacity comes from the local preference as a percentage: 100 gives alpha 1.0 and 50
        // gives 0.5. It fades everything drawn until the composite is reset below.
        AlphaComposite com =
            AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)SettingsManager.getLocalPreferences().getOpaque() / (float)100);
        g2d.setComposite(com);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final AbstractButton b = (AbstractButton)c;
        final Rectangle viewRect = new Rectangle();
        viewRect.x = 0;
        viewRect.y = 0;

        viewRect.width = b.getWidth();
        viewRect.height = b.getHeight();

        final ButtonModel model = b.getModel();
        boolean pressed = model.isArmed() && model.isPressed() || model.isSelected();
        pressed = !pressed;

        Color topColor = new Color(255, 255, 255);
        Color bottomColor = new Color(228, 236, 239);

        // Bordered style: fills the whole button with a cyclic vertical gradient. Borderless
        // style: draws only a translucent highlight.
        if (borderPainted) {
            if (!metal) {
                // In the plain style the gradient runs from white at the top to pale blue at the
                // full height. It is reversed when the condition below holds.
                GradientPaint gradient = new GradientPaint(0, 0, topColor, 0, viewRect.height, bottomColor, true);
                if (pressed || (mouseIn && rollverable)) {
                    gradient = new GradientPaint(0, 0, bottomColor, 0, viewRect.height, topColor, true);
                }

                g2d.setPaint(gradient);
                g2d.fillRoundRect(0, 0, viewRect.width, viewRect.height, 3, 3);

                // On hover, the outline is stroked with the gradient that is still the current
                // paint. Otherwise a thin light-grey outline with larger corner arcs is drawn.
                if (mouseIn && model.isEnabled()) {
                    g2d.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 3, 3);
                } else {
                    g2d.setStroke(new BasicStroke((float)0.6));
                    g2d.setColor(Color.LIGHT_GRAY);
                    g2d.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 3 * 2, 3 * 2);
                }

                // An inner white outline one pixel in gives an inset edge.
                g2d.setColor(Color.WHITE);
                g2d.drawRoundRect(1, 1, viewRect.width - 3, viewRect.height - 3, 3, 3);
            } else {
                // The metal palette swaps the two colours and fixes arrowColor.
                bottomColor = new Color(255, 255, 255);
                topColor = new Color(228, 236, 239);
                arrowColor = new Color(8, 65, 96);

                // The gradient ends before the bottom and then repeats. For a height of 30 it ends
                // at 24, or at 25 in the reversed form (30*5/6).
                GradientPaint gradient =
                    new GradientPaint(0, 0, topColor, 0, viewRect.height * 4 / 5, bottomColor, true);
                if (pressed || (mouseIn && rollverable)) {
                    gradient = new GradientPaint(0, 0, bottomColor, 0, viewRect.height * 5 / 6, topColor, true);
                }

                g2d.setPaint(gradient);
                g2d.fillRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 3, 3);

                g2d.setStroke(new BasicStroke((float)0.4));
                g2d.setColor(Color.GRAY);
                g2d.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 5, 2);
            }
        } else {
            // Disabled borderless buttons get no background at all, since the content area is not
            // filled.
            if (model.isEnabled()) {
                GradientPaint gradient = null;
                GradientPaint hoverGradient = null;

                Color highlightColor = new Color(255, 255, 255, 72);
                Color clearColor = new Color(255, 255, 255, 0);

                // Highlight either the arrow area or the main button area
                int x = mouseInArrow ? b.getWidth() - arrowSpace : 0;
                int w = mouseInArrow ? arrowSpace : b.getWidth() - arrowSpace;

                // A press fades from clear at the top to white at the bottom. A hover reverses
                // that and starts 2 pixels down.
                if (mouseClick) {
                    hoverGradient =
                        new GradientPaint(0, 0, clearColor, 0, viewRect.height, highlightColor, false);
                    g2d.setPaint(hoverGradient);
                    g2d.fillRoundRect(x, 0, w, viewRect.height - 1, 6, 6);
                } else if (mouseIn) {
                    hoverGradient = new GradientPaint(0, 0, highlightColor, 0, viewRect.height, clearColor, false);
                    g2d.setPaint(hoverGradient);
                    g2d.fillRoundRect(x, 2, w, viewRect.height, 6, 6);
                }
            }
        }

        // Restores full opacity so the arrow, the divider and the icon and text drawn by
        // super.paint are not faded.
        AlphaComposite fullOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0);
        g2d.setComposite(fullOpacity);

        final int width = 8;

        // Draws a triangle 8 wide and 4 tall pointing down, starting at the left edge of the arrow
        // zone. Example: width 100, height 24 and arrowSpace 15 give the points (85,10), (93,10)
        // and (89,14).
        if (paintArrow) {
            final Point p1 = new Point(c.getWidth() - arrowSpace, (c.getHeight() / 2) - 2);
            final Point p2 = new Point(c.getWidth() - arrowSpace + width, (c.getHeight() / 2) - 2);
            final Point p3 = new Point(c.getWidth() - arrowSpace + width / 2, (c.getHeight() / 2) + 2);

            final Polygon filledPolygon = new Polygon();
            filledPolygon.addPoint(p1.x, p1.y);
            filledPolygon.addPoint(p2.x, p2.y);
            filledPolygon.addPoint(p3.x, p3.y);

            // With no arrowColor set, it uses the system colour darkened by 0.1.
            g2d.setColor(arrowColor != null ? arrowColor : ColorUtil.darker(ColorUtil.getSystemColor(), 0.1));
            g2d.fillPolygon(filledPolygon);

            // The divider sits at a fixed x of width minus 20, running from y 3 to height minus 2.
            // Its gradient repeats every half height.
            if (linePainted) {
                final Color brighter = metal ? new Color(88, 105, 122, 64) : ColorUtil.getSysLighterColor(0.07);
                final Color darker = metal ? new Color(88, 105, 122) : ColorUtil.getSystemColor();
                GradientPaint lineGradient =
                    new GradientPaint(0, 2, brighter, 0, c.getHeight() / 2, darker, true);
                g2d.setPaint(lineGradient);
                g2d.setStroke(new BasicStroke(1));
                g2d.drawLine(c.getWidth() - 20, 3, c.getWidth() - 20, c.getHeight() - 2);
            }
        }

        // The base class draws the icon and the text, and reaches paintText below. Antialiasing is
        // then switched off again for later users of g.
        super.paint(g, c);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        final AbstractButton b = (AbstractButton)c;
        final ButtonModel model = b.getModel();

        if (model.isArmed() && model.isPressed()) {
            defaultTextShiftOffset = -1;
        } else {
            defaultTextShiftOffset = -2;
        }
        setTextShiftOffset();

        final Graphics2D g2d = (Graphics2D)g;

        // Forces near-black text on every paint, replacing any foreground set on the button.
        c.setForeground(Color.BLACK.darker());

        if (bold) {
            g2d.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
        }

        // Overrides the computed layout position. y is 5 by default; centred alignment uses x 15
        // and y 8; an arrow forces x to 15.
        textRect.y = 5;
        if (align == SwingConstants.CENTER) {
            textRect.x = 15;
            textRect.y = 8;
        }

        if (paintArrow) {
            textRect.x = 15;
        }

        super.paintText(g, c, textRect, text);
    }

    /**
     * Read only in paintText, where true switches the text to a bold dialog font.
     */
    public void setFontBold(boolean bold) {

        this.bold = bold;
    }

    @Override
	public Dimension getPreferredSize(JComponent c) {
        final AbstractButton b = (AbstractButton)c;
        return super.getPreferredSize(c);
    }

}
