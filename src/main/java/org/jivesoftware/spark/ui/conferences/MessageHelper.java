/*
 * Converts between room JIDs, room-type codes and message categories, and identifies a JID's kind
 * by the room-type code it starts with.
 */
package org.jivesoftware.spark.ui.conferences;

import org.jivesoftware.spark.conversation.IChatType;

public class MessageHelper implements IMessageCategory, IChatType {
	public MessageHelper() {
	}

	
	/**
	 * roomJID must not be null. For example, "2abc@conference" starts with "2" and gives
	 * DISCUSS_UNHANDLE, "12x" matches "1" and gives ROOM_UNHANDLE, and any other start gives null.
	 */
	public static String getMessageCategoryByRoomType(String roomJID){		
		if (roomJID.startsWith(String.valueOf(IRoomType.DEFAULT_ROOM_TYPE)))
            return ROOM_UNHANDLE;
		else if(roomJID.startsWith(String.valueOf(IRoomType.DISCUSS_ROOM_TYPE))) 
			return DISCUSS_UNHANDLE;
		else if(roomJID.startsWith(String.valueOf(IRoomType.GROUPCHAT_ROOM_TYPE))) 
			return GROUPCHAT_UNHANDLE;
		
		return null;
	}
	
	/**
	 * Maps the four unhandled tags back to their codes. Any other tag, including null, gives -1.
	 */
	public static int getRoomTypeByMessageCategory(String messageCategory){		
		if (ROOM_UNHANDLE.equals(messageCategory))
            return IRoomType.DEFAULT_ROOM_TYPE;
		else if(DISCUSS_UNHANDLE.equals(messageCategory)) 
			return IRoomType.DISCUSS_ROOM_TYPE;
		else if(GROUPCHAT_UNHANDLE.equals(messageCategory)) 
			return IRoomType.GROUPCHAT_ROOM_TYPE;
		else if(CHAT_UNHANDLE.equals(messageCategory))
			return IRoomType.CHAT_ROOM;
		
		return -1;
	}	

	/**
	 * roomJID must not be null. JIDs starting with "1", "2" or "3" give the regular, discussion or
	 * group-chat labels, and both fast-path JIDs and unmatched JIDs give "CHAT".
	 */
	public static String getRecentTypeByRoomType(String roomJID){		
		if (roomJID.startsWith(String.valueOf(IRoomType.DEFAULT_ROOM_TYPE)))
            return "REGULAR_ROOM";
		else if(roomJID.startsWith(String.valueOf(IRoomType.DISCUSS_ROOM_TYPE))) 
			return "DISCUSS_ROOM";
		else if(roomJID.startsWith(String.valueOf(IRoomType.GROUPCHAT_ROOM_TYPE))) 
			return "GROUPCHAT_ROOM";
		else if(roomJID.startsWith(String.valueOf(IRoomType.FASTPATH_ROOM_TYPE))) 
			return "CHAT";
		
		return "CHAT";
	}
}
