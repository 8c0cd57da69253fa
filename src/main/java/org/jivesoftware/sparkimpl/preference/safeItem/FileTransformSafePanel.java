/*
 * Builds a preference section with three file-receiving safety levels as radio buttons and one
 * independent check box, stacked vertically in the detail panel inherited from
 * AbstractPreferenceItem. The constructor passes a localized title to the superclass and calls
 * createLayout. The widgets are built in initializeDetailPanel. The public setters and getters
 * only read or write the selection state of those widgets, so they need initializeDetailPanel to
 * have run first; before that the fields are still null.
 */
package org.jivesoftware.sparkimpl.preference.safeItem;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class FileTransformSafePanel extends AbstractPreferenceItem  {
	
	/**
	 * Links the three radio buttons so that selecting one deselects the other two. The check box
	 * stays out of the group and toggles on its own.
	 */
	private ButtonGroup buttonGroup_;
	private JRadioButton hightSafeLevelRadioButton_;
	private JRadioButton middleSafeLevelRadioButton_;
	private JRadioButton lowSafeLevelRadioButton_;
	private JCheckBox checkBox_;
	
	
	public FileTransformSafePanel() {
		super(Res.getString("supertitle.file.chansform.safe"));
		
        createLayout();
        setOpaque(false);
	}

	@Override
	public void initializeDetailPanel() {
		buttonGroup_ = new ButtonGroup();
		hightSafeLevelRadioButton_ = new JRadioButton(Res.getString("radiobutton.safelevel.hight.prevent.recieve.any.file"));
		middleSafeLevelRadioButton_ = new JRadioButton(Res.getString("radiobutton.safelevel.middle.prevent.recieve.some.file"));
		lowSafeLevelRadioButton_ = new JRadioButton(Res.getString("radiobutton.safelevel.low.recieve.any.file.but.rename"));
		
		hightSafeLevelRadioButton_.setOpaque(false);
		middleSafeLevelRadioButton_.setOpaque(false);
		lowSafeLevelRadioButton_.setOpaque(false);
		
		buttonGroup_.add(hightSafeLevelRadioButton_);
		buttonGroup_.add(middleSafeLevelRadioButton_);
		buttonGroup_.add(lowSafeLevelRadioButton_);
		
		
		checkBox_ = new JCheckBox(Res.getString("checkbox.display.OOsafe.check.tip.always"));
		checkBox_.setOpaque(false);
		
		getDetailPanel().setLayout(new VerticalFlowLayout());
		getDetailPanel().add(hightSafeLevelRadioButton_);
		getDetailPanel().add(middleSafeLevelRadioButton_);
		getDetailPanel().add(lowSafeLevelRadioButton_);
		getDetailPanel().add(checkBox_);
		
	}
	
	/**
	 * Passing true deselects the other two levels through the shared group. Passing false to the
	 * button that is currently selected leaves it selected, because a ButtonGroup only acts when a
	 * button becomes selected.
	 */
	public void setHightSafeLevelRadioButton(  boolean isSelected) {
		hightSafeLevelRadioButton_.setSelected(isSelected);		
	}
	
	public boolean isHightSafeLevelRadioButton()  {
		return hightSafeLevelRadioButton_.isSelected();
	}

	public void setMiddleSafeLevelRadioButton(  boolean isSelected) {
		middleSafeLevelRadioButton_.setSelected(isSelected);		
	}
	
	public boolean isMiddleSafeLevelRadioButton()  {
		return middleSafeLevelRadioButton_.isSelected();
	}

	public  void setLowSafeLevelRadioButton(  boolean isSelected) {
		lowSafeLevelRadioButton_.setSelected(isSelected);		
	}
	
	public boolean isLowSafeLevelRadioButton()  {
		return lowSafeLevelRadioButton_.isSelected();
	}
	
	public void setCheckBoxSelected(boolean isSelected) {
		checkBox_.setSelected(isSelected);		
	}
	
	public boolean isCheckBoxSelected()  {
		return checkBox_.isSelected();
	}
	
}
