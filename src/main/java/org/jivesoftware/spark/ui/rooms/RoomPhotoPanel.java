/*
 * Builds a white placeholder panel for a room that has no photo: a grey notice label sits above a
 * blue "upload" label with a hand cursor, stacked by a vertical flow layout.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class RoomPhotoPanel extends JPanel{
	private JLabel nophoto = new JLabel(Res.getString("tip.room.no.photo.upload"));
    private JLabel uploadNow = new JLabel(Res.getString("tip.room.photo.upload"));
	public RoomPhotoPanel(){
		this.setBackground(Color.white);
		this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.MIDDLE,0,5,true,false));
		nophoto.setForeground(Color.gray);
		uploadNow.setForeground(new Color(3,112,218));
		nophoto.setHorizontalAlignment(JLabel.CENTER);
		uploadNow.setHorizontalAlignment(JLabel.CENTER);
		uploadNow.setCursor(GraphicUtils.HAND_CURSOR);
		this.add(nophoto);
		this.add(uploadNow);
		uploadNow.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				// A click only asks the notification manager for its app-developing prompt,
				// passing null; no file is chosen or sent here.
				NotificationManager.getInstance().promptAppDeveloping(null);
			}
			
		});
	}
}
