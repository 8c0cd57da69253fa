/*
 * A 20x20 toggle button for the screenshot toolbar that paints its whole appearance in
 * paintBorder. That method picks one of three looks (selected, hovered or plain), each drawn from
 * two fixed colours and a gradient. It then draws the icon, squeezed to the left edge when the
 * button has text. A mouse listener flips the selected state on each click and tracks hover for
 * the repaint.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToggleButton;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;

public class ScreenButton extends JToggleButton {

    private ImageIcon icon;
    /**
     * Set by the enter and exit handlers below. When the button is not selected, this flag chooses
     * the hover look in paintBorder.
     */
    private boolean mouseIn = false;

    public ScreenButton(ImageIcon icon) {
        this.icon = icon;

        addMouseListener(new MouseAdapter() {
            // Each click flips the selected state and repaints, which swaps between the selected
            // look and the other looks.
            public void mouseClicked(MouseEvent e) {
                if (isSelected()) {
                    setSelected(false);
                } else {// 未选中
                    setSelected(true);
                }
                repaint();
            }

            // 鼠标离开
            public void mouseExited(MouseEvent e) {
                mouseIn = false;
                repaint();
            }

            // 鼠标进入
            public void mouseEntered(MouseEvent e) {
                mouseIn = true;
                repaint();
            }
        });
        // The 20 pixel width matches the 20 pixel icon slot that paintBorder uses when the button
        // has text.
        setPreferredSize(new Dimension(20, 20)); // 按钮大小
        setOpaque(false); // 透明
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    // 这个是重绘方法
    @Override
    protected void paintComponent(Graphics g) {
        // Only sets the rendering hints and draws nothing. Swing calls paintBorder after
        // paintComponent, and the button's face and icon are drawn there.
        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);//质量优先
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 抗锯齿开
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);// 透明度插值质量优先

    }


    @Override
    protected void paintBorder(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 抗锯齿开

        Color color1 = new Color(0xd5f5ff);
        Color color2 = new Color(0x79adee);
        g2d.setColor(color2);
        // The selected look adds an outline and a gradient darkened by 0.1. On a 20x20 button that
        // gradient runs from (10, 6) to (20, 20).
        if (isSelected()) {
            // 被选中
            g2d.drawRoundRect(0, 0, getSize().width - 1, getSize().height - 1, 5, 5);
            g2d.setColor(color1);
            Paint old = g2d.getPaint();// 获取模式
            int w = getSize().width;
            int h = getSize().height;
            g2d.setPaint(new GradientPaint(w / 2, h / 3, color1, w, h, ColorUtil.darker(color1, 0.1)));
            // Starting the fill at 2,2 keeps the rounded outline visible. On a 20x20 button the
            // fill covers 17x17.
            g2d.fillRoundRect(2, 2, w - 3, h - 3, 5, 5);
            g2d.setPaint(old);// 恢复原先的模式

        } else if (mouseIn) {
            // 鼠标移动上去
            g2d.drawRoundRect(0, 0, getSize().width - 1, getSize().height - 1, 5, 5);
            g2d.setColor(color1);
            Paint old = g2d.getPaint();// 获取模式
            int w = getSize().width;
            int h = getSize().height;
            // The hover gradient starts later, at (13, 13) on a 20x20 button, and darkens by only
            // 0.05, so it looks lighter than the selected state.
            g2d.setPaint(new GradientPaint(w * 2 / 3, h * 2 / 3, color1, w, h, ColorUtil.darker(color1, 0.05)));
            g2d.fillRoundRect(2, 2, w - 3, h - 3, 5, 5);
            g2d.setPaint(old);// 恢复原先的模式
        } else {
            g2d.setColor(new Color(0xe1f8f8));
            g2d.fillRect(0, 0, getSize().width, getSize().height);
        }

        // With text, the icon fits into the left 20 pixels and the text starts at x 20 with a
        // baseline of 13. Without text, the icon is stretched over the button minus one pixel.
        if (!getText().isEmpty()) {
            g2d.drawImage(icon.getImage(), 0, 0, 20, getSize().height - 1, null);
            g2d.setColor(Color.black);
            g2d.drawString(getText(), 20, 13);

        } else {
            g2d.drawImage(icon.getImage(), 0, 0, getSize().width - 1, getSize().height - 1, null);
        }

        // Turns off the antialiasing that was switched on at the start of this method.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); // 抗锯齿关
    }

    /**
     * Releases the icon and resets the hover state.
     */
    public void clear() {
        icon = null;
        mouseIn = false;
    }

    /**
     * test main 方法
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        ScreenButton s = new ScreenButton(SparkRes.getImageIcon("PAINTER_RECTANGLE"));
        f.add(s);
        f.setSize(300, 200);
        f.setVisible(true);

    }

}
