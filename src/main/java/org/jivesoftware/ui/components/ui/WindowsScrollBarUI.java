/*
 * Supplies a Swing look-and-feel delegate that draws a flat, 14-pixel-wide scroll bar: a tinted
 * track, a rounded thumb and chevron arrow buttons. Colors come from ColorUtil's lighter system
 * colors, a fixed RGB value, UIManager thumb colors and a skin preference. BasicScrollBarUI's
 * installUI runs installDefaults and installComponents, which calls the two button factories; the
 * painting callbacks run on each repaint.
 */
package org.jivesoftware.ui.components.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicScrollBarUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

/**
 * Ui for the JScrollbar.
 */
public class WindowsScrollBarUI extends BasicScrollBarUI {
    /**
     * Chooses the bar background in installUI: the lighter system color when true, the fixed RGB
     * color otherwise.
     */
    private boolean defaultToSystemColor;

    public WindowsScrollBarUI(boolean sysColor) {
        if (sysColor) {
            setDefaultToSystemColor();
        }
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // Pins the bar at 14 pixels so layouts that honour preferred and maximum size keep it
        // narrow.
        scrollbar.setSize(14, 14);
        scrollbar.setPreferredSize(new Dimension(14, 14));
        scrollbar.setMaximumSize(new Dimension(14, 14));
        Color background = defaultToSystemColor ? ColorUtil.getSysLighterColor() : new Color(235, 243, 246);
        scrollbar.setBackground(background);
        scrollbar.setCursor(GraphicUtils.DEFAULT_CURSOR);
    }

    /**
     * Each component gets its own delegate, always in system-color mode.
     */
    public static ComponentUI createUI(JComponent c) {
        return new WindowsScrollBarUI(true);
    }

    protected void installComponents() {
        super.installComponents();

    }

    /**
     * May run before installUI, when scrollbar is still null; then only the flag is stored and
     * installUI applies the color later.
     */
    public void setDefaultToSystemColor() {
        defaultToSystemColor = true;
        if (scrollbar != null) {
            scrollbar.setBackground(ColorUtil.getSysLighterColor());
        }
    }

    /**
     * Both buttons are built the same way; only the orientation passed in distinguishes them.
     */
    protected JButton createDecreaseButton(int orientation) {
        return new WindowsArrowButton(orientation, UIManager.getColor("ScrollBar.thumb"),
                UIManager.getColor("ScrollBar.thumbShadow"), UIManager.getColor("ScrollBar.thumbDarkShadow"),
                UIManager.getColor("ScrollBar.thumbHighlight"));
    }

    protected JButton createIncreaseButton(int orientation) {
        return new WindowsArrowButton(orientation, UIManager.getColor("ScrollBar.thumb"),
                UIManager.getColor("ScrollBar.thumbShadow"), UIManager.getColor("ScrollBar.thumbDarkShadow"),
                UIManager.getColor("ScrollBar.thumbHighlight"));
    }

    private class WindowsArrowButton extends BasicArrowButton {

        /**
         * Read by paint to pick the chevron's orientation; the five-argument constructor stores
         * its argument here.
         */
        protected int direction;

        public WindowsArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
            super(direction, background, shadow, darkShadow, highlight);

            setRequestFocusEnabled(false);
            setDirection(direction);
            // Not opaque, and paint below does not call the superclass, so only the chevron is
            // drawn over the track.
            setOpaque(false);

            this.direction = direction;
        }

        public WindowsArrowButton(int direction) {
            super(direction);
        }

        public void paint(Graphics g) {
            Color origColor = g.getColor();
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Default downward chevron around the centre: on a 14x14 button x = {4, 7, 10} and y =
            // {5, 9, 5}, so the lines run (4,5) to (7,9) to (10,5).
            int[] x = {getWidth() / 2 - 3, getWidth() / 2, getWidth() / 2 + 3};
            int[] y = {getHeight() / 2 - 2, getHeight() / 2 + 2, getHeight() / 2 - 2};

            // NORTH flips it upward, and WEST and EAST turn it sideways. SOUTH keeps the downward shape.
            if (direction == NORTH) {
                x = new int[]{getWidth() / 2 - 3, getWidth() / 2, getWidth() / 2 + 3};
                y = new int[]{getHeight() / 2 + 2, getHeight() / 2 - 2, getHeight() / 2 + 2};
            } else if (direction == WEST) {
                x = new int[]{getWidth() / 2 + 2, getWidth() / 2 - 2, getWidth() / 2 + 2};
                y = new int[]{getHeight() / 2 - 3, getHeight() / 2, getHeight() / 2 + 3};
            } else if (direction == EAST) {
                x = new int[]{getWidth() / 2 - 2, getWidth() / 2 + 2, getWidth() / 2 - 2};
                y = new int[]{getHeight() / 2 - 3, getHeight() / 2, getHeight() / 2 + 3};
            }

            // Two stroked segments, no fill; antialiasing is switched off and the color restored
            // afterwards so later painting on this Graphics is not affected.
            Color color = Color.DARK_GRAY;
            g.setColor(color);
            g2d.drawLine(x[0], y[0], x[1], y[1]);
            g2d.drawLine(x[1], y[1], x[2], y[2]);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(origColor);
        }

        public Dimension getPreferredSize() {
            return new Dimension(14, 14);
        }

    }

    /**
     * The fill uses trackBounds, but the two edge lines use component coordinates: x = 0 and width
     * - 1, over the full height.
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(ColorUtil.getSysLighterColor(0.13));
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        g.setColor(ColorUtil.getSysLighterColor(0.09));
        g.drawLine(0, 0, 0, c.getHeight());
        g.drawLine(c.getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // An empty thumb rectangle or a disabled bar draws nothing, leaving only the track.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }

        int w = thumbBounds.width;
        int h = thumbBounds.height;

        Graphics2D g2d = (Graphics2D)g;

        RenderingHints qualityHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        qualityHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Replaces all rendering hints on this Graphics; they are not reset at the end.
        g2d.setRenderingHints(qualityHints);

        // Shifts the origin to the thumb's corner so the shapes use local coordinates; the
        // matching translate at the end restores it.
        g2d.translate(thumbBounds.x, thumbBounds.y);

        g2d.setStroke(new BasicStroke(0.3f));

        // Read on every paint, so a preference change shows at the next repaint.
        boolean skinEnable = PrivatePreferencesManager.getPrivatePreferences().isSkinEnable();

        Color color = ColorUtil.getSysLighterColor(0.3);
        if(skinEnable){
            color = ColorUtil.getSysLighterColor(1.0);
        }

        g2d.setPaint(color);
        // Inset 2 px left and 3 px top: with w = 14, h = 40 the fill is 10x40 at (2,3), ending 3
        // px below thumbBounds.
        g2d.fillRoundRect(2, 3, w - 4, h, 10, 10);

        g2d.setPaint(ColorUtil.getSysLighterColor(0.4));
        g2d.drawRoundRect(2, 3, w - 5, h - 1, 12, 12);

        g2d.translate(-thumbBounds.x, -thumbBounds.y);
    }

    protected void installDefaults() {
        super.installDefaults();
        // BasicScrollBarUI's layout keeps the thumb length between 10 and 500 pixels.
        minimumThumbSize = new Dimension(10, 10);
        maximumThumbSize = new Dimension(10, 500);
    }
}
