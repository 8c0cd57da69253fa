/*
 * Plugin that binds Ctrl+F2, while the contact list's window has focus, to a request for the share
 * listing of the current session's own JID.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;

public class P2PPlugin implements Plugin {
	private ContactList contactList;

	public void initialize() {
		addToCommandPanel();

		contactList = SparkManager.getWorkspace().getContactList();
		// The key stroke goes into the input map and the action into the action map; both entries
		// must use the string openShare for the key to reach the action.
		contactList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("control F2"), "openShare");
		contactList.getActionMap().put("openShare",
				new AbstractAction("openShare") {
					public void actionPerformed(ActionEvent evt) {
						openShare();
					}
				});

	}

	private void openShare() {
		SendInfo.requestShare(SparkManager.getSessionManager().getJID());

	}

	public void addToCommandPanel() {
	}

	public void shutdown() {
	}

	public boolean canShutDown() {
		return true;
	}

	public void uninstall() {
	}

	public void doEvent() {

	}
}
