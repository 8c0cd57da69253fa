/*
 * Forwards every action event it receives, unchanged, to ok_actionPerformed on the AppFrame given
 * at construction.
 */
package org.jivesoftware.spark.key;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppFrame_ok_actionAdapter implements ActionListener {
	private AppFrame adaptee;

	AppFrame_ok_actionAdapter(AppFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ok_actionPerformed(e);
	}
}
