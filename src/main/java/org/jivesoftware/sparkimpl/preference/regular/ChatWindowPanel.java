/*
 * Builds a settings section with seven independent check boxes stacked in a column, each labelled
 * from the resource bundle. Each box has a set/is pair, so stored flags can be pushed in when
 * settings load and the user's choices read back when they are saved. The boxes are created only
 * in initializeDetailPanel, and every accessor dereferences a field assigned there, so calling one
 * before that method has run ends in a NullPointerException. No state is kept beyond the boxes'
 * own selection models.
 */
package org.jivesoftware.sparkimpl.preference.regular;

import javax.swing.JCheckBox;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

/**
 * 功能说明：聊天活动窗口设置界面
 */
public class ChatWindowPanel extends AbstractPreferenceItem {
    /**
     * Seven separate boxes with no button group, so any combination may be selected; each stays
     * null until initializeDetailPanel assigns it.
     */
    private JCheckBox northPanelCheckBox1_, northPanelCheckBox2_, northPanelCheckBox3_, northPanelCheckBox4_, northPanelCheckBox5_, northPanelCheckBox6_, northPanelCheckBox7_;

    public ChatWindowPanel() {
        // The section title comes from a resource key; setOpaque(false) afterwards makes the
        // section transparent, so whatever is painted behind it shows through.
        super(Res.getString("supertitle.ChatWindowPanel.chatwindow"));

        createLayout();
        setOpaque(false);
    }

    public void initializeDetailPanel() {
        // Each label is looked up by a key built from its field name, so a missing or changed key
        // affects only that one box's text.
        northPanelCheckBox1_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox1_"));
        northPanelCheckBox2_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox2_"));
        northPanelCheckBox3_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox3_"));
        northPanelCheckBox4_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox4_"));
        northPanelCheckBox5_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox5_"));
        northPanelCheckBox6_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox6_"));
        northPanelCheckBox7_ = new JCheckBox(Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox7_"));

        // Non-opaque boxes keep their own backgrounds from covering the transparent section they
        // sit on.
        northPanelCheckBox1_.setOpaque(false);
        northPanelCheckBox2_.setOpaque(false);
        northPanelCheckBox3_.setOpaque(false);
        northPanelCheckBox4_.setOpaque(false);
        northPanelCheckBox5_.setOpaque(false);
        northPanelCheckBox6_.setOpaque(false);
        northPanelCheckBox7_.setOpaque(false);

        // VerticalLayout stacks components top to bottom in add order, so the add sequence below
        // fixes the on-screen order as box 1 through box 7.
        getDetailPanel().setLayout(new VerticalLayout());

        getDetailPanel().add(northPanelCheckBox1_);
        getDetailPanel().add(northPanelCheckBox2_);
        getDetailPanel().add(northPanelCheckBox3_);
        getDetailPanel().add(northPanelCheckBox4_);
        getDetailPanel().add(northPanelCheckBox5_);
        getDetailPanel().add(northPanelCheckBox6_);
        getDetailPanel().add(northPanelCheckBox7_);
    }

    /**
     * Changes only the box's selection and fires no save; this is how a stored value reaches the
     * UI. The six other set/is pairs below work the same way, each bound to the box with the
     * matching number.
     */
    public void setSelectedChatWindowPanelCheckBox1_(boolean selectednorthPanelCheckBox1_) {
        northPanelCheckBox1_.setSelected(selectednorthPanelCheckBox1_);
    }

    /**
     * Reads the live state of the box, so it returns whatever the user last clicked rather than
     * the value last passed to the setter.
     */
    public boolean isSelectedChatWindowPanelCheckBox1_() {
        return northPanelCheckBox1_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox2_(boolean selectednorthPanelCheckBox2_) {
        northPanelCheckBox2_.setSelected(selectednorthPanelCheckBox2_);
    }

    public boolean isSelectedChatWindowPanelCheckBox2_() {
        return northPanelCheckBox2_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox3_(boolean selectednorthPanelCheckBox3_) {
        northPanelCheckBox3_.setSelected(selectednorthPanelCheckBox3_);
    }

    public boolean isSelectedChatWindowPanelCheckBox3_() {
        return northPanelCheckBox3_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox4_(boolean selectednorthPanelCheckBox4_) {
        northPanelCheckBox4_.setSelected(selectednorthPanelCheckBox4_);
    }

    public boolean isSelectedChatWindowPanelCheckBox4_() {
        return northPanelCheckBox4_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox5_(boolean selectednorthPanelCheckBox5_) {
        northPanelCheckBox5_.setSelected(selectednorthPanelCheckBox5_);
    }

    public boolean isSelectedChatWindowPanelCheckBox5_() {
        return northPanelCheckBox5_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox6_(boolean selectednorthPanelCheckBox6_) {
        northPanelCheckBox6_.setSelected(selectednorthPanelCheckBox6_);
    }

    public boolean isSelectedChatWindowPanelCheckBox6_() {
        return northPanelCheckBox6_.isSelected();
    }

    public void setSelectedChatWindowPanelCheckBox7_(boolean selectednorthPanelCheckBox7_) {
        northPanelCheckBox7_.setSelected(selectednorthPanelCheckBox7_);
    }

    public boolean isSelectedChatWindowPanelCheckBox7_() {
        return northPanelCheckBox7_.isSelected();
    }
}
