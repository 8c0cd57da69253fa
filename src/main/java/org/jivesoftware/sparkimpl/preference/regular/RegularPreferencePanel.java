/*
 * Stacks the chat-window, contact-info and screen-capture sections in one transparent panel and
 * gives RegularPreference one flat set of set/is methods over them. Each method forwards straight
 * to the matching section, so this class keeps no state of its own; the sections' Swing components
 * hold the values. The three sections are created with the panel and never replaced, so the
 * setters called during load and the getters called during commit reach the same components.
 */
package org.jivesoftware.sparkimpl.preference.regular;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * 功能：系统设置窗口面板
 * 完成目的：系统设置窗口内部类界面集成
 */
public class RegularPreferencePanel extends JXPanel {
    /**
     * Final and created at construction, so every forwarding call below reaches the same section
     * instance that the panel displays.
     */
    private final ChatWindowPanel chatWindowPanel_ = new ChatWindowPanel();
    private final ContacterInfoPanel contacterInfoPanel_ = new ContacterInfoPanel();
    private final ScreenCapturePanel screenCapturePanel_ = new ScreenCapturePanel();

    public RegularPreferencePanel() {
        // The sections appear top to bottom in the order of the add calls below.
        setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));

        add(chatWindowPanel_);
        add(contacterInfoPanel_);
        add(screenCapturePanel_);

        // Left transparent so the surrounding container's background shows through the stacked
        // sections.
        setOpaque(false);
    }

    public void setChatWindowPanelCheckBox1(boolean chatWindowPanelCheckBox1) {
        // Chat-window forwarding maps number n here to box n in ChatWindowPanel. For boxes 4 to 7
        // the getter is written before the setter, but the mapping is the same.
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox1_(chatWindowPanelCheckBox1);

    }

    public boolean isChatWindowPanelCheckBox1() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox1_();
    }

    public void setChatWindowPanelCheckBox2(boolean chatWindowPanelCheckBox2) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox2_(chatWindowPanelCheckBox2);

    }

    public boolean isChatWindowPanelCheckBox2() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox2_();
    }

    public void setChatWindowPanelCheckBox3(boolean chatWindowPanelCheckBox3) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox3_(chatWindowPanelCheckBox3);
    }

    public boolean isChatWindowPanelCheckBox3() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox3_();
    }

    public boolean isChatWindowPanelCheckBox4() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox4_();
    }

    public void setChatWindowPanelCheckBox4(boolean chatWindowPanelCheckBox4) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox4_(chatWindowPanelCheckBox4);
    }

    public boolean isChatWindowPanelCheckBox5() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox5_();
    }

    public void setChatWindowPanelCheckBox5(boolean chatWindowPanelCheckBox5) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox5_(chatWindowPanelCheckBox5);
    }

    public boolean isChatWindowPanelCheckBox6() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox6_();
    }

    public void setChatWindowPanelCheckBox6(boolean chatWindowPanelCheckBox6) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox6_(chatWindowPanelCheckBox6);
    }

    public boolean isChatWindowPanelCheckBox7() {
        return chatWindowPanel_.isSelectedChatWindowPanelCheckBox7_();
    }

    public void setChatWindowPanelCheckBox7(boolean chatWindowPanelCheckBox7) {
        chatWindowPanel_.setSelectedChatWindowPanelCheckBox7_(chatWindowPanelCheckBox7);
    }
//  联系人信息面板
    public void setContactInfoCheckBox_1(boolean contactInfoCheckBox_1) {
        // Contact-info forwarding passes number n through unchanged to the section's box n.
        contacterInfoPanel_.setContactInfoCheckBox_1(contactInfoCheckBox_1);
    }
    public boolean isContactInfoCheckBox_1() {
        return contacterInfoPanel_.isContactInfoCheckBox_1();
    }
    public void setContactInfoCheckBox_2(boolean contactInfoCheckBox_2) {
        contacterInfoPanel_.setContactInfoCheckBox_2(contactInfoCheckBox_2);
    }
    public boolean isContactInfoCheckBox_2() {
        return contacterInfoPanel_.isContactInfoCheckBox_2();
    }

    public void setContactInfoCheckBox_3(boolean contactInfoCheckBox_3) {
        contacterInfoPanel_.setContactInfoCheckBox_3(contactInfoCheckBox_3);
    }
    public boolean isContactInfoCheckBox_3() {
        return contacterInfoPanel_.isContactInfoCheckBox_3();
    }

    //  屏幕截图面板
    public void setScreenCapturePanelRadioButton_1(boolean screenCapturePanelRadioButton_1) {
        // Screen-capture forwarding: the two buttons are grouped inside ScreenCapturePanel, so
        // setting one to true here clears the other.
        screenCapturePanel_.setScreenCapturePanelRadioButton_1(screenCapturePanelRadioButton_1);
    }
    public boolean isScreenCapturePanelRadioButton_1() {
        // Reads the button's own state, which the group may have changed after a set call on the
        // other button.
        return screenCapturePanel_.isScreenCapturePanelRadioButton_1();
    }
    public void setScreenCapturePanelRadioButton_2(boolean screenCapturePanelRadioButton_2) {
        screenCapturePanel_.setScreenCapturePanelRadioButton_2(screenCapturePanelRadioButton_2);
    }
    public boolean isScreenCapturePanelRadioButton_2() {
        return screenCapturePanel_.isScreenCapturePanelRadioButton_2();
    }
}
