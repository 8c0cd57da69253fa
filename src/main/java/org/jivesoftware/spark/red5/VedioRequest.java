/*
 * Builds the prompt shown in a chat room's detail area when a camera request arrives: an image, a
 * status line and accept and reject buttons stacked in one column. No listeners are attached here;
 * callers wire the buttons through the two getters.
 */
package org.jivesoftware.spark.red5;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;

public class VedioRequest {

	private JPanel panel;
	private JLabel status = new JLabel(Res.getString("message.cam.request.receive"));
	private JButton acceptButton;
	private JButton rejectButton;
	private JLabel image;

	public VedioRequest(ChatRoomImpl chatRoom)
	{
		status.setHorizontalAlignment(SwingConstants.CENTER);
		status.setHorizontalTextPosition(SwingConstants.CENTER);
		acceptButton = new JButton(Res.getString("accept"));
		acceptButton.setIcon(SparkRes.getImageIcon("AGREE_ICON"));
		acceptButton.setMnemonic('a');
		rejectButton = new JButton(Res.getString("reject"));
		rejectButton.setIcon(SparkRes.getImageIcon("PRESENCE_DND"));
		rejectButton.setMnemonic('r');
		image = new JLabel(SparkRes.getImageIcon("CAM_REQUEST_IMAGE"));
		
		chatRoom.getActiveSession().setDetailName("VIDEO");
		IRoomDetail showPanel = chatRoom.getRoomDetails().showPanel(
				chatRoom.getActiveSession());
		// The panel that showPanel returns for the active session becomes the container, and its
		// layout is replaced with GridBagLayout.
		panel = showPanel.getGUI();
		panel.setLayout(new GridBagLayout());
		// Rows 0 to 3 of column 0 hold the image, status, accept and reject. Each keeps its
		// preferred size because there is no fill and weights are zero. Only the first row has no
		// top inset, and only the last has no bottom inset.
		panel.add(image, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 3, 10), 0, 0));
		panel.add(status, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 5, 3, 10), 0, 0));
		panel.add(acceptButton, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 5, 3, 10), 0, 0));
		panel.add(rejectButton, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 5, 0, 10), 0, 0));
		panel.validate();
	}

	public JButton getAcceptButton() {
		return acceptButton;
	}

	public JButton getRejectButton() {
		return rejectButton;
	}
}
