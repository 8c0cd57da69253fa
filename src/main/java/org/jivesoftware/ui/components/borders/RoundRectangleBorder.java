package org.jivesoftware.ui.components.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.ui.components.panes.IMainPanePainterType;

/**
 * One-pixel outline with rounded corners, matching the rounded background the window painters
 * draw (corner arc 7). The colour is either fixed or follows the window's painter type: a darker
 * shade of the skin colour for ordinary windows, a darker blue for the login-setting and
 * account-register windows, and a faint white for transparent panes.
 */
public class RoundRectangleBorder extends AbstractBorder {

    private static final int ARC = 7;

    private final Color color;

    private final int painterType;

    /**
     * Creates a border whose colour follows the painter type (see {@link IMainPanePainterType}).
     *
     * @param painterType the painter type of the window.
     */
    public RoundRectangleBorder(int painterType) {
        this.painterType = painterType;
        this.color = null;
    }

    /**
     * Creates a border of a fixed colour.
     *
     * @param color the outline colour.
     */
    public RoundRectangleBorder(Color color) {
        this.painterType = IMainPanePainterType.NORMAL;
        this.color = color;
    }

    /**
     * Returns the outline colour now in effect.
     */
    private Color getLineColor() {
        if (color != null) {
            return color;
        }
        if (painterType == IMainPanePainterType.TRANSPARENT) {
            return new Color(255, 255, 255, 120);
        }
        if (painterType == IMainPanePainterType.LOGIN_SETTING
                || painterType == IMainPanePainterType.ACCOUNT_REGISTER) {
            return new Color(91, 174, 212).darker();
        }
        return ColorUtil.darker(ColorUtil.getSystemColor(), 0.3);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getLineColor());
            g2.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, ARC, ARC));
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = insets.left = insets.bottom = insets.right = 1;
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
