/*
 * Larger room header with a 72-pixel avatar, wider left insets, and a ChatRoomToolBar in the
 * second grid row.
 */
package org.jivesoftware.spark.ui.vcard;

import java.awt.Insets;

import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomToolBar;

public class DefaultRoomHeader extends AbstractRoomHeader {
	
	public DefaultRoomHeader(ChatRoom room, boolean shadow) {
		super(room, shadow);
	}
	
	@Override
	protected Insets getRoomnameInsets()
	{
		return new Insets(3, 8, 0, 5);
	}
	
	@Override
	protected Insets getHomeLabelInsets() {
		return new Insets(3, 8, 0, 2);
	}
	
	@Override
	protected Insets getUsernameInsets()
	{
		return new Insets(0, 8, 0, 5);
	}
	
	@Override
	protected int getAvatarSize() {
	    return 72;
	}
	

	@Override
	public ChatRoomToolBar createToolbar(ChatRoom room) {
		// Called from the base constructor, so the toolbar exists before this subclass's
		// constructor body runs.
		return new ChatRoomToolBar(room);
	}
}
