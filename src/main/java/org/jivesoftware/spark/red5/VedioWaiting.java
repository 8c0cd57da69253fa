/*
 * Builds the waiting view shown in a chat room's detail area after a camera request is sent. A
 * shadow-bordered image sits above a row holding a status label and a hang-up button. Callers wire
 * that button through getDisconnButton.
 */
package org.jivesoftware.spark.red5;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.borders.CustomBorderFactory;

public class VedioWaiting {
	private JPanel panel;
	/**
	 * Overriding getInsets fixes a 2/5/2/5 padding around the status row whatever border it has.
	 * The row is left non-opaque so the detail panel's background shows through.
	 */
	private JPanel statusPanel = new JPanel() {

		@Override
		public Insets getInsets() {
			return new Insets(2, 5, 2, 5);
		}
	};
	private JPanel imagePanel = new JPanel();
	private JLabel status;
	private JButton disconnButton;
	private JLabel image;

	public VedioWaiting(ChatRoomImpl chatRoom) {
		imagePanel.setLayout(new BorderLayout());
		status = new JLabel(Res.getString("message.cam.request.sent.out"));
		disconnButton = new JButton(Res.getString("hang"));
		disconnButton.setIcon(SparkRes.getImageIcon("HANG_PHONE_IMAGE"));
		disconnButton.setMnemonic('a');
		statusPanel.setOpaque(false);
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add(status, BorderLayout.WEST);
		statusPanel.add(disconnButton, BorderLayout.EAST);

		image = new JLabel(SparkRes.getImageIcon("VEDIO_CHAT_WAITING_IMAGE"));
        image.setBorder(CustomBorderFactory.createShadowBorder(new Color(152, 204, 254), 0.3f, 3, 2));

		chatRoom.getActiveSession().setDetailName("VIDEO");
		IRoomDetail showPanel = chatRoom.getRoomDetails().showPanel(
				chatRoom.getActiveSession());
		panel = showPanel.getGUI();
		// The detail panel's layout is replaced with a top-aligned vertical flow. The image panel
		// and the status row are then added in that order, top to bottom.
		panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		imagePanel.add(image, BorderLayout.CENTER);
		panel.add(imagePanel);
		panel.add(statusPanel);
		panel.setBorder(CustomBorderFactory.createShadowBorder(new Color(152,
				204, 254), 0.3f, 3, 2));
		panel.validate();
	}

	public JButton getDisconnButton() {
		return disconnButton;
	}
}
