/*
 * Builds a titled preference section holding one checkbox, and exposes its selected state through
 * setcheckBoxSelected and ischeckBoxSelected. The checkbox is created only in
 * initializeDetailPanel, so both accessors need that method to have run first.
 */
package org.jivesoftware.sparkimpl.preference.preventDisturb;

import javax.swing.JCheckBox;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class StrangerMessagePanel extends AbstractPreferenceItem {
	
	private JCheckBox StrangerMessagePanelcheckBox_;

	/**
	 * Title to super, then createLayout, then opacity off so the parent background shows through.
	 */
	public StrangerMessagePanel() {
		// Title for stranger message panel
		super(Res.getString("supertitle.stranger.message"));
		createLayout();
		setOpaque(false);
	}

	/**
	 * Creates the only checkbox and puts it in the detail panel. This is the single place the
	 * field is assigned.
	 */
	@Override
	public void initializeDetailPanel() {
		// the normal part of the panel
		
		StrangerMessagePanelcheckBox_ = new JCheckBox(Res.getString("checkbox.not.recieve.temporary.message"));
		StrangerMessagePanelcheckBox_.setOpaque(false);
		
		getDetailPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		getDetailPanel().add(StrangerMessagePanelcheckBox_);
		
	}
	



	/**
	 * Changes the checkbox selection directly.
	 */
	public void setcheckBoxSelected(boolean selected) {
		this.StrangerMessagePanelcheckBox_.setSelected(selected);
	}


	public boolean ischeckBoxSelected() {
		return this.StrangerMessagePanelcheckBox_.isSelected();
	}
	
}
