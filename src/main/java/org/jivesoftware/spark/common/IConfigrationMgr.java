/*
 * Declares only string constants, each naming a configuration section such as system, server, chat
 * or plugin settings; as interface fields they are implicitly public, static and final, so
 * implementers and callers share one fixed set of names.
 */
package org.jivesoftware.spark.common;

/**
 * configrationMgr.
 */
public interface IConfigrationMgr {

    /**
     * Constant names and their values differ in places, for example ACCOUNT_TAG holds
     * "AccountCreating" and URL_TAG holds "URLLink", so match stored names against the values.
     */
    String SYSTEM_TAG = "System";
    String SYSTEM_CONFIG_TAG = "SystemConfig";
    String SERVER_TAG = "Server";
    String TWITTER_TAG = "Twitter";
    String CLIENT_TAG = "Client";
    String PLUGIN_TAG = "Plugin";
    String EMAIL_TAG = "Email";
    String USER_EXPERIENCE = "UserExperience";
    String HOTKEY_TAG = "Hotkey";
    String WEATHER_TAG = "Weather";
    String APPLICATION_TAG = "Application";
    String DIRECTORY_TAG = "Directory";
    String EDITION_TAG = "Edition";
    String ACCOUNT_TAG = "AccountCreating";
    String CHAT_TAG = "Chat";
    String URL_TAG = "URLLink";
    String AUTO_CHECK = "AutoCheck";
    String SKIN_TAG = "Skin";
    String EFFECT_TAG = "Effect";
    String UI_TAG = "UI";
    String CONTACT_LIST_TAG = "ContactList";
    String CHAT_ROOM_TAG = "ChatRoom";
    String STATUS_TAG = "Status";
    String NOTIFICATION_TAG = "Notification";
    String CONVERSATION_TAG = "Conversation";
    String UPGRADE_TAG = "Upgrade";
    String RED5_TAG = "Red5";
    String CONNECTION_TAG = "Connection";
}
