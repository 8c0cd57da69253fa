/*
 * Shows a chatroom's member list in a table, with add, remove and grant-admin actions below it.
 * handleInitialize clears the table and asks the conference helper for the room's affiliates. It
 * then requests each member's vCard with a RoomMemberObject as the target, which also carries the
 * table. The action labels read the selected row's JID label and turn it into a room nickname
 * through the chat's occupants for kicking, or into a bare JID for granting admin. The owner check
 * is made once, when the panel is built, and all three listeners capture it; clear must be the
 * last call, because it nulls the table and labels.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.Occupant;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatHandler;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.components.table.CustomTableUI;

/**
 * Represents the Room Members for a given chatroom.
 */
public class RoomCardMembers extends RoomCardPanel
{
    private UsersInfoTable table;
    private JScrollPane scp;

    private JPanel actionPanel;
    private JLabel addMember;
    private JLabel deleteMember;
    /**
     * The room this panel shows; every lookup, kick and invite uses its room address.
     */
    private final MultiUserChat chat;

    // Add "set manager" button
    private JLabel setRoomAdmin;

    private static final Logger logger_ = Logger.getLogger(RoomCardMembers.class);
    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    /**
     * Create a new RoomCardMembers instance. The MultiUserChat of the
     * specified session is used to gather the room members.
     *
     * @param session
     *            the session whose MultiUserChat will be used to gather the room
     *            members.
     */
    public RoomCardMembers(SessionObject session)
    {
        // Get a MultiUserChat instance
        chat = session.getMultiUserChat();

        setLayout(new BorderLayout());
        // Populate the action panel
        actionPanel = new JPanel();
        actionPanel.setOpaque(false);
        actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        addMember = new JLabel(Res.getString("menuitem.add.to.room"),SparkRes.getImageIcon("CONTACT_ADD_IMAGE"), SwingConstants.LEADING);
        deleteMember = new JLabel(Res.getString("menuitem.remove.from.room"),SparkRes.getImageIcon("CONTACT_DELETE_IMAGE"), SwingConstants.LEADING);
        setRoomAdmin = new JLabel(Res.getString("menuitem.set.room.admin"),SparkRes.getImageIcon("ROOM_MANAGER_IMAGE"), SwingConstants.LEADING);
        addMember.setCursor(GraphicUtils.HAND_CURSOR);
        deleteMember.setCursor(GraphicUtils.HAND_CURSOR);
        setRoomAdmin.setCursor(GraphicUtils.HAND_CURSOR);

        actionPanel.add(addMember);
        actionPanel.add(deleteMember);
        actionPanel.add(setRoomAdmin);

        // The JID header text is also how getUserID finds its column again, so the two must stay
        // the same key.
        String columnNames[] =
        {
                " ",
                Res.getString("table.header.room.member.jid"),
                Res.getString("table.header.room.member.genda"),
                Res.getString("table.header.room.member.nickname"),
                Res.getString("table.header.room.member.location"), };

        table = new UsersInfoTable(columnNames);
        scp = new CustomScrollPane(table, true);
        table.setForeground(SystemColor.controlDkShadow);
        // A fully transparent grid colour, so no grid lines show.
        table.setGridColor(new Color(255, 255, 255, 0));
        table.setUI(new CustomTableUI());
        table.setOpaque(false);
        table.setRowHeight(20);

        // Equal preferred, minimum and maximum widths pin the first column at 18 pixels, so
        // resizing never widens it.
        table.getColumnModel().getColumn(0).setPreferredWidth(18);
        table.getColumnModel().getColumn(0).setMinWidth(18);
        table.getColumnModel().getColumn(0).setMaxWidth(18);

        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(30);
        table.getColumnModel().getColumn(3).setPreferredWidth(65);

        scp.setOpaque(false);
        scp.getViewport().setOpaque(false);
        scp.setBorder(null);
        scp.getViewport().setBorder(null);

        add(scp, BorderLayout.CENTER);
        add(actionPanel, BorderLayout.SOUTH);

        // Add some action listeners
        final boolean roomOwner = HELPER.isRoomOwner(chat.getRoom());
        // Ownership is checked once, at construction. allowEditing can change the enabled state
        // later, and the listeners act only when the flag is set and the label is enabled.
        addMember.setEnabled(roomOwner);
        deleteMember.setEnabled(roomOwner);

        addMember.setDisabledIcon(ImageUtils.getDisableIcon(SparkRes.getImageIcon("CONTACT_ADD_IMAGE")));
        addMember.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Whether a click acts depends on the captured owner flag and on whether the
                // label is enabled.
                if (roomOwner && e.getComponent().isEnabled())
                {
                    handleInviteUserToRoom();
                }
            }
        });

        // Listener for removing a member from a room.
        deleteMember.setDisabledIcon(ImageUtils.getDisableIcon(SparkRes.getImageIcon("CONTACT_DELETE_IMAGE")));
        deleteMember.addMouseListener(new MouseAdapter()
        {

            public void mouseClicked(MouseEvent e)
            {
                // Acts only for an owner on an enabled label, and only with a row selected;
                // getSelectedRow returns -1 when nothing is selected.
                if (roomOwner && e.getComponent().isEnabled())
                {
                    int row = table.getSelectedRow();
                    if (row < 0)
                    {
                        return;
                    }
                    // The row is removed from the model right after kickUser returns, whatever its
                    // outcome; getNicknameByRow gives null when the member is not present in the
                    // room.
                    GroupChatHandler roomHandler = HELPER.getRoomHandler(chat.getRoom());

                    String nick = getNicknameByRow(row);
                    roomHandler.kickUser(nick);

                    ((DefaultTableModel) table.getModel()).removeRow(row);
                }
            }
        });

        setRoomAdmin.setDisabledIcon(ImageUtils.getDisableIcon(SparkRes.getImageIcon("ROOM_MANAGER_IMAGE")));
        // Starts disabled; allowEditing changes only the add and remove labels, so nothing in this
        // panel enables it again.
        setRoomAdmin.setEnabled(false);
        setRoomAdmin.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Unlike the other two listeners, this one tests only the owner flag and not
                // whether the label is enabled.
                if (roomOwner)
                {
                    int row = table.getSelectedRow();
                    if (row < 0)
                    {
                        return;
                    }
                    GroupChatHandler roomHandler = HELPER.getRoomHandler(chat.getRoom());

                    // The JID column holds a JLabel, not a String. Its text is the user name of the
                    // JID passed to grantAdmin.
                    JLabel userID = getUserID(row);

                    String jid = org.jivesoftware.spark.core.util.StringUtils.createBareJID(userID.getText());
                    roomHandler.grantAdmin(jid);
                }
            }
        });

    }

    /**
     * The nickname the row's member is present under in the room (the member list gives no
     * nickname to kick by); null when the member is not in the room.
     */
    private String getNicknameByRow(int row)
    {
        String user = getUserID(row).getText();
        // Each occupant address has the nickname as its resource; for occupant room@service/nick
        // with real JID user@host/res, the match is on user and the result is nick. Occupants
        // whose Occupant lookup is null are skipped.
        for (Iterator<String> i = chat.getOccupants(); i.hasNext();)
        {
            String occupant = i.next();
            Occupant o = chat.getOccupant(occupant);
            if (o != null && user.equals(StringUtils.parseName(o.getJid())))
            {
                return StringUtils.parseResource(occupant);
            }
        }
        return null;
    }

    private JLabel getUserID(int row)
    {
        // Finds the JID column by its header text and converts it to a model index, so the lookup
        // still works if the user drags columns around; the cell is cast to JLabel, so a cell of
        // any other type throws ClassCastException.
        return ((JLabel) table.getModel().getValueAt(row, table.getColumn(Res.getString("table.header.room.member.jid")).getModelIndex()));
    }

    /**
     * Displays the invite to room UI.
     */
    protected void handleInviteUserToRoom()
    {
        // Delegates to ConferenceUtils with this chat and its room address.
        ConferenceUtils.inviteUsersToRoom(chat, chat.getRoom(), null, 1);
    }

    /**
     * Populates the table with the current room members.
     */
    public void handleInitialize()
    {
        // Clear the table, then load the new list.
        table.clearTable();
        loadRoomMemberList();
    }

    /**
     * No row is added here directly: each member gets a new RoomMemberObject carrying its JID,
     * nickname, affiliation, the table and an empty list, and that object is handed to loadVCard
     * as the target. An empty member list leaves the table empty.
     */
    private void loadRoomMemberList()
    {
        RoomObject roomInfo = HELPER.loadMucRoomObject(chat);

        List<XstAffiliate> members = roomInfo.getMembers();
        logger_.info( "load room members, room members total is: " + members.size() );
        for( XstAffiliate member : members )
        {
            String affiliation = getMemberAffiliation(member, roomInfo);
            List<Object> list = new ArrayList<Object>();
            logger_.info( "load room profile member " + member.getJid() );
            RoomMemberObject memberObject = new RoomMemberObject(member.getJid(), member.getNick(), affiliation, table, list);
            SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), member.getJid(), true, memberObject);
        }

    }

    /**
     * Owners are searched before admins, so a JID that is in both lists yields OWNER; matching is
     * exact string equality on the JID, and anyone in neither list is MEMBER.
     */
    private String getMemberAffiliation(XstAffiliate member, RoomObject roomInfo)
    {
        for (Iterator i = roomInfo.getOwners().iterator(); i.hasNext();)
        {
            XstAffiliate owner = (XstAffiliate) i.next();
            if (owner.getJid().equals( member.getJid() ) )
            {
                return "OWNER";
            }
        }

        for (Iterator i = roomInfo.getAdmins().iterator(); i.hasNext();)
        {
            XstAffiliate admin = (XstAffiliate) i.next();
            if (admin.getJid().equals( member.getJid() ) )
            {
                return "ADMIN";
            }
        }
        return "MEMBER";
    }

    public ImageIcon getIcon()
    {
        return SparkRes.getImageIcon("ROOM_MEMBERS_IMAGE");
    }

    public String getText()
    {
        return Res.getString("tab.room.profile.members");
    }

    public void setParent(RoomProfileDialog roomProfileDialog)
    {

    }

    public void setApplyAction(JButton applyBtn)
    {

    }

    /**
     * Changes only the enabled state of add and remove; a click still needs the owner flag
     * captured at construction, so enabling them for a non-owner makes them look active but they
     * do nothing.
     */
    public void allowEditing(boolean enabled)
    {
        addMember.setEnabled(enabled);
        deleteMember.setEnabled(enabled);
    }

    public boolean hasValueChanged()
    {
        return false;
    }

    /**
     * Member changes take effect at click time, so commit has nothing to send, and hasValueChanged
     * always returns false.
     */
    public void handleCommit()
    {
        hasValueChanged();
    }

    private String getRoomAdmins()
    {
        return null;
    }

    /**
     * After this, handleInitialize, allowEditing or a click on a label listener that touches the
     * table would throw NullPointerException, so nothing on this panel may be used afterwards.
     */
    public void clear()
    {
        table.clearTable();
        table = null;
        scp.setViewport(null);
        scp = null;
        actionPanel = null;
        addMember = null;
        deleteMember = null;
        setRoomAdmin = null;
    }
}
