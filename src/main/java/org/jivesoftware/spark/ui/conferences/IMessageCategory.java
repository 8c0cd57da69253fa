/*
 * Defines string tags that mark whether a message of each kind has been handled, along with
 * subscription and room-request states. MessageHelper converts between room types and the ROOM,
 * DISCUSS, GROUPCHAT and CHAT unhandled tags.
 */
package org.jivesoftware.spark.ui.conferences;

/**
 * The message category is used to check whether the message type is handled or not.
 *
 */
public interface IMessageCategory {
	//Add group chat message category
	public static final String GROUPCHAT_UNHANDLE = "GROUPCHAT_UNHANDLE";
	public static final String GROUPCHAT_HANDLED = "GROUPCHAT_HANDLED";
	
	/**
	 * Each kind of message has a pair of tags, one for unhandled and one for handled, and the
	 * value of each tag is the same as its name.
	 */
	public static final String DISCUSS_UNHANDLE = "DISCUSS_UNHANDLE";
	public static final String DISCUSS_HANDLED = "DISCUSS_HANDLED";
	
	public static final String ROOM_UNHANDLE = "ROOM_UNHANDLE";
	public static final String ROOM_HANDLED = "ROOM_HANDLED";
	
	public static final String CHAT_UNHANDLE = "CHAT_UNHANDLE";
	public static final String CHAT_HANDLED = "CHAT_HANDLED";
	
	public static final String BROADCAST_HANDLED = "BROADCAST_HANDLED";
	public static final String BROADCAST_UNHANDLE = "BROADCAST_UNHANDLE";
	
	public static final String NOTIFICATION_UNHANDLE = "NOTIFICATION_UNHANDLE";
	public static final String NOTIFICATION_HANDLED = "NOTIFICATION_HANDLED";
	
	public static final String REQUEST_UNHANDLE = "REQUEST_UNHANDLE";
	public static final String REQUEST_HANDLED = "REQUEST_HANDLED";
	
	/**
	 * These subscription tags hold the same value as their names, so REQUEST_SUBSCRIBE is the
	 * string "REQUEST_SUBSCRIBE".
	 */
	public static final String REQUEST_SUBSCRIBE = "REQUEST_SUBSCRIBE";
	public static final String REQUEST_UNSUBSCRIBE = "REQUEST_UNSUBSCRIBE";
	
	public static final String REQUEST_SUBSCRIBED = "REQUEST_SUBSCRIBED";
	public static final String REQUEST_UNSUBSCRIBED = "REQUEST_UNSUBSCRIBED";
	
	/**
	 * The value of these four room constants is not their name, so ROOM_REQUEST equals "SUBSCRIBE"
	 * and never equals REQUEST_SUBSCRIBE.
	 */
	public static final String ROOM_REQUEST = "SUBSCRIBE";
	public static final String ROOM_REJECT = "REJECT";
	public static final String ROOM_ACCEPT = "ACCEPT";
	public static final String ROOM_INVITATION = "INVITATION";
}
