/*
 * Builds a row of icon buttons for a chat room and shows only the buttons that suit the current
 * session's room type. The constructor registers the toolbar as a session-change listener for its
 * room, creates every button with its action listener, and hides them all. Each time the chat
 * manager reports a session, updateSession stores it and calls enableButtons, which sets
 * visibility from the room type codes: 0 for one-to-one chat, 1 for a default group room and 2 for
 * a discussion room. Button handlers and popup items read the shared session field when they are
 * clicked, not when they are built, so they rely on updateSession having run first. Calls, file
 * transfer, invitations, room settings and leaving a room are all delegated to manager and helper
 * singletons.
 */
package org.jivesoftware.spark.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.java.dalvinix.communicator.impl.protocol.jabber.CallHelper;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.http.ServiceType;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.ui.cam.CamSetupDialog;
import org.jivesoftware.spark.ui.conferences.ConferenceUtils;
import org.jivesoftware.spark.ui.conferences.RoomProfileDialog;
import org.jivesoftware.spark.ui.dialog.RosterDialog;
import org.jivesoftware.spark.ui.fileShare.GroupChatShare;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.ISessionChangeListener;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.preference.filetransfer.FileTransferPreferencePanel;
import org.jivesoftware.sparkimpl.security.DenounceResporter;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.labels.TitleLineLabel;
import org.jivesoftware.ui.components.panes.CenterPanel;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * Swing panel that receives session changes; the session field is the one piece of state that
 * every handler reads and that updateSession replaces.
 */
public class ChatRoomToolBar extends JPanel implements ISessionChangeListener {
    private ChatRoomButton addToRosterButton;

    private ChatRoomButton inviteButton;
    private ChatRoomButton sendFileButton;
    private ChatRoomButton videoButton;
    private ChatRoomButton screenButton;
    private ChatRoomButton audioButton;

    private ChatRoomButton groupSettingButton;

    private ChatRoomButton groupPoliceButton;

    private ChatRoomButton groupExitButton;

    private ChatRoomButton createDiscussButton;

    /**
     * Current session; it stays null until updateSession is first called, and every click handler
     * dereferences it, so clicks only work after that first update.
     */
    private SessionObject session;

    private ChatRoomButton homeButton;

    private ChatRoomButton groupMailButton;

    private ChatRoomButton groupShareButton;

    private ChatRoomButton contactAddrBookButton;

    private ChatRoomButton whiteboardButton;

