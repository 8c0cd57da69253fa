package org.jivesoftware.spark.ui;

/**
 * Class names of the chat room, the editable profile dialog and the profile viewer that belong to
 * each kind of contact or room. VCardManager loads the dialog and viewer classes by these names,
 * so every name must stay the name of an existing class with the constructors it expects.
 */
public interface IUISuit {

    String PERSON_CHAT = "org.jivesoftware.spark.ui.rooms.ChatRoomImpl";
    String ROOM_CHAT = "org.jivesoftware.spark.ui.rooms.GroupChatRoom";

    String USER_PROFILE_DIALOG = "org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultVCardProfileDialog";
    String USER_PROFILE_VIEWER = "org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultVCardProfileViewer";
    String COMPANY_PROFILE_DIALOG = "org.jivesoftware.sparkimpl.profile.ui.impl.company.CompanyVCardProfileDialog";
    String COMPANY_PROFILE_VIEWER = "org.jivesoftware.sparkimpl.profile.ui.impl.company.CompanyVCardProfileViewer";
    String ROOM_PROFILE_DIALOG = "org.jivesoftware.sparkimpl.profile.ui.impl.room.GroupRoomProfileDialog";
    String ROOM_PROFILE_VIEWER = "org.jivesoftware.sparkimpl.profile.ui.impl.room.GroupRoomProfileViewer";

    String DEFAULT_CHAT = PERSON_CHAT;
    String DEFAULT_PROFILE_DIALOG = USER_PROFILE_DIALOG;
    String DEFAULT_PROFILE_VIEWER = USER_PROFILE_VIEWER;

    String SNS_CHAT = PERSON_CHAT;
    String SNS_PROFILE_DIALOG = USER_PROFILE_DIALOG;
    String SNS_PROFILE_VIEWER = USER_PROFILE_VIEWER;

    /** The organisation's dialog and viewer come with its plug-in (see UISuit.ORGNIZATION). */
    String ORGNIZATION_CHAT = PERSON_CHAT;

    /** Visitors and clients carry card type 10, which the company profile handles. */
    String AGENT_CHAT = PERSON_CHAT;
    String AGENT_PROFILE_DIALOG = COMPANY_PROFILE_DIALOG;
    String AGENT_PROFILE_VIEWER = COMPANY_PROFILE_VIEWER;

    String CLIENT_CHAT = PERSON_CHAT;
    String CLIENT_PROFILE_DIALOG = COMPANY_PROFILE_DIALOG;
    String CLIENT_PROFILE_VIEWER = COMPANY_PROFILE_VIEWER;

    String DEFAULT_ROOM_CHAT = ROOM_CHAT;
    String DEFAULT_ROOM_PROFILE_DIALOG = ROOM_PROFILE_DIALOG;
    String DEFAULT_ROOM_PROFILE_VIEWER = ROOM_PROFILE_VIEWER;

    String DISCUSS_ROOM_CHAT = ROOM_CHAT;
    String DISCUSS_ROOM_PROFILE_DIALOG = ROOM_PROFILE_DIALOG;
    String DISCUSS_ROOM_PROFILE_VIEWER = ROOM_PROFILE_VIEWER;

    String GROUPCHAT_ROOM_CHAT = ROOM_CHAT;
    String GROUPCHAT_ROOM_PROFILE_DIALOG = ROOM_PROFILE_DIALOG;
    String GROUPCHAT_ROOM_PROFILE_VIEWER = ROOM_PROFILE_VIEWER;

    /** Requests, broadcasts and notifications come from people, so their profile is a user's. */
    String BROADCAST_CHAT = PERSON_CHAT;
    String BROADCAST_PROFILE_DIALOG = USER_PROFILE_DIALOG;
    String BROADCAST_PROFILE_VIEWER = USER_PROFILE_VIEWER;
}
