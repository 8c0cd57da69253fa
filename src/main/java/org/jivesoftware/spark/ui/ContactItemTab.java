package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import com.jidesoft.swing.DefaultOverlayable;

public class ContactItemTab {
    private final ContactItemTabButton button;
    /**
     * The close button also carries the unread count as its text, overlaid at the tab's north-east
     * corner.
     */
    private final JButton close = new NoBorderButton();

    private DefaultOverlayable tab;// 加入未读字符

    private final SessionObject object;

    public ContactItemTab(final SessionObject sessionObject) {
        object = sessionObject;

        button = new ContactItemTabButton(sessionObject.getTabTitle());
        close.setForeground(Color.WHITE);

        button.setToolTipText(sessionObject.getNickname());

        close.setPressedIcon(SparkRes.getImageIcon("MULTITAB_DELBUTTON_DOWN"));
        close.setRolloverIcon(SparkRes.getImageIcon("MULTITAB_DELBUTTON_HIGHLIGHT"));
        close.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));// 停止会话

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleEndSession(sessionObject);
            }
        });

        getButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleSwitchSession(sessionObject);
            }
        });

        getButton().addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // While the tab is highlighted for unread messages, hovering does not show the
                // delete icon.
                if (!button.isActive()) {
                    close.setIcon(SparkRes.getImageIcon("MULTITAB_DELBUTTON_NORMAL"));
                }
            }

            public void mouseExited(MouseEvent e) {
                //会话tab菜单的显示与隐藏
                if (!close.getBounds().contains(e.getPoint())) {
                    close.setIcon(null);
                }
            }
        });

        tab = new DefaultOverlayable(getButton(), close, SwingConstants.NORTH_EAST);
        // Taken once from the button's size at this point; later title changes resize the button
        // only.
        tab.setPreferredSize(button.getPreferredSize());
        tab.setOpaque(false);
    }

    public void handleSwitchSession(SessionObject sessionObject) {
        // 去掉红色图标
        button.setActive(false);
    }

    public void handleEndSession(SessionObject sessionObject) {
        // CallBack Impl
    }

    public Component getComponent() {
        return tab;
    }

    public ContactItemTabButton getButton() {
        return button;
    }

    public void setTabTitle(String value) {
        getButton().setText(value);
    }

    /**
     * 会话tab按钮上图标设置
     *
     * @param icon Icon
     */
    public void setIcon(Icon icon) {
        getButton().setIcon(icon);
    }

    public String getTabTitle() {
        return getButton().getText();
    }

    public void setTitleColor(final Color background) {
        getButton().setForeground(background);
    }

    public String getJid() {
        return getObject().getJid();
    }

    public SessionObject getObject() {
        return object;
    }

    /**
     * 会话的右上角汇总未读消息的数量
     *
     * @param jumpCount
     */
    public void setUnreadMessageCount(final int jumpCount) {
        // Zero or negative clears the number but leaves the active highlight in place; switching
        // or selecting the tab clears it.
        if (jumpCount > 0) {
            close.setText(String.valueOf(jumpCount));
            getButton().setActive(true);
        } else {
            close.setText(null);
        }
    }

    /**
     * 点击后会话tab的选中状态
     *
     * @param isSelected
     */
    public void setSelected(final boolean isSelected) {
        // Always marks the tab selected and clears the unread count and highlight; the argument is
        // not read.
        close.setText(null);
        getButton().setActive(false);// 去掉背景的红色显示
        getButton().setSelected(true);
    }

    public void validateTab() {
        // Needed after a title or count change so the overlay re-lays out and repaints.
        tab.invalidate();
        tab.validate();
        tab.repaint();
    }
}