    /**
     * Each button is created once, in the left-to-right order it will appear, and the room
     * argument is used only to register this listener; which buttons are visible is decided later
     * by enableButtons, not here.
     */
    public ChatRoomToolBar(ChatRoom room) {

        setOpaque(false);

        // A left-aligned FlowLayout with zero horizontal and vertical gaps packs the buttons flush
        // against each other, and hidden buttons take no space, so the visible set closes up
        // without gaps.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setCursor(GraphicUtils.DEFAULT_CURSOR);

        // Registration is what makes the chat manager call updateSession for this room, which is
        // the only shown path that fills the session field.
        SparkManager.getChatManager().addSessionChangeListener(room, this);

        homeButton = new ChatRoomButton(SparkRes
                .getImageIcon("GROUP_CHAT_HOME_IMAGE"));
        this.addChatRoomButton(homeButton);
        homeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processEnterHome();
            }
        });

        videoButton = new ChatRoomButton(SparkRes
                .getImageIcon("CHAT_CAM_IMAGE"));
        videoButton.setToolTipText(Res.getString("menuItem.start.vedio"));
        // The video handler picks one of three paths: an offline peer gets an unreachable notice
        // in the chat, a group chat session goes to the invitation branch, and any other session
        // gets a sent-out notice followed by the call.
        videoButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Presence is checked on each click rather than when the button was shown, so a
                // contact who went offline after the last visibility update still gets the notice
                // instead of a call attempt.
                if (!PresenceManager.isOnline(session.getJid())) {
                    String message = Res
                            .getString("message.offline.request.unreachable");
                    ImageIcon icon = SparkRes.getImageIcon("IM_INFO_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);

                    session.getHandler().setChatNotification(notify);
                } else if ("groupchat".equals(session.getChatType().toString())) {
                    String userNames = "";
                    Collection<String> users = ((GroupChatRoom) session
                            .getHandler().getRoom()).getParticipants();
                    for (String user : users) {
                        SendInfo.sendRedfireInvitation(session.getJid(),
                                "INVITE");
                    }
                } else {
                    String message = Res
                            .getString("message.sip.video.request.sent.out");
                    ImageIcon icon = SparkRes
                            .getImageIcon("EXCLAMATION_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);
                    // The sent-out notice is posted on the session's handler before
                    // handleVideoCall runs, so the user sees feedback in the chat as the call is
                    // placed.
                    session.getHandler().setChatNotification(notify);
                    handleVideoCall(session.getJid());
                }
            }
        });
        addChatRoomButton(videoButton);

        audioButton = new ChatRoomButton(SparkRes
                .getImageIcon("CHAT_AUDIO_IMAGE"));
        audioButton.setToolTipText(Res.getString("menuItem.start.audio"));
        // Audio follows the same online check as video but has no group chat branch; an online
        // peer always goes to handleAudioCall.
        audioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (!PresenceManager.isOnline(session.getJid())) {
                    String message = Res
                            .getString("message.offline.request.unreachable");
                    ImageIcon icon = SparkRes.getImageIcon("IM_INFO_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);

                    session.getHandler().setChatNotification(notify);
                } else {
                    String message = Res
                            .getString("message.sip.audio.request.sent.out");
                    ImageIcon icon = SparkRes
                            .getImageIcon("EXCLAMATION_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);
                    session.getHandler().setChatNotification(notify);
                    handleAudioCall(session.getJid());
                }

            }
        });
        addChatRoomButton(audioButton);

        // getFilePopup is called here during construction while session is still null; that works
        // because its menu listeners only read session when an item is clicked.
        sendFileButton = new ChatRoomButton(SparkRes
                .getImageIcon("CHAT_FILE_TRANSFER_IMAGE"), false,
                getFilePopup());

        sendFileButton.setToolTipText(Res
                .getString("message.send.file.to.user"));

        // A plain click on the file button sends to the current room, the same action as the
        // popup's send-file item.
        sendFileButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getTransferManager().sendRoomFile(
                        session.getHandler().getRoom());
            }
        });
        addChatRoomButton(sendFileButton);

        addToRosterButton = new ChatRoomButton(SparkRes
                .getImageIcon("ADD_STANGER_IMAGE"));
        addToRosterButton.setToolTipText(Res
                .getString("message.add.this.user.to.your.roster"));
        addChatRoomButton(addToRosterButton);
        addToRosterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processFellowAddToRoster();
            }
        });

        groupMailButton = new ChatRoomButton(SparkRes
                .getImageIcon("GROUP_CHAT_MAIL_IMAGE"));
        groupMailButton.setToolTipText(Res
                .getString("message.view.group.chat.mail"));
        this.addChatRoomButton(groupMailButton);
        groupMailButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processGroupChatMailLink();
            }
        });

        groupShareButton = new ChatRoomButton(SparkRes
                .getImageIcon("GROUP_CHAT_SHARE_IMAGE"));
        groupShareButton.setToolTipText(Res
                .getString("message.view.group.chat.share"));
        this.addChatRoomButton(groupShareButton);
        groupShareButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processGroupChatShare();
            }
        });

        contactAddrBookButton = new ChatRoomButton(SparkRes
                .getImageIcon("CONTACT_BOOK_IMAGE"));
        contactAddrBookButton.setToolTipText(Res
                .getString("message.view.group.chat.address"));
        this.addChatRoomButton(contactAddrBookButton);
        contactAddrBookButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processGroupChatAddressbook();
            }
        });

        createDiscussButton = new ChatRoomButton(SparkRes
                .getImageIcon("ROOM_INVITE_IMAGE"));
        createDiscussButton.setToolTipText(Res
                .getString("title.invite.to.conference"));
        this.addChatRoomButton(createDiscussButton);
        createDiscussButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The discussion is started with the current peer as the only listed user; the
                // type 2 passed below is the same code isDiscussRoom tests for.
                List<String> userList = new ArrayList<String>();
                userList.add(session.getJid());
                // 2 is the discussion room type
                ConferenceServiceHelper
                        .getInstance()
                        .getConferences()
                        .startConferenceSpecifyUsers(userList, 2);

            }
        });

        inviteButton = new ChatRoomButton(SparkRes
                .getImageIcon("ROOM_INVITE_IMAGE"));
        inviteButton.setToolTipText(Res
                .getString("title.invite.to.conference"));
        addChatRoomButton(inviteButton);
        inviteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleInviteUser();
            }
        });

        screenButton = new ChatRoomButton(SparkRes
                .getImageIcon("CHAT_APPLICATION_IMAGE"));
        screenButton.setToolTipText(Res
                .getString("message.remote.desk.about.this.user"));
        // Desktop sharing uses the same online check and notice pattern as video and audio, then
        // hands the peer JID to handleDesktopSharing.
        screenButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (!PresenceManager.isOnline(session.getJid())) {
                    String message = Res
                            .getString("message.offline.request.unreachable");
                    ImageIcon icon = SparkRes.getImageIcon("IM_INFO_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);
                    session.getHandler().setChatNotification(notify);
                } else {
                    String message = Res
                            .getString("message.desktop.share.request.sent.out");
                    ImageIcon icon = SparkRes
                            .getImageIcon("EXCLAMATION_IMAGE");
                    ChatNotificationObject notify = new ChatNotificationObject(
                            icon, message,
                            ChatManager.NOTIFICATION_COLOR, true);
                    session.getHandler().setChatNotification(notify);
                    handleDesktopSharing(session.getJid());
                }
            }
        });
        addChatRoomButton(screenButton);

        whiteboardButton = new ChatRoomButton(SparkRes
                .getImageIcon("CHAT_APPLICATION_IMAGE"));
        whiteboardButton.setToolTipText(Res
                .getString("message.view.group.chat.whiteboard"));

        // Same constructor form as the file button but with no popup passed, so this button only
        // reacts to its action listener.
        groupSettingButton = new ChatRoomButton(SparkRes
                .getImageIcon("GROUP_CHAT_SETTING_IMAGE"), false, null);
        groupSettingButton.setToolTipText(Res
                .getString("message.view.group.chat.setting"));
        this.addChatRoomButton(groupSettingButton);
        groupSettingButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processGroupChatSettings();
            }
        });
        groupPoliceButton = new ChatRoomButton(SparkRes
                .getImageIcon("GROUP_CHAT_POLICE_IMAGE"));
        groupPoliceButton.setToolTipText(Res
                .getString("message.view.group.chat.police"));
        this.addChatRoomButton(groupPoliceButton);
        groupPoliceButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The report window is built from the session that is current when the button is
                // clicked.
                DenounceResporter resporter = new DenounceResporter(session);
                resporter.showWindow();
            }
        });

        groupExitButton = new ChatRoomButton(SparkRes
                .getImageIcon("DISCUSS_EXIT_IMAGE"), false, null);
        groupExitButton.setToolTipText(Res
                .getString("message.view.group.chat.exit"));
        this.addChatRoomButton(groupExitButton);
        groupExitButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleLeaveRoom();
            }
        });

        // Every button starts hidden so nothing shows before the first session arrives; the shown
        // code makes buttons visible again only through enableButtons.
        addToRosterButton.setVisible(false);
        inviteButton.setVisible(false);
        sendFileButton.setVisible(false);
        videoButton.setVisible(false);
        screenButton.setVisible(false);
        audioButton.setVisible(false);
        groupSettingButton.setVisible(false);
        groupPoliceButton.setVisible(false);
        groupExitButton.setVisible(false);
        createDiscussButton.setVisible(false);

        homeButton.setVisible(false);
        groupMailButton.setVisible(false);
        groupShareButton.setVisible(false);
        contactAddrBookButton.setVisible(false);
        whiteboardButton.setVisible(false);
    }

    /**
     * Needs a session with a MultiUserChat: the room address comes from it, and the room type from
     * the contacter type lets the invitation match the kind of room. The invite button that calls
     * this is shown only for types 1 and 2.
     */
    protected void handleInviteUser() {
        MultiUserChat muc = session.getMultiUserChat();
        ConferenceUtils.inviteUsersToRoom(muc, muc.getRoom(), null, session
                .getContacterType().getRoomType());
    }

    /**
     * Opens the room profile dialog for the current session, owned by the chat frame so it stays
     * tied to that window.
     */
    public void processGroupChatSettings() {
        RoomProfileDialog profileDialog = new RoomProfileDialog(session
                .getChatFrame(), session, true);
        profileDialog.showWindow();
    }

    /**
     * The anonymous subclass captures the session's MultiUserChat once when it is created, so
     * getRoomId and getNickname keep answering for that room even if the toolbar's session changes
     * while the share window is open.
     */
    public void processGroupChatShare() {
        new GroupChatShare() {
            MultiUserChat chat = session.getMultiUserChat();

            @Override
            public String getRoomId() {
                return chat.getRoom();
            }

            public String getNickname() {
                return chat.getNickname();
            }

        }.display(null, false, false);
    }

    public void processGroupChatAddressbook() {

    }

    /**
     * The mail button does nothing but show the promptAppDeveloping notice over the current chat
     * frame.
     */
    public void processGroupChatMailLink() {

        NotificationManager.getInstance().promptAppDeveloping(
                session.getChatFrame());

    }

    /**
     * For a one-to-one chat the local part of the peer JID becomes the service ID, e.g.
     * "user1@host/pc" gives "user1", which is opened as a SITE view with the service name
     * URL-encoded; every other room type gets the developing notice.
     */
    public void processEnterHome() {
        if (isChatRoom(this.session)) {
            // Every Java platform must support UTF-8, so the encoding exception is declared by
            // URLEncoder but is not expected here; if it were thrown, the stack trace is printed
            // and no view is opened.
            try {
                String bomID = StringUtils.parseName(this.session.getJid());
                WebForwardHelper.viewService(bomID,
                        ServiceType.SITE.getCode(), URLEncoder.encode(
                                ServiceType.SITE.getName(), "UTF-8"), "view");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else {
            NotificationManager.getInstance().promptAppDeveloping(
                    session.getChatFrame());
        }
    }

    /**
     * Builds a new five-item popup on each call; each item's listener shows only the developing
     * notice for the current chat frame.
     */
    public JPopupMenu getGroupChatHomePopup() {
        JPopupMenu homePagePopup = new CustomPopupMenu();

        JMenuItem visitZone = new JMenuItem(Res
                .getString("menuItem.room.visit.zone"));
        JMenuItem publishArticle = new JMenuItem(Res
                .getString("menuItem.room.publish.article"));
        JMenuItem uploadPhoto = new JMenuItem(Res
                .getString("menuItem.room.upload.photo"));
        JMenuItem addressbook = new JMenuItem(Res
                .getString("menuItem.room.address.book"));
        JMenuItem chatHistory = new JMenuItem(Res
                .getString("menuItem.room.chat.history"));

        visitZone.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());
            }
        });
        publishArticle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());
            }
        });
        uploadPhoto.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());
            }
        });
        addressbook.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());

            }
        });
        chatHistory.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());
            }
        });
        homePagePopup.add(visitZone);
        homePagePopup.add(publishArticle);
        homePagePopup.add(uploadPhoto);
        homePagePopup.add(addressbook);
        homePagePopup.add(chatHistory);
        return homePagePopup;
    }

    /**
     * Prefills a text field with the room's current subject; setting OK as the default button lets
     * Enter submit. The subject is sent only when the text was edited and is non-empty.
     */
    protected void handleSubjectRoom() {
        final FocusableTextField tf = new FocusableTextField(
                this.session.getMultiUserChat().getSubject());

        final JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(
                session.getChatFrame(), Res.getString("message.enter.new.subject")
                        + ":", Res.getString("title.change.subject"), tf, null, okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        dialog.getRootPane().setDefaultButton(okBtn);
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Unchanged text skips the server request entirely, but the dialog is shut down in
                // both cases.
                if (tf.isTextChanged()) {
                    String newSubject = tf.getText();
                    if (ModelUtil.hasLength(newSubject)
                            && ModelUtil.hasLength(newSubject)) {

                        // A failed subject change is only logged; the user is not told, and the
                        // dialog still closes afterwards.
                        try {
                            session.getMultiUserChat().changeSubject(
                                    newSubject);
                        } catch (XMPPException e) {
                            Log.error(e);
                        }

                    }
                }
                dialog.shutdown();
            }
        });
    }

    /**
     * Returns a popup holding one "view setting" submenu with a full-screen item and an
     * always-on-top item; full screen starts with the check icon and always-on-top starts without
     * one.
     */
    public JPopupMenu getGroupChatSettingsPopup() {

        JMenu viewSetting = new CustomMenu(Res
                .getString("menuItem.room.view.setting"));

        JPopupMenu settingPopup = new CustomPopupMenu();
        final JMenuItem fullScreen = new JMenuItem(Res
                .getString("menuItem.room.full.screen"));
        final JMenuItem alwaysFront = new JMenuItem(Res
                .getString("menuItem.room.always.front"));

        fullScreen.setIcon(SparkRes.getImageIcon("MENU_CHECK_ICON"));

        fullScreen.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                ChatRoom room = session.getHandler().getRoom();
                // The check mark is taken from the arrow state read before handleViewportChange
                // runs: if the arrow points right at click time the item shows the check,
                // otherwise the icon is cleared.
                boolean isRight = room.getRoomArrow().isArrowRight();

                fullScreen
                        .setIcon(isRight ? SparkRes
                                .getImageIcon("MENU_CHECK_ICON") : null);
                room.handleViewportChange();
            }
        });

        alwaysFront.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Flips the frame's always-on-top flag and then reads it back from the frame, so
                // the check icon follows the window's actual state rather than a separate toggle.
                session.getChatFrame().setAlwaysOnTop(
                        !session.getChatFrame().isAlwaysOnTop());
                alwaysFront.setIcon(session.getChatFrame().isAlwaysOnTop()
                        ? SparkRes.getImageIcon("MENU_CHECK_ICON")
                        : null);
            }
        });

        viewSetting.add(fullScreen);
        viewSetting.add(alwaysFront);
        settingPopup.add(viewSetting);
        return settingPopup;
    }

    /**
     * Leaves the room on the server first and then closes the local chat room view.
     */
    protected void handleLeaveRoom() {
        session.getMultiUserChat().leave();
        session.getHandler().getRoom().closeChatRoom();
    }

    /**
     * The resource is stripped before the call helper gets the address, e.g. "user1@host/pc"
     * becomes "user1@host"; handleVideoCall does the same.
     */
    protected void handleDesktopSharing(String jid) {
        CallHelper.getInstance().desktopSharingTargetUser(
                StringUtils.parseBareAddress(jid));
    }

    protected void handleVideoCall(String jid) {
        CallHelper.getInstance().callTargetUser(
                StringUtils.parseBareAddress(jid));

    }

    /**
     * A plain audio call goes through the conference call entry point with a one-element array
     * holding the peer's bare address.
     */
    protected void handleAudioCall(String jid) {
        List<String> listUser = new ArrayList<String>();
        listUser.add(StringUtils.parseBareAddress(jid));
        CallHelper.getInstance().conferenceCallTargetUser(
                listUser.toArray(new String[listUser.size()]));
    }

    /**
     * The roster dialog is prefilled with the peer JID and contacter type and shown over the
     * current chat frame.
     */
    public void processFellowAddToRoster() {
        final RosterDialog rosterDialog = new RosterDialog();
        rosterDialog.setDefaultJID(session.getJid(), session.getContacterType());
        rosterDialog.showRosterDialog(session.getChatFrame());
    }

    public void processFellowShare() {

    }

    public void processFellowProfile() {

    }

    /**
     * Builds a two-item camera popup; playing video only shows the developing notice, while the
     * setup item opens a camera setup dialog over the chat frame.
     */
    public JPopupMenu getCamPopup() {
        JPopupMenu camPopup = new CustomPopupMenu();
        JMenuItem playVedio = new JMenuItem(Res
                .getString("menuItem.chater.play.vedio"));
        JMenuItem vedioSetting = new JMenuItem(Res
                .getString("menuItem.chat.vedio.setting"));
        camPopup.add(playVedio);
        camPopup.add(vedioSetting);

        playVedio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(
                        session.getChatFrame());
            }
        });

        vedioSetting.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                CamSetupDialog setupDialog = new CamSetupDialog();
                setupDialog.display(session.getChatFrame(), true, false);
            }
        });
        return camPopup;
    }

    /**
     * Builds a four-item file popup. Sending a file or an offline file targets the room, sending a
     * directory passes the frame and peer JID, and the settings item builds a new preference
     * window each time it is clicked.
     */
    public JPopupMenu getFilePopup() {
        JPopupMenu filePopup = new CustomPopupMenu();
        JMenuItem sendFile = new JMenuItem(Res
                .getString("menuItem.chat.send.file"));
        JMenuItem sendDir = new JMenuItem(Res
                .getString("menuItem.chat.send.directory"));
        JMenuItem sendOfflineFile = new JMenuItem(Res
                .getString("menuItem.chat.sned.offline.file"));
        JMenuItem fileTransSettings = new JMenuItem(Res
                .getString("menuItem.chat.file.transfer"));

        filePopup.add(sendFile);
        filePopup.add(sendDir);
        filePopup.add(sendOfflineFile);
        filePopup.add(fileTransSettings);

        sendDir.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getTransferManager().sendFileDirectory(
                        session.getChatFrame(), session.getJid());
            }
        });

        sendFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getTransferManager().sendRoomFile(
                        session.getHandler().getRoom());
            }
        });

        sendOfflineFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SparkManager.getTransferManager().sendRoomOfflineFile(
                        session.getHandler().getRoom());
            }
        });

        fileTransSettings.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                final FileTransferPreferencePanel fp = new FileTransferPreferencePanel();
                fp.setOpaque(false);

                final JButton okBtn = new JButton(Res.getString("ok"));
                // OK writes the directory currently in the panel back to local preferences as the
                // download directory.
                okBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SettingsManager.getLocalPreferences().setDownloadDir(
                                fp.getDownloadDirectory());
                    }
                });

                // The panel is prefilled from local preferences: the timeout number is converted
                // to text and the download directory is copied across.
                fp.setTimeout(String.valueOf(SettingsManager
                        .getLocalPreferences().getFileTransferTimeout()));
                fp.setDownloadDirectory(SettingsManager.getLocalPreferences()
                        .getDownloadDir());

                CenterPanel centerPanel = new CenterPanel();

                // A blank label sits first in the vertical layout to leave space above the title
                // line.
                centerPanel.setLayout(new VerticalFlowLayout(
                        0, 5, 6, true, false));
                centerPanel.add(new JLabel(" "));
                centerPanel.add(new TitleLineLabel(Res
                        .getString("title.FileTransfer")));

                centerPanel.add(fp);

                DefaultBasicWindow fileTransSettingWindow = new DefaultBasicWindow(
                        WindowHelper.getInstance().isAnimalEffectEnable());
                fileTransSettingWindow.setTitle(Res
                        .getString("title.FileTransfer"));
                fileTransSettingWindow.addMainPanel(centerPanel);
                // The window is given a fixed 510 by 420 size instead of being packed to fit its
                // content.
                fileTransSettingWindow.setSize(510, 420);

                fileTransSettingWindow.addActions(
                        new JComponent[] { okBtn }, 2, true);
                fileTransSettingWindow.display(session.getChatFrame(), true,
                        false);
            }
        });
        return filePopup;
    }

    /**
     * Appends to the end of the panel, so the order of these calls in the constructor is the
     * left-to-right order of the buttons.
     */
    public void addChatRoomButton(ChatRoomButton button) {
        add(button);
    }

    /**
     * getComponents returns an array copy, so removing entries while looping over it does not skip
     * any; children that are not ChatRoomButtons are left in place.
     */
    public void removeChatRoomButton() {
        for (Component comp : getComponents()) {
            if (comp instanceof ChatRoomButton) {
                this.remove(comp);
                comp = null;
            }
        }
    }

    /**
     * Type 0 shows roster, file, discussion, video, screen and audio; types 1 and 2 show invite,
     * settings and report; only type 2 shows exit; only type 1 shows mail, share and address book.
     * A type outside 0 to 2 hides all of them.
     */
    public void enableButtons(SessionObject newSession) {
        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry rosterEntry = roster.getEntry(StringUtils
                .parseBareAddress(newSession.getJid()));

        // Shown only when the peer's bare JID has no roster entry, the resource part of the JID
        // differs from the session nickname, and the room is one-to-one; e.g. JID "user1@host/pc"
        // with nickname "pc" keeps it hidden.
        addToRosterButton
                .setVisible(rosterEntry == null
                        && !StringUtils.parseResource(newSession.getJid())
                                .equals(newSession.getNickname())
                        && isChatRoom(newSession));
        sendFileButton.setVisible(isChatRoom(newSession));
        inviteButton.setVisible(isDefaultRoom(newSession)
                || isDiscussRoom(newSession));
        if (newSession.getMultiUserChat() != null) {
            ConferenceServiceHelper.getInstance().isRoomOwner(
                    newSession.getJid());
        }

        homeButton.setToolTipText(Res
                .getString("message.view.group.chat.home"));
        homeButton.setToolTipText(Res.getString("message.view.user.chat.home"));
        createDiscussButton.setVisible(isChatRoom(newSession));
        videoButton.setVisible(isChatRoom(newSession));
        screenButton.setVisible(isChatRoom(newSession));
        audioButton.setVisible(isChatRoom(newSession));
        groupSettingButton.setVisible(isDefaultRoom(newSession)
                || isDiscussRoom(newSession));
        groupPoliceButton.setVisible(isDefaultRoom(newSession)
                || isDiscussRoom(newSession));
        this.groupExitButton.setVisible(isDiscussRoom(newSession));

        groupMailButton.setVisible(isDefaultRoom(newSession));
        groupShareButton.setVisible(isDefaultRoom(newSession));
        contactAddrBookButton.setVisible(isDefaultRoom(newSession));
        whiteboardButton.setVisible(isDefaultRoom(newSession));
    }

    // Room type 1: default group room
    private boolean isDefaultRoom(SessionObject newSession) {
        if (1 == newSession.getContacterType()
                .getRoomType()) {
            return true;
        }
        return false;
    }

    // Room type 2: discussion room
    private boolean isDiscussRoom(SessionObject newSession) {
        if (2 == newSession.getContacterType()
                .getRoomType()) {
            return true;
        }
        return false;
    }

    // Room type 0: one-to-one chat
    private boolean isChatRoom(SessionObject newSession) {
        if (newSession.getContacterType().getRoomType() == 0) {
            return true;
        }
        return false;
    }

    private boolean isWKRoom(SessionObject newSession) {
        if (4 == newSession.getContacterType()
                .getRoomType()) {
            return true;
        }
        return false;
    }

    /**
     * Called by the chat manager when the session changes: the new session is stored before
     * enableButtons runs, so visibility and all later clicks use the same session.
     */
    @Override
    public void updateSession(SessionObject session) {
        this.session = session;
        enableButtons(this.session);

    }

    /**
     * Reports the JID of the current session; it depends on updateSession having set session.
     */
    @Override
    public String getJid() {
        return this.session.getJid();
    }
}
