/*
 * Paints a Swing progress bar as a fixed 10-pixel-high rounded strip. A white background is drawn
 * first, then a foreground image stretched in proportion to the bar's value, then a blue outline.
 * The size methods report the bar's current width with that fixed height, and `getBox` applies the
 * same height to horizontal bars.
 */
package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

import org.jivesoftware.resource.SparkRes;

/**
 * 进度条
 *
 */
public class ColorProgressBarUI extends BasicProgressBarUI {
    /**
     * Foreground image, loaded once per UI instance from the application resources.
     */
    private ImageIcon icon;
    /**
     * Fixed height in pixels, used by every size method and by `getBox`.
     */
    private int barHeight;

    /**
     * 初始化图片
     */
    public ColorProgressBarUI() {
        icon = SparkRes.getImageIcon("PROGRESS_FOREGROUND_IMAGE");
        barHeight = 10;
    }

    /**
     * Always reports a baseline of 0, whatever the width and height.
     */
    @Override
    public int getBaseline(JComponent c, int width, int height) {
        return 0;
    }

    /**
     * Width follows the component's current width, so the preferred size changes as the bar is
     * resized.
     */
    @Override
    protected Dimension getPreferredInnerHorizontal() {
        return new Dimension(progressBar.getWidth(), barHeight);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(progressBar.getWidth(), barHeight);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(progressBar.getWidth(), barHeight);
    }

    /**
     * Only horizontal bars get the fixed height at the top. For vertical bars the rectangle is
     * returned as given, or as an empty one when null was passed.
     */
    @Override
    protected Rectangle getBox(Rectangle r) {
        if (r == null) {
            r = new Rectangle();
        }

        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            r.height = barHeight;
            r.y = 0;
        }
        return r;
    }

    /**
     * Swing looks UI delegates up through this factory, and each bar gets its own instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ColorProgressBarUI();
    }

    /**
     * Replaces the default painting entirely, so no progress text or indeterminate animation is
     * drawn. The image width is `value * width / maximum`: value 30, maximum 120 and width 200
     * give 50 pixels. A maximum of 0 throws `ArithmeticException`.
     */
    public void paint(Graphics g, JComponent c) {
        if (g == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Clipping to the rounded shape keeps the stretched image from covering the corners.
        RoundRectangle2D r2 = new RoundRectangle2D.Double(0, 0, progressBar.getWidth(), progressBar.getHeight(), 3, 3);
        g2.clip(r2);

        // 背景
        g2.setColor(Color.WHITE);
        g2.fillRoundRect(0, 0, progressBar.getWidth() - 1, progressBar.getHeight() - 1, 4, 4);

        // 前景图片
        g2.drawImage(icon.getImage(), 0, 0, progressBar.getValue() * progressBar.getWidth() / progressBar.getMaximum(), progressBar.getHeight(), null);

        // 边线
        g2.setColor(new Color(116, 158, 210));
        // The outline is drawn last so it sits on top of the image edge.
        g2.drawRoundRect(0, 0, progressBar.getWidth() - 1, progressBar.getHeight() - 1, 4, 4);
    }
}
