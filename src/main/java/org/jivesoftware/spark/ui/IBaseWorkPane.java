/*
 * Contract for work panes: string keys naming each pane, plus a hook that loads the pane's data.
 */
package org.jivesoftware.spark.ui;

import org.jivesoftware.sparkimpl.profile.ICardType;

public  interface IBaseWorkPane extends ICardType {

	String CONTACT_LIST = "CONTACT_LIST";
	String ROOM_LIST = "ROOM_LIST";
	String CHAT_HISTORY = "CHAT_HISTORY";
	String BIZ = "BIZ";
	String FASTPATH = "FASTPATH";
	String TWITTER = "TWITTER";
	String ERROR = "ERROR";
	
	public void handleInitialize();
	
}
