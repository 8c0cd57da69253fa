/*
 * A chat panel that passes its constructor arguments to AbstractChatPanel unchanged and reports
 * room type 4.
 */
package org.jivesoftware.ui.components.panes;

import javax.swing.JPanel;

import org.jivesoftware.ui.container.frame.IWindow;

public class WorkgroupChatPanel  extends AbstractChatPanel{

	public WorkgroupChatPanel(final IWindow parent, final JPanel mpanel, int id, int painterType) {
		super(parent,mpanel,id,painterType);
		
	}

	@Override
	protected int getRoomType() {
		return 4;
	}
	

}
