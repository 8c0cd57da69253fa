/*
 * Header variant that keeps default colors: isUseDefaultColor returns true, so setColor never
 * restyles it.
 */
package org.jivesoftware.spark.ui.vcard;

import org.jivesoftware.spark.ui.ChatRoom;

public class DefaultHeader extends AbstractRoomHeader {
    
	public DefaultHeader(ChatRoom room, boolean shadow) {
		super(room, shadow);
	}
	
	protected boolean isForRoom() {
		return false;
	}
	
	@Override
	public boolean isUseDefaultColor() {
		return true;
	}
}
