/*
 * Contract for notification preferences: which friend-online reminder mode is chosen (close, all
 * or part), whether the last-login prompt is shown, and whether offline notification is on.
 */
package org.jivesoftware.sparkimpl.preference.notifications;

public interface IMessageReminderPreference {
	     public void setCloseFriendsOnlineRemindSelected(boolean closeFOR);   
	     public boolean getCloseFriendsOnlineRemindSelected();
	     public void setAllFriendsOnlineRemindSelected(boolean allFOR);
         public boolean getAllFriendsOnlineRemindSelected();
         public void setPartFriendsOnlineRemindSelected(boolean partFOR);
         public boolean getPartFriendsOnlineRemindSelected();
         
         public void setLoginInfoPrompt(boolean show);
         public boolean isLoginInfoPrompt();
         public void setOfflineNotification(boolean notify);
         public boolean isOfflineNotificationOn();
}
