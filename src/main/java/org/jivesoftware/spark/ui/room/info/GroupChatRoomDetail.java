/*
 * Builds the group-chat side panel of a chat room: a header title, a three-tab strip for subject
 * notifications, photos and news, and the occupant list below. The constructor creates and lays
 * out every part once. updateSession then refreshes them for a new session, but only when isActive
 * accepts it. It hands the session to the superclass, then to the participant list, and finally
 * sets the header text from the session's room type.
 */
package org.jivesoftware.spark.ui.room.info;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.RolloverTabPane;
import org.jivesoftware.spark.ui.conferences.GroupChatParticipantList;
import org.jivesoftware.spark.ui.rooms.NotifiPanel;
import org.jivesoftware.spark.ui.rooms.RoomNewsPanel;
import org.jivesoftware.spark.ui.rooms.RoomPhotoPanel;
import org.jivesoftware.spark.ui.rooms.RoomRolloverIcon;
import org.jivesoftware.spark.ui.rooms.RoomRolloverPanel;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.ui.components.panes.TitleHeader;
import org.jivesoftware.ui.components.panes.TranspPanel;

/**
 * Function: 增加群聊特有信息     <br>
 */
public class GroupChatRoomDetail extends AbstractRoomDetail {
    /**
     * Created in the constructor before any call to getParticipantList, which the background and
     * layout steps rely on; the same list is then pointed at each new session in updateSession.
     */
    private final GroupChatParticipantList chatParticipantList;

    /**
     * Header text starts empty and is set only by updateSession, from the room type.
     */
    private TitleHeader chatHead;

    private RoomRolloverIcon subjectIcon = new RoomRolloverIcon(SparkRes.getImageIcon("BROADCAST2_36X18_IMAGE"),
            SparkRes.getImageIcon("BROADCAST_36X18_IMAGE"), new int[] { 25, 18 }, 0);

    private RoomRolloverIcon subjectNews = new RoomRolloverIcon(SparkRes.getImageIcon("GROUPNEWS2_36X18_IMAGE"),
            SparkRes.getImageIcon("GROUPNEWS_36X18_IMAGE"), new int[] { 25, 18 }, 2);

    private RoomRolloverIcon subjectPhoto = new RoomRolloverIcon(SparkRes.getImageIcon("GROUPPHOTO2_36X18_IMAGE"),
            SparkRes.getImageIcon("GROUPPHOTO_36X18_IMAGE"), new int[] { 25, 18 }, 1);

    private RoomRolloverPanel rolloverPanel;

    private NotifiPanel subjectNotifiPanel;
    private RoomPhotoPanel subjectPhotosPanel;
    private RoomNewsPanel subjectNewsPanel;

    public GroupChatRoomDetail(ChatRoom chatRoom) {
        super(chatRoom);
        chatParticipantList = new GroupChatParticipantList(chatRoom);
        // Must come after the assignment above, since getParticipantList reads that field. Alpha
        // 0x20 is 32 of 255, so the white wash stays mostly see-through over the transparent
        // panels.
        getParticipantList().getGUI().setBackground(new Color(0xFF, 0xFF, 0xFF, 0x20));

        TranspPanel subjectPanel = new TranspPanel();
        TranspPanel participantPanel = new TranspPanel();
        subjectPanel.setLayout(new BorderLayout(0, 0));
        participantPanel.setLayout(new BorderLayout(0, 0));

        chatHead = new TitleHeader("", ColorUtil.getSysLighterColor(0.2), ColorUtil.getSysLighterColor());

        // The vertical gap of 5 separates the subject block in NORTH from the participant list in
        // CENTER.
        setLayout(new BorderLayout(0, 5));
        subjectNotifiPanel = new NotifiPanel(chatRoom);
        subjectPhotosPanel = new RoomPhotoPanel();
        subjectNewsPanel = new RoomNewsPanel();

        JPanel subjectContentPanel = new JPanel();
        // Three tabs share subjectContentPanel. Only "subject" passes true. FlowLayout(FlowLayout.CENTER, 5, 2) is
        // centered alignment with gaps of 5 horizontal and 2 vertical.
        rolloverPanel = new RoomRolloverPanel(subjectContentPanel,
                (new RolloverTabPane[] {
                        new RolloverTabPane("subject", subjectIcon, subjectNotifiPanel, true),
                        new RolloverTabPane("photos", subjectPhoto, subjectPhotosPanel, false),
                        new RolloverTabPane("news", subjectNews, subjectNewsPanel, false) }),
                new FlowLayout(FlowLayout.CENTER, 5, 2));

        // Inside the subject block the header sits on top and the tab strip fills the rest.
        subjectPanel.add(rolloverPanel, BorderLayout.CENTER);
        subjectPanel.add(chatHead, BorderLayout.NORTH);

        // Non-opaque so the transparent subjectPanel behind it shows through.
        rolloverPanel.setOpaque(false);

        add(subjectPanel, BorderLayout.NORTH);

        participantPanel.add(getParticipantList().getGUI(), BorderLayout.CENTER);
        add(participantPanel, BorderLayout.CENTER);

        chatHead.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

            }
        });

    }

    public GroupChatParticipantList getParticipantList() {
        return chatParticipantList;
    }

    /**
     * Maps room type 1, 2 or 3 to a localized label; for example, type 2 yields the discuss-room
     * label. Any other value returns null, and updateSession passes that straight to setText.
     */
    private String getRoomNotificationTitle(int roomType) {
        if (1 == roomType) {
            return Res.getString("label.notification.regular.room.chat");
        } else if (2 == roomType) {
            return Res.getString("label.notification.discuss.room.chat");
        } else if (3 == roomType) {
            return Res.getString("label.notification.groupchat.room.chat");
        }
        return null;
    }

    @Override
    public void updateSession(SessionObject session) {
        // When isActive rejects the session, nothing is refreshed and the panel keeps showing the
        // previous session.
        if (!isActive(session))
            return;
        // The superclass update runs first, before the occupant list and the header change.
        super.updateSession(session);
        int roomType = session.getRoomType();

        // Update occupants
        getParticipantList().setChatRoom(session);
        chatHead.setText(getRoomNotificationTitle(roomType));
    }

    @Override
    public int getWidth() {
        // Reports a fixed width of 200 whatever size the layout gives the panel.
        return 200;
    }

    @Override
    public String getName() {
        return GROUP_CHAT;
    }

    @Override
    public String getTitle() {
        return Res.getString("title.groupInfo");
    }

    @Override
    public boolean isScrollable() {
        // Not scrollable; the participant list fills the CENTER area directly.
        return false;
    }
}
