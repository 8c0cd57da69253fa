/*
 * Paints a conversation tab's background from images chosen by button state, then lets
 * BasicButtonUI draw the icon and text shifted 8 px to the right. installUI must run before
 * setActive, because setActive repaints the button stored by installUI. installUI also turns off
 * the border and content fill and adds a hover listener. Background priority is pressed or
 * selected, then hover, then active. A disabled or idle tab gets no background.
 */
package org.jivesoftware.spark.ui;

import java.awt.Font;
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

public class ContactItemTabButtonUI extends BasicButtonUI {
    /**
     * Hover flag. It changes only while the tab is not active.
     */
    protected boolean mouseIn;
    /**
     * Set from outside through setActive. Its background is drawn only when the tab is neither
     * pressed nor hovered.
     */
    private boolean active;
    private AbstractButton button;

    public void setActive(boolean active) {
        this.active = active;
        button.repaint();
    }

    public boolean isActive() {
        return active;
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        button = (AbstractButton) c;
        // 去掉边框
        button.setBorderPainted(false);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // While the tab is active, entering or leaving leaves mouseIn unchanged, so a
                // value set before activation stays until the mouse leaves after deactivation.
                if (!isActive()) {
                    mouseIn = true;
                    button.repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                if (!isActive()) {
                    mouseIn = false;
                    button.repaint();
                }
            }
        });
    }

    public static ComponentUI createUI(JComponent c) {
        // Each call returns a new instance, so flags such as active belong to a single button.
        return new ContactItemTabButtonUI();
    }

    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        AbstractButton b = (AbstractButton) c;
        // 鼠标按下状态
        ButtonModel model = b.getModel();
        // A selected model counts as pressed, so the selected tab keeps the current-tab
        // background.
        boolean pressed = (model.isArmed() && model.isPressed()) || model.isSelected();
        g2d.setFont(new Font("Dialog", Font.PLAIN, 12));
        if (model.isEnabled()) {
            if (pressed) {
                ImageIcon imageIcon = SparkRes.getImageIcon("MULTITAB_MODEBG_CURRENTAIO");
                // Each background is stretched from x = 1 over width - 4 pixels at full height.
                // For an 80 px tab, that is 76 px wide.
                g2d.drawImage(imageIcon.getImage(), 1, 0, c.getWidth() - 4, c.getHeight(), c);
            } else if (mouseIn) {// 当鼠标悬浮在会话区的tab标签上的时候TAB的样式
                ImageIcon imageIcon = SparkRes.getImageIcon("MULTITAB_MODEBG_MOUSEOVER");
                g2d.drawImage(imageIcon.getImage(), 1, 0, c.getWidth() - 4, c.getHeight(), c);
            } else if (active) {// 当收到新消息的时候，会话区Tab标签的样式
                ImageIcon imageIcon = SparkRes.getImageIcon("MULTITAB_MODEBG_MSG");
                g2d.drawImage(imageIcon.getImage(), 1, 0, c.getWidth() - 4, c.getHeight(), c);
            }
        }
        // 文字偏右边
        g2d.translate(8, 0);
        // BasicButtonUI draws the icon and text in the translated space, so the content starts 8
        // px further right.
        super.paint(g2d, c);

        // Undoes the shift so later painting with the same Graphics is not offset.
        g2d.translate(-8, 0);
    }
}
