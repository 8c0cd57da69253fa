/*
 * Shows one selectable tab per chat session of a chat room in a left-aligned row, and keeps
 * ChatManager's per-room tab registry in step with what the panel displays. addTab builds a tab
 * whose switch action moves the room to that session. The tab's end action either drops the
 * session and switches to the manager's default tab, or closes all chat rooms when it is the last
 * tab. All tab buttons share one ButtonGroup, so selecting one deselects the rest. removeSession
 * undoes what addTab registered, and removeAllSessions calls it for each tab the manager lists for
 * this room.
 */
package org.jivesoftware.spark.ui;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.ButtonGroup;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.decorator.DefaultTabHandler;
import org.jivesoftware.spark.ui.rooms.SessionObject;

public class ContactItemTabPanel extends JXPanel {

    private final ChatRoom chatRoom_;
    private final ButtonGroup group_ = new ButtonGroup();

    public ContactItemTabPanel(ChatRoom chatRoom) {
        chatRoom_ = chatRoom;
        // Tabs line up from the left with a 3 gap between them and no vertical gap; the panel is
        // non-opaque so the parent's background shows through.
        setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        setOpaque(false);
    }


    public void addTab(final SessionObject object) {
        final ContactItemTab tab = new ContactItemTab(object) {
            @Override
            public void handleSwitchSession(SessionObject object) {
                super.handleSwitchSession(object);
                chatRoom_.switchSession(object);
            }

            @Override
            public void handleEndSession(SessionObject object) {
                super.handleEndSession(object);
                // Before deciding whether the tab goes away, the session's detail name is reset to
                // the room's default and its handler cache is cleared.
                object.setDetailName(chatRoom_.getDefaultDetailName(object));
                object.getHandler().clearCache();

                ChatManager chatManager = SparkManager.getChatManager();
                List<ContactItemTab> tabs = chatManager.getContactItemTabs(chatRoom_);
                // With two or more registered tabs, only this session's tab is removed and the
                // room switches to the manager's default tab; otherwise ending the session closes
                // all chat rooms instead.
                if(tabs.size() > 1){
                	 removeSession(object);
                	 
                	 ContactItemTab tab = chatManager.getDefaultContactItemTab(chatRoom_);
                     chatRoom_.switchSession(tab.getObject());
                }else{
                	chatRoom_.closeAllChatRooms();
                }
            }
        };
        // The button joins the shared group before setSelected, so selecting the new tab deselects
        // whichever tab was selected before.
        group_.add(tab.getButton());
        tab.setSelected(true);
        // The session keeps a reference to its own tab.
        object.setContactItemTab(tab);
        add(tab.getComponent());

        ChatManager chatManager = SparkManager.getChatManager();
        // Registering here lets removeSession find the tab later through lookupContactItemTab.
        chatManager.addContactItemTab(chatRoom_, tab);
        chatManager.addContactTabHandler(object.getJid(), new DefaultTabHandler());
        chatManager.notifyContactTabHandlers(object);
    }

    public void removeSession(SessionObject object) {
    	
        ChatManager chatManager = SparkManager.getChatManager();
        
        ContactItemTab tab = chatManager.lookupContactItemTab(object);
        // Does nothing when the manager has no tab for this session.
        if (tab != null) {
            chatRoom_.endSession(object);
            group_.remove(tab.getButton());
            remove(tab.getComponent());
            chatManager.removeContactItemTab(chatRoom_, tab);
            chatRoom_.handleStopFlashing(object);
            chatManager.removeContactTabHandler(object.getJid());
            
            // The panel's children changed, so layout is redone before the component tree is
            // refreshed.
            this.validate();
            this.updateUI();
        }
    }

    public void removeAllSessions() {
        ChatManager chatManager = SparkManager.getChatManager();
        List<ContactItemTab> contactItemTabs = chatManager.getContactItemTabs(chatRoom_);
        if(contactItemTabs==null ) return;
        for (int i = 0; i < contactItemTabs.size(); i++) {
            ContactItemTab tab = contactItemTabs.get(i);
            removeSession(tab.getObject());
        }
    }
}
