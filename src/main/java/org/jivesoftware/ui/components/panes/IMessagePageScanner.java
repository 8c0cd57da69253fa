/*
 * Page-scanner contract for lists of MessageRow objects shown in a JList, supplying and returning
 * the list being paged.
 */
package org.jivesoftware.ui.components.panes;

import java.util.List;

import javax.swing.JList;

import org.jivesoftware.sparkimpl.plugin.transcripts.MessageRow;

public interface IMessagePageScanner  extends IPageScanner{	
	
	public abstract void setMessages(List<MessageRow> message);
	public abstract List<MessageRow> getMessages();
	
	public abstract void setListComp(JList list);
}
