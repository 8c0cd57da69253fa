/*
 * Drives the contact list, presence and status bar of one running client, logged in once, against
 * a live server. The class setup creates the accounts and subscribes the user and the friend to
 * each other over direct connections. It also seeds a stale vCard cache and changes the friend's
 * nickname on the server, then logs the program in through its login screen. Tests run in name
 * order and share the program, the friend's connection and the extra connections, which teardown
 * closes. Each test acts on Swing components on the event thread through ClientDriver.onEdt, then
 * polls with waitFor until the server or the screen shows the result.
 */
package org.jivesoftware.spark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.MenuSelectionManager;
import javax.swing.TransferHandler;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.remark.BuddyEntry;
import org.jivesoftware.spark.remark.BuddyEntryManager;
import org.jivesoftware.spark.ui.dialog.RosterDialog;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.iq.VCardUpdateIQ;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The contact list, presence and the status bar, driven as a user does on one logged-in program:
 * the roster groups and presence, adding, removing and moving contacts and groups, subscription
 * requests, the status bar, the hover card, remarks and the recent tab.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactListTest {

    /**
     * The account the program logs in as; set once in login and read by every test.
     */
    private static String user;
    private static String friend;
    /**
     * An account the user asked to subscribe to before it was ever logged in, so the request stays
     * pending; pendingContactShowsInItsGroup looks for it in the "Asked" group.
     */
    private static String asked;
    /**
     * A direct Smack connection for the friend, apart from the program: tests send presence,
     * vCards and IQs through it and read the user's presence from its roster.
     */
    private static XMPPConnection friendConnection;
    /**
     * Every extra connection opened by tests; it is static so it outlives each test instance and
     * disconnect can close them all after the class.
     */
    private static final List<XMPPConnection> others = new ArrayList<XMPPConnection>();

    /**
     * Order matters here: subscriptions and the user's card are set up over a direct connection
     * first, then the cache is seeded, then the program logs in.
     */
    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        // The friend is logged in before the program starts, so he is already online when the list
        // loads.
        friendConnection = ClientDriver.loginOther(friend);
        XMPPConnection own = ClientDriver.loginOther(user);
        // Both sides add each other; the user files the friend under "Friends", while the friend
        // puts the user in no group.
        own.getRoster().createEntry(ClientDriver.jid(friend), friend, new String[] {"Friends"});
        friendConnection.getRoster().createEntry(ClientDriver.jid(user), user, null);
        // The null check comes first because getEntry returns nothing until the roster push
        // arrives; type both means the subscription is mutual.
        ClientDriver.waitFor("both subscriptions accepted", () -> own.getRoster().getEntry(ClientDriver.jid(friend)) != null
                && own.getRoster().getEntry(ClientDriver.jid(friend)).getType() == RosterPacket.ItemType.both);
        // statusBarShowsNicknameAndEditsSignature expects the status bar to show this "Nick " +
        // user nickname.
        VCard card = new VCard();
        card.setNickName("Nick " + user);
        card.save(own);
        // Asked for while offline: the request stays unanswered.
        asked = ClientDriver.newAccount();
        own.getRoster().createEntry(ClientDriver.jid(asked), asked, new String[] {"Asked"});
        // The setup connection is dropped; from here on tests reach the user's roster only through
        // the program's connection, via roster().
        own.disconnect();
        ClientDriver.start();
        // The program kept the friend's card from an earlier session; the friend changes his
        // nickname while the user is offline.
        XstVCard kept = new XstVCard();
        kept.setJabberid(ClientDriver.jid(friend));
        kept.setNickname(friend + " before");
        // A cache of one card keyed by the friend's JID and holding the old nickname, written as
        // the vcards/vcards file in the directory findUserDirectory returns for the user.
        java.util.Map<String, XstVCard> cache = new java.util.HashMap<String, XstVCard>();
        cache.put(ClientDriver.jid(friend), kept);
        File cacheFile = new File(SparkManager.findUserDirectory(user), "vcards/vcards");
        // Makes sure the vcards folder exists before writeVCardsToFile writes into it.
        cacheFile.getParentFile().mkdirs();
        new VCardManager().writeVCardsToFile(cache, cacheFile);
        VCard changed = new VCard();
        changed.setNickName(friend + " after");
        // The server's card now differs from the cached one;
        // nicknameChangedWhileOfflineShowsAtLogin expects the "after" value to win.
        changed.save(friendConnection);
        ClientDriver.typeLogin(user, ClientDriver.password(user));
        ClientDriver.waitFor("login", () -> MainWindow.getInstance().isLoginOK());
        // Waiting for the friend's item lets every test assume the friend is in the list.
        ClientDriver.waitFor("the friend in the list", () -> contactList().getContactItemByJID(ClientDriver.jid(friend)) != null);
    }

    /**
     * Closes only the direct connections; the program itself keeps running.
     */
    @AfterClass
    public static void disconnect() {
        friendConnection.disconnect();
        for (XMPPConnection c : others) {
            c.disconnect();
        }
    }

    // --- the jobs

    @Test
    public void presenceOfAContactShowsInItsGroup() throws Exception {
        ContactGroup friends = group("Friends");
        assertNotNull(friends);
        IItem item = friends.getContactItemByJID(ClientDriver.jid(friend));
        // The friend went online in login, so this only waits for his presence to reach the item.
        ClientDriver.waitFor("the friend online", () -> item.getPresence().isAvailable());

        // Available with status "out", priority 0 and mode away.
        Presence away = new Presence(Presence.Type.available, "out", 0, Presence.Mode.away);
        friendConnection.sendPacket(away);
        ClientDriver.waitFor("the friend away", () -> item.getPresence().getMode() == Presence.Mode.away);
        // Do not disturb puts its overlay on the contact's picture.
        friendConnection.sendPacket(new Presence(Presence.Type.available, "busy", 0, Presence.Mode.dnd));
        ClientDriver.waitFor("the friend on do-not-disturb", () -> item.getPresence().getMode() == Presence.Mode.dnd);
        // Only checks that an icon exists; it is read on the event thread.
        assertNotNull("the do-not-disturb overlay", ClientDriver.onEdt(() -> item.getStatusIcon()));
        friendConnection.sendPacket(new Presence(Presence.Type.available));
        // Puts the friend back to plain available, because tests that run later share him.
        ClientDriver.waitFor("the friend back", () -> item.getPresence().isAvailable() && !item.getPresence().isAway());
    }

    @Test
    public void addContactWithTheRosterDialog() throws Exception {
        // The buddy is logged in on a separate connection, so he can answer the request the dialog
        // sends.
        String buddy = onlineAccount();
        ClientDriver.onEdt(() -> {
            RosterDialog dialog = new RosterDialog();
            dialog.setDefaultJID(ClientDriver.jid(buddy), ContacterType.DEFAULT);
            dialog.showRosterDialog();
            return null;
        });
        ClientDriver.onEdt(() -> {
            // The group box is the showing editable combo box; setting its editor text directly
            // gives a group name that does not exist yet.
            JComboBox box = ClientDriver.findInWindows(JComboBox.class, b -> b.isShowing() && b.isEditable());
            box.getEditor().setItem("Colleagues");
            return null;
        });
        pressButton(Res.getString("ok"));

        // The group is checked first because group() returns null until the list has a group by
        // that name.
        ClientDriver.waitFor("the contact in the new group",
                () -> group("Colleagues") != null && group("Colleagues").getContactItemByJID(ClientDriver.jid(buddy)) != null);
        RosterEntry entry = roster().getEntry(ClientDriver.jid(buddy));
        // Only the first group of the entry is compared.
        assertEquals("Colleagues", entry.getGroups().iterator().next().getName());
    }

    @Test
    public void removeContactFromTheRoster() throws Exception {
        // contactInGroup returns only once the item is shown, so the right-click finds its row.
        String buddy = contactInGroup("Removals");
        rightClickItem("Removals", ClientDriver.jid(buddy));
        chooseMenu(Res.getString("menuitem.remove.from.roster"));
        // Confirms the removal dialog.
        pressButton(Res.getString("ok"));

        ClientDriver.waitFor("the contact gone from the list", () -> contactList().getContactItemByJID(ClientDriver.jid(buddy)) == null);
        // The entry is also gone from the program's copy of the server roster.
        assertNull(roster().getEntry(ClientDriver.jid(buddy)));
    }

    @Test
    public void dragContactToAnotherGroup() throws Exception {
        String buddy = contactInGroup("From");
        // Gives "To" a member of its own, so group("To") exists as a drop target.
        contactInGroup("To");
        ContactGroup from = group("From");
        ContactGroup to = group("To");
        ClientDriver.onEdt(() -> {
            JList list = from.getList();
            // Row 0 is the buddy, the only contact in "From".
            list.setSelectedIndex(0);
            ContactGroupTransferHandler handler = (ContactGroupTransferHandler) list.getTransferHandler();
            // Follows the order of a real drag: create the data at the source, import it at the
            // target, then report a MOVE done to the source's handler.
            java.awt.datatransfer.Transferable data = handler.createTransferable(list);
            assertTrue(to.getList().getTransferHandler().importData(to.getList(), data));
            handler.exportDone(list, data, TransferHandler.MOVE);
            return null;
        });
        // One group means the contact is no longer in both "From" and "To" on the server.
        ClientDriver.waitFor("the contact moved on the server", () -> roster().getEntry(ClientDriver.jid(buddy)).getGroups().size() == 1);
        ClientDriver.waitFor("the contact in the other group",
                () -> to.getContactItemByJID(ClientDriver.jid(buddy)) != null && from.getContactItemByJID(ClientDriver.jid(buddy)) == null);
        RosterEntry entry = roster().getEntry(ClientDriver.jid(buddy));
        assertEquals(1, entry.getGroups().size());
        assertEquals("To", entry.getGroups().iterator().next().getName());
    }

    @Test
    public void addSubGroupRenameAndDeleteGroups() throws Exception {
        String buddy = contactInGroup("Team");
        // A new group under Team, from the group's menu.
        groupMenu("Team", Res.getString("menuitem.add.sub.contact.group"));
        // Fills the first editable field of the dialog that the menu item opened.
        typeIntoDialog("QA");
        pressButton(Res.getString("ok"));
        // A sub-group is looked up by the parent's name and its own joined with "::".
        ClientDriver.waitFor("the sub-group", () -> contactList().getContactGroup("Team::QA") != null);
        assertTrue(group("Team").getContactGroups().contains(contactList().getContactGroup("Team::QA")));

        groupMenu("Team", Res.getString("menuitem.rename2"));
        typeIntoDialog("Crew");
        pressButton(Res.getString("ok"));
        ClientDriver.waitFor("the renamed group", () -> group("Crew") != null && group("Crew").getContactItemByJID(ClientDriver.jid(buddy)) != null);
        // The rename reaches the server as the buddy's new group name.
        assertEquals("Crew", roster().getEntry(ClientDriver.jid(buddy)).getGroups().iterator().next().getName());

        // Deleting the group keeps the contact: the entry stays in the roster with no groups.
        groupMenu("Crew", Res.getString("menuitem.delete"));
        pressButton(Res.getString("ok"));
        ClientDriver.waitFor("the group gone", () -> group("Crew") == null);
        assertNotNull(roster().getEntry(ClientDriver.jid(buddy)));
        assertTrue(roster().getEntry(ClientDriver.jid(buddy)).getGroups().isEmpty());
    }

    @Test
    public void subscriptionRequestIsAskedAndAccepted() throws Exception {
        String asker = ClientDriver.newAccount();
        XMPPConnection connection = ClientDriver.loginOther(asker);
        others.add(connection);
        // Manual mode keeps the asker's roster from answering on its own; every presence it
        // receives is recorded in answers.
        connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        // A copy-on-write list, because the listener adds on Smack's thread while waitFor reads on
        // the test thread.
        final List<Presence.Type> answers = new java.util.concurrent.CopyOnWriteArrayList<Presence.Type>();
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                answers.add(((Presence) packet).getType());
            }
        }, new PacketTypeFilter(Presence.class));
        // Sends the subscription request that the program must ask the user about.
        connection.getRoster().createEntry(ClientDriver.jid(user), user, null);

        // The user is asked, and says yes.
        ClientDriver.waitFor("the question", () -> ClientDriver.findInWindows(JOptionPane.class, p -> true) != null);
        // The Yes label comes from UIManager, so it matches the option pane's own button text.
        pressButton(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        // subscribed is the user's side granting the request.
        ClientDriver.waitFor("the request accepted", () -> answers.contains(Presence.Type.subscribed));
        // Accepting also adds the asker to the user's roster.
        ClientDriver.waitFor("the asker in the roster", () -> roster().getEntry(ClientDriver.jid(asker)) != null);
    }

    @Test
    public void removeFromGroupOnlyWhileInSeveralGroups() throws Exception {
        String buddy = contactInGroup("Left");
        RosterEntry entry = roster().getEntry(ClientDriver.jid(buddy));
        // The second group is added through Smack directly, not through the UI.
        RosterGroup right = roster().createGroup("Right");
        right.addEntry(entry);
        ClientDriver.waitFor("the contact in both groups", () -> group("Right") != null
                && group("Right").getContactItemByJID(ClientDriver.jid(buddy)) != null);

        rightClickItem("Left", ClientDriver.jid(buddy));
        chooseMenu(Res.getString("menuitem.remove.from.group"));
        // Both the list and the server must show the contact in one group only.
        ClientDriver.waitFor("the contact left the group", () -> group("Left").getContactItemByJID(ClientDriver.jid(buddy)) == null
                && roster().getEntry(ClientDriver.jid(buddy)).getGroups().size() == 1);
        assertEquals("Right", roster().getEntry(ClientDriver.jid(buddy)).getGroups().iterator().next().getName());
        assertNotNull(group("Right").getContactItemByJID(ClientDriver.jid(buddy)));

        // In one group only, the menu offers no removal from it.
        rightClickItem("Right", ClientDriver.jid(buddy));
        // The removal-from-roster item shows that the popup is open before the absence of
        // removal-from-group is checked.
        ClientDriver.waitFor("the menu",
                () -> ClientDriver.findMenuItem(Res.getString("menuitem.remove.from.roster")) != null);
        assertNull(ClientDriver.findMenuItem(Res.getString("menuitem.remove.from.group")));
        ClientDriver.onEdt(() -> {
            // Closes the popup so it does not linger into the next test.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    public void statusBarChangesPresenceWithACustomMessage() throws Exception {
        File file = new File(SparkManager.getUserDirectory(), "custom_messages.xml");
        // One custom status of the leave type, "In a meeting" with priority 2, written before the
        // status menu is opened; the menu is then expected to offer it.
        Files.write(file.toPath(), ("<custom-items><item><type>" + Res.getString("status.leave")
                + "</type><status>In a meeting</status><priority>2</priority></item></custom-items>")
                .getBytes(StandardCharsets.UTF_8));
        StatusBar bar = SparkManager.getWorkspace().getStatusBar();
        // The status button is found by text starting with the online label, so this works only
        // while the user is online.
        AbstractButton statusButton = ClientDriver.onEdt(() -> ClientDriver.find(bar, AbstractButton.class,
                b -> b.getText() != null && b.getText().startsWith(Res.getString("status.online"))));
        ClientDriver.onEdt(() -> {
            statusButton.doClick();
            return null;
        });
        chooseMenu("In a meeting");

        // Checked from the friend's side: mode away with the custom status text.
        ClientDriver.waitFor("the friend sees the user away", () -> {
            Presence p = friendConnection.getRoster().getPresence(ClientDriver.jid(user));
            return p.getMode() == Presence.Mode.away && "In a meeting".equals(p.getStatus());
        });
        assertTrue(statusButton.getText().contains("In a meeting"));
        ClientDriver.onEdt(() -> {
            statusButton.doClick();
            return null;
        });
        // Restores online presence for the tests that run after.
        chooseMenu(Res.getString("status.online"));
        ClientDriver.waitFor("the friend sees the user online",
                () -> !friendConnection.getRoster().getPresence(ClientDriver.jid(user)).isAway());
    }

    @Test
    public void statusBarShowsNicknameAndEditsSignature() throws Exception {
        StatusBar bar = SparkManager.getWorkspace().getStatusBar();
        String nickname = "Nick " + user;
        ClientDriver.waitFor("the nickname from the card", () -> ClientDriver.find(bar, JLabel.class, l -> nickname.equals(l.getText())) != null);

        // The signature label is found by its default text, so this expects no signature to have
        // been set yet.
        JLabel signature = ClientDriver.onEdt(() -> ClientDriver.find(bar, JLabel.class, l -> Res.getString("signature").equals(l.getText())));
        ClientDriver.onEdt(() -> {
            // A single left click at (2, 2) on the label, dispatched directly with a click count
            // of 1.
            signature.dispatchEvent(new MouseEvent(signature, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        typeIntoDialog("Busy coding");
        pressButton(Res.getString("ok"));

        ClientDriver.waitFor("the signature stored", () -> {
            VCard card = new VCard();
            // The user's card is loaded through the friend's connection, so the value is read from
            // the server and not from the program.
            card.load(friendConnection, ClientDriver.jid(user));
            return "Busy coding".equals(card.getField("SIGNATURE"));
        });
        ClientDriver.waitFor("the signature shown", () -> "Busy coding".equals(signature.getText()));
        assertEquals(nickname, bar.getNickName());
    }

    @Test
    public void hoverCardShowsOverTheAvatar() throws Exception {
        ContactGroup friends = group("Friends");
        // Cast to ContactItem for its avatar label.
        ContactItem item = (ContactItem) friends.getContactItemByJID(ClientDriver.jid(friend));
        ClientDriver.onEdt(() -> {
            JList list = friends.getList();
            // Row 0 is the friend, the only contact the user filed under "Friends".
            Rectangle cell = list.getCellBounds(0, 0);
            Rectangle avatar = item.getAvatarLabel().getBounds();
            // The avatar's bounds are relative to the cell, so the cell origin is added to get
            // list coordinates: a cell at (0, 0) with the avatar at (4, 2) and size 32x32 gives
            // (20, 18).
            int x = cell.x + avatar.x + avatar.width / 2;
            int y = cell.y + avatar.y + avatar.height / 2;
            // A move with no button pressed, as when the pointer rests over the avatar.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
            return null;
        });
        // The card must be showing, with a visible label whose text starts with the friend's name.
        ClientDriver.waitFor("the hover card with the contact's name", () -> ContactInfoWindow.getInstance().getWindow().isShowing()
                && ClientDriver.find(ContactInfoWindow.getInstance().getWindow(), JLabel.class,
                        l -> l.isShowing() && l.getText() != null && l.getText().startsWith(friend)) != null);
    }

    @Test
    public void remarkRenamesTheContact() throws Exception {
        String buddy = contactInGroup("Remarks");
        rightClickItem("Remarks", ClientDriver.jid(buddy));
        // The rename item sets a remark for the contact.
        chooseMenu(Res.getString("menuitem.rename"));
        typeIntoDialog("Bob");
        pressButton(Res.getString("ok"));

        IItem item = group("Remarks").getContactItemByJID(ClientDriver.jid(buddy));
        ClientDriver.waitFor("the remark shown", () -> "Bob".equals(item.getRemarkName()));
        // The remark is also stored as the contact's name in the roster.
        ClientDriver.waitFor("the roster name", () -> "Bob".equals(roster().getEntry(ClientDriver.jid(buddy)).getName()));
        XMPPConnection own = ClientDriver.connect();
        // A second login as the user, under the resource "check", reads the stored remarks
        // straight from the server; finally closes it even when the assertion fails.
        own.login(user, ClientDriver.password(user), "check");
        try {
            boolean stored = false;
            for (BuddyEntry entry : BuddyEntryManager.getBuddyEntryManager(own).getPrivateBuddys()) {
                // startsWith lets the stored JID carry more after the bare JID; |= keeps a match
                // found in any entry.
                stored |= entry.getJid().startsWith(ClientDriver.jid(buddy)) && "Bob".equals(entry.getRemark());
            }
            assertTrue(stored);
        } finally {
            own.disconnect();
        }
    }

    @Test
    public void recentTabListsAChattedContact() throws Exception {
        String jid = ClientDriver.jid(friend);
        ClientDriver.onEdt(() -> {
            // Opens a chat with the friend's item, as a double-click would.
            SparkManager.getChatManager().activateChat(contactList().getContactItemByJID(jid));
            return null;
        });
        ClientDriver.waitFor("the chat", () -> SparkManager.getChatManager().getChatRoomByJID(jid) != null);
        ClientDriver.onEdt(() -> {
            ChatRoom room = SparkManager.getChatManager().getChatRoomByJID(jid);
            room.getChatInputEditor().setText("hello");
            room.getSendButton().doClick();
            return null;
        });
        // The loop returns true on the first recent contact with the friend's JID.
        ClientDriver.waitFor("the friend stored among the recent contacts", () -> {
            for (SessionObject s : SparkManager.getMessageManager().getRecentContacts()) {
                if (jid.equals(s.getJid())) {
                    return true;
                }
            }
            return false;
        });
        // The chat history pane holds the recent tab; its icon is clicked like the contacts icon
        // in showContacts.
        HistoryWorkPane pane = (HistoryWorkPane) contactList().getRolloverPanel().lookupWorkPane(IBaseWorkPane.CHAT_HISTORY);
        ClientDriver.onEdt(() -> {
            ((AbstractButton) pane.getRolloverTabIcon()).doClick();
            return null;
        });
        // The friend must be in the pane's first contact group and the tab must be showing.
        ClientDriver.waitFor("the friend in the recent tab", () -> pane.getMainPanel().getContactGroups().iterator().next()
                .getContactItemByJID(jid) != null && pane.getRolloverTabPane().isShowing());
    }

    @Test
    public void subscriptionRequestRefused() throws Exception {
        String asker = ClientDriver.newAccount();
        XMPPConnection connection = ClientDriver.loginOther(asker);
        others.add(connection);
        // Unlike the accepted case, the asker's subscription mode is left as it is.
        final List<Presence.Type> answers = new java.util.concurrent.CopyOnWriteArrayList<Presence.Type>();
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                answers.add(((Presence) packet).getType());
            }
        }, new PacketTypeFilter(Presence.class));
        connection.getRoster().createEntry(ClientDriver.jid(user), user, null);

        ClientDriver.waitFor("the question", () -> ClientDriver.findInWindows(JOptionPane.class, p -> true) != null);
        // The No label also comes from UIManager.
        pressButton(javax.swing.UIManager.getString("OptionPane.noButtonText"));
        ClientDriver.waitFor("the request refused", () -> answers.contains(Presence.Type.unsubscribed));
        // Read after unsubscribed arrived, so a grant sent along with the refusal would be seen.
        assertTrue(!answers.contains(Presence.Type.subscribed));
        assertNull(roster().getEntry(ClientDriver.jid(asker)));
        assertNull(contactList().getContactItemByJID(ClientDriver.jid(asker)));
    }

    // --- helpers

    /** Each job starts on the contacts tab: a click on its icon. */
    @Before
    public void showContacts() throws Exception {
        ClientDriver.onEdt(() -> {
            ((AbstractButton) contactList().getRolloverPanel().lookupWorkPane(IBaseWorkPane.CONTACT_LIST).getRolloverTabIcon()).doClick();
            return null;
        });
        // Waits until the contact list panel is actually on screen.
        ClientDriver.waitFor("the contacts tab", () -> contactList().getMainPanel().isShowing());
    }

    private static ContactList contactList() {
        // Fetched from the workspace on each call rather than kept.
        return SparkManager.getWorkspace().getContactList();
    }

    private static Roster roster() {
        // The program's own connection, not one of the direct ones.
        return SparkManager.getConnection().getRoster();
    }

    private static ContactGroup group(String name) {
        // Null when the list has no group by that name; the waitFor conditions rely on this.
        return (ContactGroup) contactList().getContactGroup(name);
    }

    /** A new account, online, that accepts subscriptions. */
    private static String onlineAccount() throws Exception {
        String name = ClientDriver.newAccount();
        // Kept in others so disconnect closes it after the class.
        others.add(ClientDriver.loginOther(name));
        return name;
    }

    /** A new online account the user has in the group, once the list shows it. */
    private static String contactInGroup(String groupName) throws Exception {
        String name = onlineAccount();
        roster().createEntry(ClientDriver.jid(name), name, new String[] {groupName});
        ClientDriver.waitFor("the contact in " + groupName,
                () -> group(groupName) != null && group(groupName).getContactItemByJID(ClientDriver.jid(name)) != null);
        return name;
    }

    private static void rightClick(Component c, Point p) throws Exception {
        ClientDriver.onEdt(() -> {
            // Only a press, with the right button down and popupTrigger set, dispatched straight
            // to the component; no release follows.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
            return null;
        });
    }

    private static void rightClickItem(String groupName, String jid) throws Exception {
        JList list = group(groupName).getList();
        Point p = ClientDriver.onEdt(() -> {
            // Finds the row whose item has the given JID and returns the centre of its cell:
            // bounds (0, 40, 200, 30) give (100, 55).
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (((IItem) list.getModel().getElementAt(i)).getJid().equals(jid)) {
                    Rectangle r = list.getCellBounds(i, i);
                    return new Point(r.x + r.width / 2, r.y + r.height / 2);
                }
            }
            return null;
        });
        rightClick(list, p);
    }

    private static void groupMenu(String groupName, String text) throws Exception {
        ContactGroup g = group(groupName);
        // (5, 5) falls inside the group's title bar, whose menu holds the group actions.
        rightClick(g.getTitlePane(), new Point(5, 5));
        chooseMenu(text);
    }

    private static void chooseMenu(String text) throws Exception {
        // Waits for the item outside the event thread, then looks it up again on it.
        ClientDriver.waitFor("menu item " + text, () -> ClientDriver.findMenuItem(text) != null);
        ClientDriver.onEdt(() -> {
            JMenuItem item = ClientDriver.findMenuItem(text);
            // The open popup is closed before the item is fired.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
            return null;
        });
    }

    private static void typeIntoDialog(String text) throws Exception {
        ClientDriver.waitFor("the dialog's field", () -> dialogField() != null);
        ClientDriver.onEdt(() -> {
            dialogField().setText(text);
            return null;
        });
    }

    private static JTextField dialogField() {
        // Skips the main window so that its own fields are not picked; returns the first showing
        // editable field of any other showing window, or null.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w.isShowing() && w != SparkManager.getMainWindow()) {
                JTextField f = ClientDriver.find(w, JTextField.class, t -> t.isShowing() && t.isEditable());
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void pressButton(String text) throws Exception {
        // The label must match exactly; the button is looked up again on the event thread before
        // the click.
        ClientDriver.waitFor("button " + text, () -> ClientDriver.findInWindows(AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText())) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())).doClick();
            return null;
        });
    }

    @Test
    public void newPhotoOfAContactShowsInTheList() throws Exception {
        ContactItem item = (ContactItem) group("Friends").getContactItemByJID(ClientDriver.jid(friend));
        // A 16x16 RGB image with one red pixel, encoded as PNG in memory.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff0000);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        // The friend saves a new photo in another client.
        VCard card = new VCard();
        // Loading the card first keeps its other fields, such as the nickname set in login, in the
        // saved card.
        card.load(friendConnection);
        card.setAvatar(png.toByteArray());
        card.save(friendConnection);
        // The item's image must match the saved PNG byte for byte.
        ClientDriver.waitFor("the new photo in the list", () -> java.util.Arrays.equals(png.toByteArray(), item.getImage()));
    }

    @Test
    public void nicknameChangedWhileOfflineShowsAtLogin() throws Exception {
        IItem item = contactList().getContactItemByJID(ClientDriver.jid(friend));
        // The nickname from the server must replace the "before" value from the cache written in
        // login.
        ClientDriver.waitFor("the friend's new nickname", () -> (friend + " after").equals(item.getNickname()));
    }

    @Test
    public void pendingContactShowsInItsGroup() throws Exception {
        ContactGroup group = group("Asked");
        assertNotNull(group);
        IItem item = group.getContactItemByJID(ClientDriver.jid(asked));
        assertNotNull(item);
        // The group is visible while its only contact is offline, read on the event thread.
        assertTrue(ClientDriver.onEdt(() -> group.isVisible() && !item.isOnline()));
    }

    @Test
    public void pushedSignatureShowsInTheRow() throws Exception {
        ContactGroup friends = group("Friends");
        ContactItem item = (ContactItem) friends.getContactItemByJID(ClientDriver.jid(friend));
        JList list = friends.getList();
        // The signatures the friend's row is drawn with from now on.
        List<String> drawn = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // The list's own renderer, kept so it can be wrapped and put back.
        ListCellRenderer renderer = ClientDriver.onEdt(() -> list.getCellRenderer());
        ClientDriver.onEdt(() -> {
            list.setCellRenderer(new ListCellRenderer() {
                public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
                    // Identity compare: only the friend's row records his signature, and every row
                    // is still drawn by the original renderer.
                    if (value == item) {
                        drawn.add(item.getSignature());
                    }
                    return renderer.getListCellRendererComponent(l, value, index, selected, focus);
                }
            });
            return null;
        });
        try {
            // The friend changes his signature the way the server pushes it to his contacts.
            VCardUpdateIQ update = new VCardUpdateIQ();
            update.setType(IQ.Type.SET);
            update.setTo(ClientDriver.DOMAIN);
            update.setJid(ClientDriver.jid(friend));
            update.addProperty("SIGNATURE", "Out for lunch");
            friendConnection.sendPacket(update);

            ClientDriver.waitFor("the new signature", () -> "Out for lunch".equals(item.getSignature()));
            // The item's signature changed and the row was drawn again with it.
            ClientDriver.waitFor("the row drawn with it", () -> drawn.contains("Out for lunch"));
        } finally {
            ClientDriver.onEdt(() -> {
                // Puts the original renderer back even on failure, so later tests draw the list
                // normally.
                list.setCellRenderer(renderer);
                return null;
            });
        }
    }
}
