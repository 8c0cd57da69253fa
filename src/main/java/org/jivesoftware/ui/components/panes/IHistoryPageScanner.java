/*
 * Page-scanner contract for chat-history messages, adding the message list, the TranscriptWindow
 * that shows the pages and the contact JID whose history is loaded.
 */
package org.jivesoftware.ui.components.panes;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.spark.ui.TranscriptWindow;

public interface IHistoryPageScanner  extends IPageScanner{	
	
	public abstract void setMessages(List<Message> messages);
	public abstract List<Message> getMessages();	
	public abstract void setListComp(TranscriptWindow list);
	public abstract void setJid(String jid);
}
