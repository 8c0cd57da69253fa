/*
 * Chat panel that passes its parent window, content panel, id and painter type to
 * AbstractChatPanel and reports room type 1.
 */
package org.jivesoftware.ui.components.panes;

import javax.swing.JPanel;

import org.jivesoftware.ui.container.frame.IWindow;

@SuppressWarnings("serial")
public class DefaultChatPanel extends AbstractChatPanel {

	

	public DefaultChatPanel(IWindow parent, JPanel mpanel, int id, int painterType) {
        super(parent, mpanel, id, painterType);
    }

 
    @Override
    protected int getRoomType() {
        // Fixed value for this panel type; it is read by AbstractChatPanel.
        return 1;
    }
}
