/*
 * Maps each UI style, from one-to-one chats to rooms and broadcasts, to the class names of its
 * chat, profile dialog and profile viewer, plus an optional ui class name. The first three names
 * come from constants inherited through IUISuit. Callers read a suit's names through the getters
 * and may replace any of them through the setters.
 */
package org.jivesoftware.spark.ui;

public enum UISuit implements IUISuit {
    /**
     * An empty last argument means the suit names no ui class.
     */
    DEFAULT(DEFAULT_CHAT, DEFAULT_PROFILE_DIALOG, DEFAULT_PROFILE_VIEWER, ""),
    SNS(SNS_CHAT, SNS_PROFILE_DIALOG, SNS_PROFILE_VIEWER, ""),
    
    /**
     * Only this suit names a ui class: the business plug-in, which must be installed first.
     */
    ORGNIZATION(ORGNIZATION_CHAT, COMPANY_PROFILE_DIALOG, COMPANY_PROFILE_VIEWER, "org.jivesoftware.spark.ui.group.BizPlugin"),

    AGENT(AGENT_CHAT, AGENT_PROFILE_DIALOG, AGENT_PROFILE_VIEWER, ""),
    CLIENT(CLIENT_CHAT, CLIENT_PROFILE_DIALOG, CLIENT_PROFILE_VIEWER, ""),

    DEFAULT_ROOM(DEFAULT_ROOM_CHAT, DEFAULT_ROOM_PROFILE_DIALOG, DEFAULT_ROOM_PROFILE_VIEWER, ""),
    DISCUSS_ROOM(DISCUSS_ROOM_CHAT, DISCUSS_ROOM_PROFILE_DIALOG, DISCUSS_ROOM_PROFILE_VIEWER, ""),
    GROUPCHAT_ROOM(GROUPCHAT_ROOM_CHAT, GROUPCHAT_ROOM_PROFILE_DIALOG, GROUPCHAT_ROOM_PROFILE_VIEWER, ""),
    BROADCAST(BROADCAST_CHAT, BROADCAST_PROFILE_DIALOG, BROADCAST_PROFILE_VIEWER, "");

    // This object contains all of the classes that are specific to any given UI style
    private String chatClazz_;
    private String profileDialog_;
    private String profileViewer_;
    /**
     * Empty for every suit except ORGNIZATION, until setUI stores another value.
     */
    private String ui_;

    private UISuit(String chatClazz, String profileDialog, String profileViewer, String ui) {
        this.chatClazz_ = chatClazz;
        this.profileDialog_ = profileDialog;
        this.profileViewer_ = profileViewer;
        this.ui_ = ui;
    }
    
    /**
     * Each enum constant is a single shared instance, so a setter changes the value that every
     * later getter call anywhere in the program sees for that suit.
     */
    public void setProfileDialog(String value)
    {
    	profileDialog_ = value;
    }

    public String getProfileDialog()
    {
    	return profileDialog_;
    }
    
    public void setProfileViewer(String viewer)
    {
    	profileViewer_ = viewer;
    }
    
    public String getProfileViewer()
    {
    	return profileViewer_;
    }
    
    public void setChatClazz(String chatClazz)
    {
    	chatClazz_ = chatClazz;
    }
    
    public String getChatClazz()
    {
    	return chatClazz_;
    }
    
    /**
     * The value is stored as given, with no check for null or empty.
     */
    public void setUI(String ui)
    {
    	ui_ = ui;
    }
    
    /**
     * Returns the empty string, not null, for suits built without a ui class, unless setUI stored
     * something else.
     */
    public String getUI()
    {
        return ui_;
    }
}
