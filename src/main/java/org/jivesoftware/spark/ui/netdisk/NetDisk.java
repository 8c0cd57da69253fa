/*
 * A white panel showing one centred loading label, with the text below its icon and a hand cursor.
 * Clicking the label walks every group of the workspace contact list. For each contact whose JID,
 * lowercased, starts with "share", it calls SendInfo.requestShare with that JID.
 */
package org.jivesoftware.spark.ui.netdisk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;

/**
 * 网络硬盘
 */
public class NetDisk extends JPanel {

	public NetDisk() {
		setLayout(new BorderLayout());
		JLabel tip = new JLabel();
		tip = new JLabel(Res.getString("message.loading"),
				SparkRes.getImageIcon("LOADING_WAIT"), JLabel.CENTER);
		tip.setHorizontalAlignment(JLabel.CENTER);
		tip.setHorizontalTextPosition(JLabel.CENTER);
		tip.setVerticalTextPosition(JLabel.BOTTOM);
		// The hand cursor is set because the label itself is the click target for the listener
		// below.
		tip.setCursor(GraphicUtils.HAND_CURSOR);
		add(tip, BorderLayout.CENTER);

		setBackground(Color.WHITE);
		tip.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ContactList contactList = SparkManager.getWorkspace()
						.getContactList();
				// There is no break after a match, so two matching contacts lead to two
				// requestShare calls. Null items are skipped before getJid is called.
				for (IContactGroup contactGroup : contactList.getContactGroups()) {
					for (IItem item : contactGroup.getContactItems()) {
						// Lowercasing makes the match case-insensitive, so a JID beginning "Share"
						// or "SHARE" also qualifies.
						if (item != null && item.getJid().toLowerCase().startsWith("share")) {
							SendInfo.requestShare(item.getJid(),1);
						}
					}
				}
			}
		});
	}
}
