/*
 * Builds a settings section with two radio buttons joined in a ButtonGroup, so at most one is
 * selected, and exposes a set/is pair per button for loading and saving. The buttons and the group
 * exist only after initializeDetailPanel has run.
 */
package org.jivesoftware.sparkimpl.preference.regular;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

/**
 * 功能说明：屏幕截图设置界面
 */
public class ScreenCapturePanel extends AbstractPreferenceItem {
    private JRadioButton southPanelRadioButton1_, southPanelRadioButton2_;
    private ButtonGroup buttonGroup;

    public ScreenCapturePanel() {
        super(Res.getString("supertitle.ScreenCapturePanel.recSizeSet"));
        createLayout();
        setOpaque(false);
    }

    public void initializeDetailPanel() {

        southPanelRadioButton1_ = new JRadioButton(Res.getString("radiobutton.ScreenCapturePanel.southPanelRadioButton1_"));
        southPanelRadioButton2_ = new JRadioButton(Res.getString("radiobutton.ScreenCapturePanel.southPanelRadioButton2_"));

        southPanelRadioButton1_.setOpaque(false);
        southPanelRadioButton2_.setOpaque(false);

        // Grouping makes the choice exclusive: selecting either button deselects the other.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(southPanelRadioButton1_);
        buttonGroup.add(southPanelRadioButton2_);

        getDetailPanel().setLayout(new VerticalLayout());
        getDetailPanel().add(southPanelRadioButton1_);
        getDetailPanel().add(southPanelRadioButton2_);
    }

    public void setScreenCapturePanelRadioButton_1(boolean isSelected) {
        // Passing true clears the other button. Passing false to the button that is currently
        // selected leaves it selected, because the group keeps its selection.
        southPanelRadioButton1_.setSelected(isSelected);
    }

    public boolean isScreenCapturePanelRadioButton_1() {
        return southPanelRadioButton1_.isSelected();
    }

    public void setScreenCapturePanelRadioButton_2(boolean isSelected) {

        southPanelRadioButton2_.setSelected(isSelected);
    }

    public boolean isScreenCapturePanelRadioButton_2() {
        // If neither button has ever been set to true, both getters return false.
        return southPanelRadioButton2_.isSelected();
    }
}
