/*
 * Contact-list work pane: a rollover icon carrying the contacts options popup, paired with a
 * shared RosterPanel under the CONTACT_LIST key. The panel, popup and icon are static, so every
 * instance shares them.
 */
package org.jivesoftware.spark.ui;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.buttons.CustomRolloverButtonUI;
import org.jivesoftware.ui.components.buttons.RolloverIcon;
import org.jivesoftware.ui.components.icon.IconFactory;

class ContactListWorkPane extends BaseWorkPane {
	private static final RosterPanel mainPanel = new RosterPanel();
	private static final MenuBuilderHelper HELPER = new MenuBuilderHelper();
	private static JPopupMenu popup = HELPER.buildContactsOptionPopup();
	
	/**
	 * Built once from IconFactory's icon grid, column 0, with the popup attached and index 0.
	 */
	private static final RolloverIcon contacts = new RolloverIcon(IconFactory.getInstance().getIcons()[1][0], IconFactory.getInstance().getIcons()[0][0], IconFactory.getInstance().getIcons()[1][0],popup,0);
	

	
	public ContactListWorkPane(){
		super(IBaseWorkPane.CONTACT_LIST,contacts,mainPanel,false);
		// The button UI is given the same popup, so the options menu opens from the icon.
		contacts.setUI(new CustomRolloverButtonUI(popup));
		// The roster entry panel stacks its children from the top with no gaps.
		getMainPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
	}
	
	public void updateColor(){
		mainPanel.updateColor();
	}
	
    /**
     * Nothing to load for this pane.
     */
    public void handleInitialize() {
    }

    public RosterPanel getRosterPanel(){
    	return mainPanel;
    }
	public JPanel getMainPanel() {
		return mainPanel.getRosterEntry();
	}

	
}
