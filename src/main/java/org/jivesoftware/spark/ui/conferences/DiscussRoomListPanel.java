/*
 * Discussion-room tab of the navigator. It supplies discussion-room texts and settings to the
 * inherited room list, sits at index 1 and returns itself as its component. When no rooms are
 * marked, its instruction panel shows a notice, a clickable create link that opens a new
 * discussion room creation dialog, and wrapped instruction text.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.navigator.IIndexComponent;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class DiscussRoomListPanel extends AbstractRoomList implements
		IIndexComponent {
	@Override
	public JPanel getInstructionPanel() {

		JPanel panel = new JPanel() {
			@Override
			public Insets getInsets() {
				// Insets of 5 pixels on the left and right only keep the text off the panel edges.
				return new Insets(0, 5, 0, 5);
			}
		};
		panel.setOpaque(false);
		panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));
		JLabel NoMarkRooms = new JLabel(
				Res.getString("label.discuss.no.marked.rooms"));

		JTextArea instructions = new JTextArea(
				Res.getString("label.discuss.instruction"));

		JLabel wouldCreate = new JLabel(
				Res.getString("label.discuss.would.create.one"));

		wouldCreate.setIcon(SparkRes
				.getImageIcon("GROUPCHAT_CREATE_ICON"));

		wouldCreate.setForeground(new Color(81, 107, 134));

		// Alpha 0 makes the background colour fully transparent, and setOpaque(false) below stops
		// the area painting it, so the panel behind shows through.
		instructions.setBackground(new Color(255, 255, 255, 0));
		instructions.setEditable(false);

		wouldCreate.setCursor(GraphicUtils.HAND_CURSOR);

		instructions.setLineWrap(true);
		instructions.setOpaque(false);

		panel.add(NoMarkRooms);
		panel.add(wouldCreate);
		panel.add(instructions);
		
		// Each click opens a fresh creation dialog with no preset invitees.
		wouldCreate.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				AbstractRoomCreationDialog mucRoomDialog = new DiscussRoomCreator();
				mucRoomDialog.invoke(null);
			}
		});

		return panel;
	}

	/**
	 * Bookmarks a regular MultiUserChat room.
	 * 
	 * @param roomJID the JID of the room
	 * @param reason the reason
	 * @return the result of the bookmarking
	 */
	@Override
	public boolean bookmarkRegularRoom(String roomJID, String reason) {
		return super.bookmarkRegularRoom(roomJID, reason);
	}

	@Override
	protected boolean isRoomViewable() {

		return false;
	}

	@Override
	protected String getDestoryRoomMenuItemText() {

		return Res.getString("menuItem.discuss.destory");
	}

	@Override
	protected String getExitRoomMenuItemText() {

		return Res.getString("menuItem.discuss.exit");
	}

	@Override
	protected String getViewRoomMenuItemText() {

		return Res.getString("menuitem.view.discuss.info");
	}

	@Override
	protected String getJoinRoomMenuItemText() {

		return Res.getString("menuitem.enter.discuss.room");
	}

	@Override
	public int getIndex() {
		return 1;
	}

	@Override
	public Component getGUI() {

		return this;
	}

	@Override
	public ContacterType getContacterType() {
		// Ties this list to the discussion-room contact type, which the creation dialog also uses.
		return ContacterType.DISCUSS_ROOM;
	}
}
