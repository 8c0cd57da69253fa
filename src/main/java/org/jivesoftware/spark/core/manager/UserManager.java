package org.jivesoftware.spark.core.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.IUserObject;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * UserManager answers questions about users: the name to show for a JID, the user object a
 * message comes from, the escaped and unescaped forms of a JID, and a finder for the contacts
 * of the contact list.
 */
public class UserManager {

    /**
     * Returns the name to show for a user, in this order: the remark or nickname of the contact
     * list entry, the roster name, the nickname of a loaded vCard, the unescaped user part of the
     * JID.
     *
     * @param jid the JID of the user (bare or full).
     * @return the name to show.
     */
    public String getUserNicknameFromJID(String jid) {
        if (!ModelUtil.hasLength(jid)) {
            return jid;
        }
        final String bareJID = StringUtils.parseBareAddress(jid);
        final XMPPConnection connection = SparkManager.getConnection();

        ContactList contactList = SparkManager.getWorkspace().getContactList();
        if (contactList != null) {
            IItem item = contactList.getContactItemByJID(bareJID);
            if (item != null) {
                if (ModelUtil.hasLength(item.getRemarkName())) {
                    return item.getRemarkName();
                }
                if (ModelUtil.hasLength(item.getNickname())) {
                    return item.getNickname();
                }
            }
        }

        if (connection != null && connection.isAuthenticated()) {
            Roster roster = connection.getRoster();
            RosterEntry entry = roster.getEntry(bareJID);
            if (entry != null && ModelUtil.hasLength(entry.getName())) {
                return entry.getName();
            }

            XstVCard vcard = SparkManager.getVCardManager().getXstVCard(bareJID);
            if (vcard != null && ModelUtil.hasLength(vcard.getNickName())) {
                return vcard.getNickName();
            }
        }

        String node = StringUtils.parseName(bareJID);
        return ModelUtil.hasLength(node) ? StringUtils.unescapeNode(node) : bareJID;
    }

    /**
     * Returns the name to show for a visitor, whose user part is not a user name of this
     * service: the user part unescaped, and, when it is an e-mail style address, its part before
     * the '@'.
     *
     * @param username the user part of the visitor's JID.
     * @return the name to show.
     */
    public String getVisitorNick(String username) {
        if (!ModelUtil.hasLength(username)) {
            return username;
        }
        String nick = StringUtils.unescapeNode(username);
        int at = nick.indexOf('@');
        if (at > 0) {
            nick = nick.substring(0, at);
        }
        return nick;
    }

    /**
     * Creates the object a chat is opened with for the sender of a message. Group chat messages
     * give their room, headlines a broadcast, other messages from the server a notification, and
     * all others a person.
     *
     * @param message the message.
     * @return the user object.
     */
    public IUserObject createUserObject(Message message) {
        final String from = message.getFrom();
        final String bareJID = StringUtils.parseBareAddress(from);

        ContacterType type = ContacterType.DEFAULT;
        String nickname;
        if (message.getType() == Message.Type.groupchat) {
            type = ConferenceServiceHelper.getInstance().getRoomContacterTypeByRoomID(bareJID);
            RoomCell cell = ConferenceServiceHelper.getInstance().lookupRoomCell(bareJID);
            nickname = cell != null ? cell.getRoomName() : StringUtils.parseName(bareJID);
        }
        else {
            if (message.getType() == Message.Type.headline) {
                type = ContacterType.BROADCAST;
            }
            else if (!ModelUtil.hasLength(StringUtils.parseName(bareJID))) {
                type = ContacterType.NOTIFICATION;
            }
            nickname = getUserNicknameFromJID(bareJID);
        }

        return new UserObject(bareJID, nickname, nickname, type);
    }

