package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.Occupant;
import org.jivesoftware.smackx.packet.MUCUser;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * The member list beside a group chat: one ParticipantCell per room member or occupant, online
 * ones first. Members come from the room's affiliation lists, occupants from their presence.
 */
public class GroupChatParticipantList extends JPanel {

    private static final Logger logger_ = Logger.getLogger(GroupChatParticipantList.class);

    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    private final ChatRoom chatRoom;

    private final DefaultListModel model = new DefaultListModel();

    private final JList participantsList;

    private SessionObject session;

    private int loadGeneration;

    /**
     * @param chatRoom the group chat window the list belongs to.
     */
    public GroupChatParticipantList(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        setLayout(new BorderLayout());
        setOpaque(false);

        participantsList = new JList(model);
        participantsList.setCellRenderer(new ParticipantRenderer());
        participantsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        participantsList.setOpaque(false);

        add(new CustomScrollPane(participantsList, true), BorderLayout.CENTER);
    }

    public Component getGUI() {
        return this;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    /**
     * Shows the members of the given room session, reloading them from the server when the
     * session changes.
     */
    public void setChatRoom(SessionObject session) {
        boolean changed = this.session == null || session == null
                || !this.session.getJid().equals(session.getJid());
        this.session = session;
        if (changed) {
            model.clear();
            loadChatRoomMembers();
        }
    }

    private MultiUserChat getMultiUserChat() {
        if (session != null && session.getMultiUserChat() != null) {
            return session.getMultiUserChat();
        }
        if (session != null) {
            return HELPER.getMultiChatByRoomID(session.getJid());
        }
        return null;
    }

    /**
     * Loads the members (owners, admins, members) of the room and its present occupants in the
     * background, then fills the list and asks for each member's vCard.
     */
    public void loadChatRoomMembers() {
        final int generation = ++loadGeneration;
        final MultiUserChat chat = getMultiUserChat();
        if (chat == null) {
            return;
        }

        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // bare jid -> {jid, nick, role, online}
                Map<String, Object[]> users = new LinkedHashMap<String, Object[]>();
                String[][] lists = { { "owner", "owner" }, { "admin", "admin" }, { "member", "member" } };
                for (String[] list : lists) {
                    try {
                        Collection<XstAffiliate> affiliates = HELPER.getAffiliatesByAdmin(list[0], chat);
                        for (XstAffiliate affiliate : affiliates) {
                            if (!ModelUtil.hasLength(affiliate.getJid())) {
                                continue;
                            }
                            String bare = StringUtils.parseBareAddress(affiliate.getJid());
                            if (!users.containsKey(bare)) {
                                String nick = ModelUtil.hasLength(affiliate.getNick()) ? affiliate.getNick()
                                        : StringUtils.parseName(bare);
                                users.put(bare, new Object[] { bare, nick, list[1], Boolean.FALSE });
                            }
                        }
                    }
                    catch (Exception e) {
                        logger_.warn("Unable to read the " + list[0] + " list of " + chat.getRoom(), e);
                    }
                }

                // Present occupants: online, under their room nickname.
                try {
                    Iterator<String> occupants = chat.getOccupants();
                    while (occupants.hasNext()) {
                        String occupantJID = occupants.next();
                        String nick = StringUtils.parseResource(occupantJID);
                        Occupant occupant = chat.getOccupant(occupantJID);
                        String realJid = occupantBareJid(occupant, nick);
                        Object[] user = users.get(realJid);
                        if (user == null) {
                            String role = occupant != null ? occupant.getAffiliation() : "member";
                            users.put(realJid, new Object[] { realJid, nick, role, Boolean.TRUE });
                        }
                        else {
                            user[1] = nick;
                            user[3] = Boolean.TRUE;
                        }
                    }
                }
                catch (Exception e) {
                    logger_.warn("Unable to read the occupants of " + chat.getRoom(), e);
                }
                return new ArrayList<Object[]>(users.values());
            }

            @SuppressWarnings("unchecked")
            public void finished() {
                List<Object[]> users = (List<Object[]>) get();
                if (users == null || generation != loadGeneration) {
                    return;
                }
                for (Object[] user : users) {
                    String jid = (String) user[0];
                    String nick = (String) user[1];
                    boolean online = ((Boolean) user[3]).booleanValue();
                    ParticipantCell cell = lookupCellByNick(nick);
                    if (cell == null) {
                        cell = lookupCellByJid(jid);
                    }
                    if (cell == null) {
                        cell = addUser(jid, nick, online ? PresenceManager.onlinePresence.getPriority()
                                : PresenceManager.offlinePresence.getPriority(), (String) user[2], null);
                        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, cell);
                    }
                    else {
                        cell.updatePriority(online ? PresenceManager.onlinePresence : PresenceManager.offlinePresence);
                    }
                }
                sortCells();
            }
        };
        worker.start();
    }

    /**
     * @return the occupant's account (bare JID) where the room shows it, else one built from its
     *         room nickname.
     */
    public static String occupantBareJid(Occupant occupant, String nick) {
        return occupant != null && ModelUtil.hasLength(occupant.getJid()) ? StringUtils.parseBareAddress(occupant.getJid())
                : org.jivesoftware.spark.core.util.StringUtils.createBareJID(nick);
    }

    /**
     * Adds a participant cell. A priority above 0 shows the participant online.
     *
     * @param jid the participant's bare JID.
     * @param nick the room nickname.
     * @param priority the presence priority (online 1, offline 0).
     * @param role the role or affiliation ("owner", "admin", "member", "moderator" ...).
     * @param roleIcon the icon beside the name; null picks the one of the role.
     * @return the new cell.
     */
    public ParticipantCell addUser(String jid, String nick, int priority, String role, Icon roleIcon) {
        Presence presence = priority > 0 ? PresenceManager.onlinePresence : PresenceManager.offlinePresence;
        if (roleIcon == null && role != null) {
            roleIcon = new RoomRoleIcon(role.toUpperCase()).getIcon();
        }
        ParticipantCell cell = new ParticipantCell(participantsList, jid, nick, roleIcon, presence, role);
        cell.updatePriority(presence);
        model.addElement(cell);
        sortCells();
        return cell;
    }

    /**
     * Adds an invited contact as an offline cell, unless the contact is listed already.
     *
     * @param jid the invitee's JID.
     * @param message the invitation text.
     */
    public void addInvitee(String jid, String message) {
        String bare = StringUtils.parseBareAddress(jid);
        if (lookupCellByJid(bare) != null) {
            return;
        }
        ParticipantCell cell = addUser(bare, StringUtils.parseName(bare),
                PresenceManager.offlinePresence.getPriority(), "member", null);
        cell.setToolTipText(message);
        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), bare, true, cell);
    }

    /**
     * Moves online cells ahead of offline ones and repaints.
     */
    public void handleUpdateUserPresences(ParticipantCell cell) {
        sortCells();
    }

    public void removeCell(ParticipantCell cell) {
        if (cell != null) {
            model.removeElement(cell);
            participantsList.validate();
            participantsList.repaint();
        }
    }

    /**
     * Applies a room presence to the list: an unavailable occupant goes offline, an available one
     * is added or marked online, and its role is taken from the MUC item.
     */
    public void updateUserNickOrPresence(MUCUser.Item item, Presence presence) {
        String nick = StringUtils.parseResource(presence.getFrom());
        if (!ModelUtil.hasLength(nick)) {
            return;
        }
        ParticipantCell cell = lookupCellByNick(nick);
        String jid = item != null && ModelUtil.hasLength(item.getJid()) ? StringUtils.parseBareAddress(item.getJid())
                : org.jivesoftware.spark.core.util.StringUtils.createBareJID(nick);
        if (cell == null) {
            cell = lookupCellByJid(jid);
        }
        boolean available = presence.getType() == Presence.Type.available;
        if (cell == null) {
            if (!available) {
                return;
            }
            String role = item != null && item.getAffiliation() != null ? item.getAffiliation() : "member";
            cell = addUser(jid, nick, PresenceManager.onlinePresence.getPriority(), role, null);
            SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, cell);
            return;
        }
        if (!nick.equals(cell.getNickname())) {
            cell.setNickname(nick);
        }
        if (item != null && item.getAffiliation() != null) {
            cell.setRole(item.getAffiliation());
        }
        cell.updatePriority(available ? PresenceManager.onlinePresence : PresenceManager.offlinePresence);
        sortCells();
    }

    /**
     * @return the cell with this room nickname, or null.
     */
    public ParticipantCell lookupCellByNick(String nick) {
        if (nick == null) {
            return null;
        }
        for (int i = 0; i < model.getSize(); i++) {
            ParticipantCell cell = (ParticipantCell) model.getElementAt(i);
            if (nick.equals(cell.getNickname())) {
                return cell;
            }
        }
        return null;
    }

    /**
     * @param username the local part of a user's JID.
     * @return the cell of that user, or null.
     */
    public ParticipantCell lookupCellByUsername(String username) {
        if (username == null) {
            return null;
        }
        for (int i = 0; i < model.getSize(); i++) {
            ParticipantCell cell = (ParticipantCell) model.getElementAt(i);
            if (username.equals(StringUtils.parseName(cell.getJid()))) {
                return cell;
            }
        }
        return null;
    }

    public ParticipantCell lookupCellByJid(String bareJid) {
        for (int i = 0; i < model.getSize(); i++) {
            ParticipantCell cell = (ParticipantCell) model.getElementAt(i);
            if (StringUtils.parseBareAddress(cell.getJid()).equalsIgnoreCase(bareJid)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Stable sort: online cells first, each group in the order it was added.
     */
    private void sortCells() {
        List<ParticipantCell> online = new ArrayList<ParticipantCell>();
        List<ParticipantCell> offline = new ArrayList<ParticipantCell>();
        for (int i = 0; i < model.getSize(); i++) {
            ParticipantCell cell = (ParticipantCell) model.getElementAt(i);
            if (cell.isOnline()) {
                online.add(cell);
            }
            else {
                offline.add(cell);
            }
        }
        Object selected = participantsList.getSelectedValue();
        model.clear();
        for (ParticipantCell cell : online) {
            model.addElement(cell);
        }
        for (ParticipantCell cell : offline) {
            model.addElement(cell);
        }
        if (selected != null) {
            participantsList.setSelectedValue(selected, false);
        }
        participantsList.validate();
        participantsList.repaint();
    }
}
