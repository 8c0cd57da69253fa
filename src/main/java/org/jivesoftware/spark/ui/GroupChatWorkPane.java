/*
 * Room-list work pane: a shared rollover icon carrying the rooms options popup, paired with a
 * shared RoomPanel under the ROOM_LIST key. The panel, popup and icon are static, so every
 * instance shares them. Initializing puts the room panel into its loading state.
 */
package org.jivesoftware.spark.ui;

import javax.swing.JPopupMenu;

import org.jivesoftware.ui.components.buttons.CustomRolloverButtonUI;
import org.jivesoftware.ui.components.buttons.RolloverIcon;
import org.jivesoftware.ui.components.icon.IconFactory;

class GroupChatWorkPane extends BaseWorkPane {
	private static final MenuBuilderHelper HELPER = new MenuBuilderHelper();
    private static JPopupMenu roomsOptionPopup = HELPER.buildRoomsOptionPopup();

	
	private static final RoomPanel roomsPanel = new RoomPanel();
	/**
	 * Built once from IconFactory's icon grid, column 1, with the popup attached and index 1.
	 */
	private static final RolloverIcon rooms = new RolloverIcon(IconFactory.getInstance().getIcons()[1][1], IconFactory.getInstance().getIcons()[0][1], IconFactory.getInstance().getIcons()[1][1],roomsOptionPopup,1);
	public GroupChatWorkPane(){
		super(IBaseWorkPane.ROOM_LIST,rooms,roomsPanel,false);
		rooms.setUI(new CustomRolloverButtonUI(null));
		rooms.setUI(new CustomRolloverButtonUI(roomsOptionPopup));
	}
	
	public RoomPanel getMainPanel() {
		return roomsPanel;
	}

    public void handleInitialize() {
        roomsPanel.showLoading();
    }
}