    /**
     * Opens the contact finder: the contacts of the contact list whose name or JID holds the
     * typed text; a double click, Enter or the start-chat button opens a chat with the one
     * selected.
     *
     * @param parent the window the finder belongs to, may be null.
     */
    public void searchContacts(Window parent) {
        final List<IItem> contacts = new ArrayList<IItem>();
        ContactList contactList = SparkManager.getWorkspace().getContactList();
        if (contactList != null) {
            collectContacts(contactList.getContactGroups(), contacts);
        }

        final JTextField findField = new JTextField();
        final DefaultListModel model = new DefaultListModel();
        final JList list = new JList(model);
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public java.awt.Component getListCellRendererComponent(JList l, Object value, int index,
                                                                   boolean isSelected, boolean cellHasFocus) {
                IItem item = (IItem) value;
                String text = getUserNicknameFromJID(item.getJid()) + " (" + unescapeJID(item.getJid()) + ")";
                return super.getListCellRendererComponent(l, text, index, isSelected, cellHasFocus);
            }
        });

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setOpaque(false);
        panel.add(findField, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(240, 220));
        panel.add(scrollPane, BorderLayout.CENTER);

        final DefaultBasicDialog[] dialog = new DefaultBasicDialog[1];
        final Runnable startChat = new Runnable() {
            public void run() {
                IItem item = (IItem) list.getSelectedValue();
                if (item == null && model.getSize() == 1) {
                    item = (IItem) model.getElementAt(0);
                }
                if (item == null) {
                    return;
                }
                String nickname = getUserNicknameFromJID(item.getJid());
                SparkManager.getChatManager().activateChat(
                        new UserObject(item.getJid(), nickname, nickname, ContacterType.DEFAULT));
                if (dialog[0] != null) {
                    dialog[0].dispose();
                }
            }
        };

        findField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filter(contacts, findField.getText(), model);
            }

            public void removeUpdate(DocumentEvent e) {
                filter(contacts, findField.getText(), model);
            }

            public void changedUpdate(DocumentEvent e) {
                filter(contacts, findField.getText(), model);
            }
        });
        findField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startChat.run();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    startChat.run();
                }
            }
        });
        list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    startChat.run();
                }
            }
        });

        JButton chatButton = new JButton(Res.getString("label.startChat"), SparkRes.getImageIcon("OPEN_CHAT_IMAGE"));
        chatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startChat.run();
            }
        });

        filter(contacts, "", model);
        dialog[0] = new DefaultBasicDialog(parent, null, Res.getString("label.contact.to.find"), panel,
                SparkRes.getImageIcon("SMALL_SEARCH_IMAGE"), chatButton, false, false, new int[]{300, 360}, true,
                WindowHelper.getInstance().isAnimalEffectEnable(), java.awt.FlowLayout.RIGHT);
        findField.requestFocusInWindow();
    }

    /**
     * Fills the model with the contacts whose name or JID holds the text, ignoring case. Each
     * JID is listed once, even when it stands in several groups.
     */
    private void filter(List<IItem> contacts, String text, DefaultListModel model) {
        model.clear();
        String query = text == null ? "" : text.trim().toLowerCase();
        List<String> listed = new ArrayList<String>();
        for (IItem item : contacts) {
            String jid = item.getJid();
            if (!ModelUtil.hasLength(jid) || listed.contains(jid)) {
                continue;
            }
            String name = getUserNicknameFromJID(jid);
            if (query.length() == 0 || jid.toLowerCase().contains(query)
                    || (name != null && name.toLowerCase().contains(query))) {
                listed.add(jid);
                model.addElement(item);
            }
        }
    }

    private void collectContacts(Collection<IContactGroup> groups, List<IItem> contacts) {
        if (groups == null) {
            return;
        }
        for (IContactGroup group : groups) {
            contacts.addAll(group.getContactItems());
            collectContacts(group.getContactGroups(), contacts);
        }
    }

    /**
     * Escapes the user part of a JID (everything before its last '@'), so that a user name that
     * itself holds an '@' or other characters not allowed in a JID can be addressed.
     *
     * @param jid the JID, may be null.
     * @return the escaped JID.
     */
    public static String escapeJID(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.lastIndexOf('@');
        if (at <= 0) {
            return jid;
        }
        return StringUtils.escapeNode(jid.substring(0, at)) + jid.substring(at);
    }

    /**
     * Turns the escaped user part of a JID back into its plain form, for showing it to the user.
     *
     * @param jid the JID, may be null.
     * @return the unescaped JID.
     */
    public static String unescapeJID(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        if (at <= 0) {
            return jid;
        }
        return StringUtils.unescapeNode(jid.substring(0, at)) + jid.substring(at);
    }
}
