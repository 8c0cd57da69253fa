/*
 * Section holding two checkboxes, for typing-state and location-and-weather sharing, under an
 * explanatory label and stacked with a vertical layout. Its accessors only read and set the two
 * boxes.
 */
package org.jivesoftware.sparkimpl.preference.share;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class ShareStatePanel extends AbstractPreferenceItem
{
    /**
     * These components are created in initializeDetailPanel, not at declaration, so the accessors
     * below hit null fields if they are called before it has run.
     */
    private JLabel displayCheckInformation_;
    private JCheckBox inputState_;
    private JCheckBox locationAndWeather_;

    public ShareStatePanel()
    {
        super(Res.getString("label.preference.shareinformation.share.state"));
        createLayout();
    }

    public void initializeDetailPanel()
    {
        // Non-opaque so the enclosing panel's background shows through.
        setOpaque(false);
        displayCheckInformation_=new JLabel(Res.getString("label.preference.shareinformation.display.check.information"));
        inputState_ = new JCheckBox(Res.getString("checkbox.preference.shareinformation.input.state"));
        locationAndWeather_ = new JCheckBox(Res.getString("checkbox.preference.shareinformation.location.and.wather"));
        
        inputState_.setOpaque(false);
        locationAndWeather_.setOpaque(false);
        // VerticalLayout stacks the label and both boxes from top to bottom in the order they are
        // added.
        getDetailPanel().setLayout(new VerticalLayout());
        getDetailPanel().add(displayCheckInformation_);
        getDetailPanel().add(inputState_);
        getDetailPanel().add(locationAndWeather_);
    }

    public void setInputStateSelected(boolean inputStateSelected)
    {
        inputState_.setSelected(inputStateSelected);
    }

    public boolean getInputStateSelected()
    {
        return inputState_.isSelected();
    }

    public void setLocationAndWeatheSelected(boolean locationAndWeatheSelected)
    {
        locationAndWeather_.setSelected(locationAndWeatheSelected);
    }

    public boolean getLocationAndWeatheSelected()
    {
        return locationAndWeather_.isSelected();
    }
}
