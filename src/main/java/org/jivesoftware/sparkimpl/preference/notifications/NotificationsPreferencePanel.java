/*
 * Stacks the message-reminder panel above the friends-online panel and implements
 * IMessageReminderPreference by pure forwarding. The login-prompt and offline-notification calls
 * go to the message panel, and the three friend-online calls go to the friends panel. The
 * interface's get* methods map onto the sub-panel's is* methods. Because the friends panel keeps
 * its options in one button group, setting one option true clears the others.
 */
package org.jivesoftware.sparkimpl.preference.notifications;

import javax.swing.JPanel;

import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * The NotificationsPreferencePanel is responsible for configuration of the different Notification settings.
 */
public class NotificationsPreferencePanel extends JPanel implements IMessageReminderPreference {
    /**
     * Both sub-panels are created during field initialization, so they exist before the
     * constructor adds them.
     */
    private MessagrRemindPanel                messRemindPanel_       = new MessagrRemindPanel();
    private FriendsOnlineRemindPanel    friendsOnlineRemindPanel_  = new FriendsOnlineRemindPanel();

    public NotificationsPreferencePanel() {
	    setLayout(new VerticalFlowLayout());
	    add(messRemindPanel_);
	    add(friendsOnlineRemindPanel_);
    }

    public void setLoginInfoPrompt(boolean show){
        messRemindPanel_.setLoginInfoPrompt(show);
    }

    public boolean isLoginInfoPrompt(){
       return messRemindPanel_.isLoginInfoPrompt();
    }

    public void setOfflineNotification(boolean notify){
    	messRemindPanel_.setOfflineNotification(notify);
    }

    public boolean isOfflineNotificationOn(){
    	return messRemindPanel_.isOfflineNotificationOn();
    }

	@Override
	public void setCloseFriendsOnlineRemindSelected(boolean closeFOR) {
		friendsOnlineRemindPanel_.setCloseFriendsOnlineRemindSelected(closeFOR);
	}
	
         @Override
	public boolean getCloseFriendsOnlineRemindSelected() {
		return friendsOnlineRemindPanel_.isCloseFriendsOnlineRemindSelected();
	}
         
         @Override
	public void setAllFriendsOnlineRemindSelected(boolean allFOR) {
		friendsOnlineRemindPanel_.setAllFriendsOnlineRemindSelected(allFOR);
	}
         @Override
	public boolean getAllFriendsOnlineRemindSelected() {
		return friendsOnlineRemindPanel_.isAllFriendsOnlineRemindSelected();
	}
	     @Override
	public void setPartFriendsOnlineRemindSelected(boolean partFOR) {
		friendsOnlineRemindPanel_.setPartFriendsOnlineRemindSelected(partFOR);
	}
	     @Override
	public boolean getPartFriendsOnlineRemindSelected() {
		return friendsOnlineRemindPanel_.isPartFriendsOnlineRemindSelected();
	}

}
