/*
 * Integer codes for room kinds. MessageHelper matches the leading characters of a room JID against
 * these codes.
 */
package org.jivesoftware.spark.ui.conferences;

public interface IRoomType {

	public static final int CHAT_ROOM = 0;
	
	public static final int DEFAULT_ROOM_TYPE = 1;
	
	public static final int DISCUSS_ROOM_TYPE = 2;
	
	public static final int GROUPCHAT_ROOM_TYPE = 3;
	
	public static final int FASTPATH_ROOM_TYPE = 4;
	
	public static final int MAIL_ROOM_TYPE = 8;
	
}
