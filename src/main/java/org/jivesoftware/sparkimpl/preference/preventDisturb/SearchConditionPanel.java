/*
 * Builds a titled preference section with a prompt label and two checkboxes, and exposes each
 * checkbox's selected state. The constructor passes the section title to AbstractPreferenceItem
 * and calls createLayout. The label and checkboxes are created only in initializeDetailPanel, so
 * the four accessors need that method to have run before they are used.
 */
package org.jivesoftware.sparkimpl.preference.preventDisturb;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class SearchConditionPanel extends AbstractPreferenceItem {
	
	private JLabel label_; 	
	private JCheckBox SearchConditionPanelAccountCheckBox_;
	private JCheckBox SearchConditionPanelVedioCheckBox_;

	/**
	 * The title goes to super first, then createLayout, then opacity is turned off so the parent's
	 * background shows through.
	 */
	public SearchConditionPanel() {
		// Title for search condition panel
		super(Res.getString("supertitle.by.searching.condition"));
		createLayout();
		setOpaque(false);
	}

	/**
	 * Fills the section's detail panel and assigns all three component fields. Until this runs,
	 * the checkbox fields are null.
	 */
	@Override
	public void initializeDetailPanel() {
		// the normal part of the panel
		label_ = new JLabel(Res.getString("label.please.choose.the.condition.by.searched"));
		SearchConditionPanelAccountCheckBox_ = new JCheckBox(Res.getString("checkbox.findme.only.by.nickname.account"));
		SearchConditionPanelVedioCheckBox_ = new JCheckBox(Res.getString("checkbox.findme.by.vedio.contact"));
		
		// Non-opaque checkboxes leave the panel background visible behind them.
		SearchConditionPanelAccountCheckBox_.setOpaque(false);
		SearchConditionPanelVedioCheckBox_.setOpaque(false);
		
		// Vertical layout with no gaps, so the label sits above the account checkbox, which sits
		// above the video checkbox.
		getDetailPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		getDetailPanel().add(label_);
		getDetailPanel().add(SearchConditionPanelAccountCheckBox_);
		getDetailPanel().add(SearchConditionPanelVedioCheckBox_);
		
	}

	/**
	 * Each accessor reads or writes only the checkbox named in it.
	 */
	public void setSearchConditionPanelAccountCheckBoxSelected(boolean selected) {
		this.SearchConditionPanelAccountCheckBox_.setSelected(selected);
	}


	public boolean isSearchConditionPanelAccountCheckBoxSelected() {
		return this.SearchConditionPanelAccountCheckBox_.isSelected();
	}
	

	public void setSearchConditionPanelVedioCheckBoxSelected(boolean selected) {
		this.SearchConditionPanelVedioCheckBox_.setSelected(selected);
	}


	public boolean isSearchConditionPanelVedioCheckBoxSelected() {
		return this.SearchConditionPanelVedioCheckBox_.isSelected();
	}
	
}
