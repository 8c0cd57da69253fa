package org.jivesoftware.spark.ui.messageBox;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;

public class MessageObject
{
	private Message message;
	private ContacterType type;
	private String status;

	public MessageObject(Message message, ContacterType type)
	{
		this.message = message;
		this.type = type;
		this.status = type.getMessageCategory().getStatus();
	}

	public String getStatus() {
		return status;
	}
	/**
	 * Returns the message object.
	 *  
	 * 
	 * @return the message.
	 */
	public Message getMessage()
	{
		return message;
	}

	/**
	 * Returns the ContacterType.
	 * 
	 * 
	 * @return the contacterType.
	 */
	public ContacterType getContacterType()
	{
		return type;
	}
	
	/**
	 * Get the nickname.
	 * @param jid the jid of the user or room.
	 * @return the room name for a known room, otherwise the nickname of the user.
	 */
	public String getNickname(String jid) {
		if ( !ContacterType.DEFAULT.equals( type ) )
		{
			RoomCell cell = ConferenceServiceHelper.getInstance().lookupRoomCell( jid );
			if ( cell != null )
			{
				return cell.getRoomName();
			}
		}
				
		return SparkManager.getUserManager().getUserNicknameFromJID(jid);
	}

	
}
