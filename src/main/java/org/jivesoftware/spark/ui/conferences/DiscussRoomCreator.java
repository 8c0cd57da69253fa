/*
 * Defines the settings of the dialog that creates a discussion room, and builds its invitee
 * picker. The inherited creation dialog reads the label, icon and flag methods. For discussion
 * rooms these turn off password, video, type choice and the permanent option, and require members
 * only. getInvitationPanel builds a check tree of roster groups and contacts, ticks the contacts
 * already selected in the contact list and any passed in, and keeps the ticked count in the title
 * panel as the user changes it. getInviteUsers reads the JIDs of the ticked contact nodes, so the
 * tree must be built first.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.ui.components.CheckNode;
import org.jivesoftware.ui.components.CheckTree;

/**
 * This dialog is used for creating new discussion rooms.
 * 
 */
public class DiscussRoomCreator extends AbstractRoomCreationDialog {
	/**
	 * Root of the check tree; every group node hangs under it.
	 */
	private CheckNode rosterNode;

	private CheckTree checkTree;

	/**
	 * Contact leaf nodes in roster order, each holding the contact's JID as its associated object.
	 * Each createRosterTree call rebuilds the list, and the selection count, the pre-ticking and
	 * getInviteUsers all read it.
	 */
	private List<CheckNode> nodes;

	/**
	 * One node for each roster group that has available contacts.
	 */
	private List<CheckNode> groupNodes;

	@Override
	public String getRoomDescriptionLabel() {

		return Res.getString("label.discuss.room.desc");
	}

	@Override
	public String getRoomTopicLabel() {
		return Res.getString("label.discuss.room.topic");
	}

	@Override
	public String getRoomNameLabel() {
		return Res.getString("label.discuss.room.name");
	}

	@Override
	public String getDescription() {
		return Res.getString("message.create.discuss.room");
	}

	@Override
	public String getTitle() {
		return Res.getString("title.create.discuss.room");
	}

	@Override
	public String getWindowTitle() {
		return Res.getString("title.discuss.room.creator");
	}

	@Override
	public String getRoomsCountExccedMesage() {
		return Res.getString("message.discuss.rooms.exceed");
	}

	@Override
	public Image getWindowIcon() {

		return SparkRes.getImageIcon("DISCUSS_ROOM_ICON").getImage();
	}

	@Override
	public ImageIcon getRoomIcon() {
		return SparkRes.getImageIcon("DISCUSS_ROOM_IMAGE");
	}

	@Override
	public boolean isPasswordEnable() {
		// disable password setting for discuss group
		return false;
	}

	@Override
	public boolean isMembersonly() {
		return true;
	}

	@Override
	public boolean isPermanentEnable() {
		return false;
	}

	@Override
	public boolean isTypeSelectable() {
		return false;
	}

	@Override
	public boolean isVedioEnable() {
		return false;
	}

	@Override
	public boolean isVedioAllow() {
		return false;
	}

	@Override
	public boolean isPasswordAllow() {
		return false;
	}

	@Override
	public boolean isUserInvitable() {
		return true;
	}

	@Override
	public int getRoomType() {
		return 2;
	}

	@Override
	public boolean isPermanent() {

		return true;
	}

	@Override
	public List<String> getRoomJIDs() {

		// JIDs of the existing discussion rooms, taken from the shared conference helper's
		// discuss-room list.
		return ConferenceServiceHelper.getInstance().getDiscussRooms()
				.getRoomIDs();
	}

	@Override
	public Dimension getWindowSize() {
		return new Dimension(400, 460);
	}

	@Override
	protected JPanel getInvitationPanel(Collection<String> invitationList) {
		// Building the tree first replaces nodes, so the ticks below land on the nodes now shown.
		// Ticks from the passed list are added to those already set from the contact list
		// selection, and none are cleared.
		JPanel panel = createRosterTree();
		if (invitationList == null || invitationList.isEmpty())
			return panel;
		for (CheckNode node : nodes) {
			// The node's JID string is compared with the list entries, so a contact that appears
			// under two groups is ticked in both.
			if (invitationList.contains(node.getAssociatedObject().toString()))
				node.setSelected(true);
		}
		return panel;
	}

	private JPanel createRosterTree() {
		nodes = new ArrayList<CheckNode>();
		groupNodes = new ArrayList<CheckNode>();

		rosterNode = new CheckNode(Res.getString("roster"));

		checkTree = new CheckTree(rosterNode) {
			public void notifySelectionChanged() {
				// Counts ticked contact leaves only, never group nodes. With 2 contacts ticked,
				// the description is the selected-have text, then 2, then the invitees text; with
				// none ticked it falls back to the dialog title.
				int count = 0;
				for (CheckNode node : nodes) {
					if (node.isSelected()) {
						count++;
					}
				}

				if (count != 0) {
					getTitlePanel().setDescription(
							Res.getString("label.selected.have") + count
									+ Res.getString("label.invitees.discuss"));
				} else {
					getTitlePanel().setDescription(getTitle());
				}
			}
		};
		// Iterate through and construct contact tree.
		ContactList contactList = SparkManager.getWorkspace().getContactList();
		for (IContactGroup group : contactList.getContactGroups()) {
			String groupName = group.getGroupName();
			// Groups without available contacts get no node, so a contact listed only in such
			// groups cannot be picked here.
			if (!group.hasAvailableContacts()) {
				continue;
			}
			CheckNode groupNode = new CheckNode(groupName);
			groupNodes.add(groupNode);
			rosterNode.add(groupNode);

			for (IItem item : group.getContactItems()) {
				// Each contact becomes an unticked leaf with a 16-pixel icon, and a contact in two
				// groups gets one node per group.
				CheckNode itemNode = new CheckNode(item.getNickname(), false,
						item.getImage(16, false));
				itemNode.setAssociatedObject(item.getJid());
				groupNode.add(itemNode);
				nodes.add(itemNode);
			}
		}

		checkTree.setOpaque(false);
		checkTree.getTree().setOpaque(false);
		checkTree.getTree().setRootVisible(true);
		// The groups were added after the tree was built: show them, opened.
		((DefaultTreeModel) checkTree.getTree().getModel()).reload();
		// getRowCount is read again on every pass, so rows revealed by expanding a row are also
		// reached and expanded.
		for (int row = 0; row < checkTree.getTree().getRowCount(); row++) {
			checkTree.getTree().expandRow(row);
		}

		Collection<IItem> selectedItems = contactList.getSelectedUsers();

		// Pre-ticks every node whose JID matches a user selected in the contact list.
		for (IItem item : selectedItems) {
			for (CheckNode node : nodes) {
				if (node.getAssociatedObject().toString()
						.equals(item.getJid())) {
					node.setSelected(true);
				}
			}
		}
		return checkTree;
	}

	/**
	 * The ticked contacts; null while the tree is not built yet.
	 */
	@Override
	public Collection<String> getInviteUsers() {
		if (nodes == null) {
			return null;
		}
		// Collects JIDs in tree order, so a contact ticked under two groups appears twice.
		List<String> users = new ArrayList<String>();
		for (CheckNode node : nodes) {
			if (node.isSelected()) {
				users.add(node.getAssociatedObject().toString());
			}
		}
		return users;
	}

	@Override
	protected ContacterType getContacterType() {
		return ContacterType.DISCUSS_ROOM;
	}

	@Override
	protected void addMucItem(MucObject mucObject) {
	}

}
