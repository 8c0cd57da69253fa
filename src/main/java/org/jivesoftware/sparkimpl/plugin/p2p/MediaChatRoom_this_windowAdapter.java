/*
 * Swing window listener that hands each window-closing event to the MediaChatRoom given at
 * construction, through its this_windowClosing method.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MediaChatRoom_this_windowAdapter extends WindowAdapter {
	MediaChatRoom adaptee;

	MediaChatRoom_this_windowAdapter(MediaChatRoom mediaChatRoom) {
		adaptee = mediaChatRoom;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}

}
