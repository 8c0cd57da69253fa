/*
 * Builds a settings section holding three independent check boxes in a vertical column, titled and
 * labelled from resource keys, with a set/is pair per box that moves stored flags in and the
 * user's choices out. The boxes exist only after initializeDetailPanel has run, and every accessor
 * depends on that.
 */
package org.jivesoftware.sparkimpl.preference.regular;

import javax.swing.JCheckBox;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

/**
 * 功能说明：联系人信息设置界面
 */
public class ContacterInfoPanel extends AbstractPreferenceItem {

    /**
     * No button group joins these boxes, so all eight on/off combinations of the three are
     * possible.
     */
    private JCheckBox centerPanelCheckBox1_, centerPanelCheckBox2_, centerPanelCheckBox3_;

    public ContacterInfoPanel() {
        super(Res.getString("supertitle.ContacterInfoPanel.friendTipDisplay"));
        createLayout();
        setOpaque(false);
    }

    public void initializeDetailPanel() {
        centerPanelCheckBox1_ = new JCheckBox(Res.getString("checkbox.ContacterInfoPanel.centerPanelCheckBox1_"));
        centerPanelCheckBox2_ = new JCheckBox(Res.getString("checkbox.ContacterInfoPanel.centerPanelCheckBox2_"));
        centerPanelCheckBox3_ = new JCheckBox(Res.getString("checkbox.ContacterInfoPanel.centerPanelCheckBox3_"));

        centerPanelCheckBox1_.setOpaque(false);
        centerPanelCheckBox2_.setOpaque(false);
        centerPanelCheckBox3_.setOpaque(false);

        // Boxes appear in add order, so box 1 is at the top and box 3 at the bottom.
        getDetailPanel().setLayout(new VerticalLayout());
        getDetailPanel().add(centerPanelCheckBox1_);
        getDetailPanel().add(centerPanelCheckBox2_);
        getDetailPanel().add(centerPanelCheckBox3_);
    }


    public void setContactInfoCheckBox_1(boolean isSelected) {

        // Sets only the box's selection; nothing is stored until the caller reads the value back
        // and saves it.
        centerPanelCheckBox1_.setSelected(isSelected);
    }

    public boolean isContactInfoCheckBox_1() {
        // Returns the current on-screen state, including any change the user made since the last
        // set call.
        return centerPanelCheckBox1_.isSelected();
    }

    public void setContactInfoCheckBox_2(boolean isSelected) {

        centerPanelCheckBox2_.setSelected(isSelected);
    }

    public boolean isContactInfoCheckBox_2() {
        return centerPanelCheckBox2_.isSelected();
    }

    public void setContactInfoCheckBox_3(boolean isSelected) {

        centerPanelCheckBox3_.setSelected(isSelected);
    }

    public boolean isContactInfoCheckBox_3() {
        return centerPanelCheckBox3_.isSelected();
    }
}
