/*
 * Stacks the search-condition section above the stranger-message section. It exposes the three
 * checkbox states as getter/setter pairs, each of which only forwards to the section that owns
 * that checkbox.
 */
package org.jivesoftware.sparkimpl.preference.preventDisturb;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * Prevent Disturb Panel.
 */
public class PreventDisturbPreferencePanel extends JXPanel{
	
	/**
	 * Both sections are built when this panel is constructed and never replaced, so the delegating
	 * accessors always have a target.
	 */
	private final SearchConditionPanel searchCondition_ = new SearchConditionPanel();
	private final StrangerMessagePanel strangerMessage_ = new StrangerMessagePanel(); 
	
	public PreventDisturbPreferencePanel(){
		// Components are added after the vertical layout is set, so they appear top to bottom in
		// add order: the search condition first, then the stranger message.
		this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		this.add(searchCondition_);
		this.add(strangerMessage_);
		setOpaque(false);
	}
	

	/**
	 * The account and video accessors go to searchCondition_, and the stranger-message pair goes
	 * to strangerMessage_.
	 */
	public void setAccountCheckBoxSelected(boolean selected) {
		searchCondition_.setSearchConditionPanelAccountCheckBoxSelected(selected);
	}

	public boolean isAccountCheckBoxSelected() {
		return searchCondition_.isSearchConditionPanelAccountCheckBoxSelected();
	}

	public void setVedioCheckBoxSelected(boolean selected) {
		searchCondition_.setSearchConditionPanelVedioCheckBoxSelected(selected);
	}

	public boolean isVedioCheckBoxSelected() {
		return searchCondition_.isSearchConditionPanelVedioCheckBoxSelected();
	}

	public void setStrangerMessagePanelcheckBoxSelected(boolean selected) {
		strangerMessage_.setcheckBoxSelected(selected);
	}

	public boolean isStrangerMessagePanelcheckBoxSelected() {
		return strangerMessage_.ischeckBoxSelected();
	}
	
}
