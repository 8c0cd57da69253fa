/*
 * Drives the running client through its Swing components to check group chat end to end against a
 * live XMPP server, with a second, plain Smack connection acting as the friend. A one-time setup
 * creates both accounts, puts the friend in the user's roster, registers an invitation listener
 * that feeds the shared invitations queue, and shows the rooms tab. All tests then share that one
 * login, the friend's connection and the friend's cached room chats. Rooms are made either through
 * the client's dialogs (createRoom, toStepTwo) or from the friend's side (friendsRoom). The
 * helpers find components by text or tooltip and click them inside ClientDriver.onEdt, while
 * ClientDriver.waitFor polls until the UI or the server catches up.
 */
package org.jivesoftware.spark.ui.conferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.IBaseWorkPane;
import org.jivesoftware.spark.ui.MessageListener;
import org.jivesoftware.spark.ui.RoomInfoWindow;
import org.jivesoftware.spark.ui.RoomPanel;
import org.jivesoftware.spark.ui.conferences.iq.RoomSubscriptionIQ;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Group chat as a user runs it: create a room through the rooms tab's "new" menu, invite a
 * contact, join a room from the room list, send and receive room messages, edit the room profile,
 * leave and destroy rooms. One program, logged in as a fresh numeric account with one contact
 * (the "friend", a plain Smack connection that plays the other side).
 */
public class GroupChatTest {

    /**
     * Bare account name of the client's user. ClientDriver.jid turns it into a JID, and
     * createRoomFromTheRoomsTab expects dialog-made room names to end with it.
     */
    private static String user;
    /**
     * Bare account name of the friend. Labels are compared against it in memberRow and in the
     * search result's profile, while roster and affiliation checks use ClientDriver.jid(friend).
     */
    private static String friend;
    /**
     * Stays logged in for the whole class so the friend can create, configure and join rooms.
     * Server-side checks through getRoomInfo also use it, which keeps them independent of the
     * client's own state; disconnect closes it.
     */
    private static XMPPConnection friendConnection;
    /**
     * Each entry is "room inviter", separated by one space, which is why readers cut the room JID
     * at the first space. Tests that poll clear it first, so an invitation left over from an
     * earlier test is not taken as theirs.
     */
    private static final BlockingQueue<String> invitations = new LinkedBlockingQueue<String>();
    /** The friend's one chat a room: Smack drops a room's routing when any older chat of it is collected. */
    private static final java.util.Map<String, MultiUserChat> friendChats = new java.util.HashMap<>();

    /**
     * The order matters: the friend's roster entry must exist before the client logs in, so the
     * client's contact list loads it, and the invitation listener must be in place before any test
     * invites.
     */
    @BeforeClass
    public static void startAndLogin() throws Exception {
        // Two fresh accounts per run, so rooms, memberships and rosters from earlier runs do not
        // interfere.
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        friendConnection = ClientDriver.loginOther(friend);
        // A temporary connection as the user, opened only to add the friend to the user's roster
        // before the client itself starts.
        XMPPConnection other = ClientDriver.loginOther(user);
        other.getRoster().createEntry(ClientDriver.jid(friend), friend, new String[] {"Friends"});
        // In Smack's roster a null entry status means no subscription request is pending, so the
        // exchange with the friend's side has been answered.
        ClientDriver.waitFor("the subscription accepted",
                () -> other.getRoster().getEntry(ClientDriver.jid(friend)).getStatus() == null);
        // Closed before the client logs in as the same account; it has no further use.
        other.disconnect();
        // Every invitation the friend receives from here on is queued as "room inviter", which
        // both friendInvitedJoins and the video and discussion tests read.
        MultiUserChat.addInvitationListener(friendConnection,
                (conn, room, inviter, reason, password, message) -> invitations.add(room + " " + inviter));

        ClientDriver.startAndLogin(user);
        // The friend's cell shows that the roster set up above has loaded into the running client.
        ClientDriver.waitFor("the friend in the contact list",
                () -> SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(friend)) != null);
        // Clicks the room-list pane's rollover tab button on the event thread. The rooms() lookups
        // that follow filter on isShowing, so they find nothing until this tab is visible.
        ClientDriver.onEdt(() -> {
            SparkManager.getWorkspace().getContactList().getRolloverPanel().lookupWorkPane(IBaseWorkPane.ROOM_LIST)
                    .getRolloverTabIcon().getButton().doClick();
            return null;
        });
        ClientDriver.waitFor("the rooms tab", () -> rooms().isShowing());
    }

    @AfterClass
    public static void disconnect() {
        // Null when setup failed before the friend's login, and there is then nothing to close.
        if (friendConnection != null) {
            friendConnection.disconnect();
        }
    }

    /** The "new" menu of the rooms tab creates a members-only room the server holds, lists it and opens it. */
    @Test
    public void createRoomFromTheRoomsTab() throws Exception {
        // createRoom returns the full room JID, built from the dialog's room id and the conference
        // service.
        final String room = createRoom("Created by dialog");

        assertTrue(room.startsWith("1"));
        assertTrue(room.endsWith(user + "@conference." + ClientDriver.DOMAIN));
        // The friend's connection reads the room as the server holds it, so these checks do not
        // depend on the client's own copy.
        RoomInfo info = MultiUserChat.getRoomInfo(friendConnection, room);
        assertEquals("Created by dialog", info.getSubject());
        assertTrue(info.isMembersOnly());
        // startsWith rather than equals: createRoom types "subject, described" into the text area,
        // and the stored description can carry more after it, as the "::" suffix in
        // editRoomProfile shows.
        assertTrue(info.getDescription().startsWith("Created by dialog, described"));
        ClientDriver.waitFor("the room in the regular room list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        // meIsOwner reads the list's Swing state, so it runs on the event thread like every other
        // component read here.
        assertTrue(ClientDriver.onEdt(() -> rooms().getRegularRoomList()
                .meIsOwner(rooms().getRegularRoomList().lookupRoomCell(room))));
        assertNotNull(ClientDriver.onEdt(() -> roomWindow(room)));
    }

    /** The room window's invite button sends the contact picked in the invitation dialog an invitation. */
    @Test
    public void inviteContactFromTheRoomWindow() throws Exception {
        final String room = createRoom("Invite room");
        // Cleared after createRoom so only the invitation caused by this test's button is polled.
        invitations.clear();
        ClientDriver.onEdt(() -> {
            // The invite button is found by its tooltip in the room window's toolbar.
            toolbarButton(roomWindow(room), Res.getString("title.invite.to.conference")).doClick();
            return null;
        });
        inviteTheFriend();
        // An owner's invitation to a members-only room makes the friend a member: the friend may join.
        friendInvitedJoins(room, "the friend got no invitation");
    }

    /** The friend gets an invitation to the room and, a member now, joins it. */
    private static void friendInvitedJoins(String room, String none) throws Exception {
        // Waits up to 30 seconds and yields null on timeout, which the next assertion reports with
        // the caller's message.
        String invitation = invitations.poll(30, TimeUnit.SECONDS);
        assertNotNull(none, invitation);
        // The room JID plus a space must open the entry, so an invitation to some other room fails
        // here instead of letting the join below pass by chance.
        assertTrue(invitation, invitation.startsWith(room + " "));
        // join throws if the server refuses entry, so a successful join shows the friend is now
        // accepted in the members-only room; leaving keeps the occupant counts of later steps
        // clean.
        MultiUserChat muc = friendChat(room);
        muc.join(friend);
        muc.leave();
    }

    private static MultiUserChat friendChat(String room) {
        // computeIfAbsent gives one MultiUserChat per room for the life of the class, and every
        // friend-side helper goes through here rather than constructing its own.
        return friendChats.computeIfAbsent(room, r -> new MultiUserChat(friendConnection, r));
    }

    /** Adds the friend in the showing invitation dialog and presses its OK. */
    private static void inviteTheFriend() throws Exception {
        // The dialog opens asynchronously after the button click, so the wait comes before any
        // lookup inside it.
        ClientDriver.waitFor("the invitation dialog", () -> ClientDriver.findInWindows(InvitationPanel.class,
                p -> p.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            InvitationPanel panel = ClientDriver.findInWindows(InvitationPanel.class, p -> p.isShowing());
            // The first JList with entries is taken as the contact list. With a fresh account
            // whose only contact is the friend, index 0 is the friend.
            JList<?> roster = ClientDriver.find(panel, JList.class, l -> l.getModel().getSize() > 0);
            roster.setSelectedIndex(0);
            // "Add" moves the selected contact into the invitee list; the OK button is then
            // searched across all windows, so only one showing OK button is expected at this
            // point.
            ClientDriver.find(panel, AbstractButton.class, b -> Res.getString("add").equals(b.getText())).doClick();
            ClientDriver.findInWindows(AbstractButton.class,
                    b -> b.isShowing() && Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
    }

    /** A video room made with the group-chat dialog has the typed topic, and the invited friend may join it. */
    @Test
    public void videoRoomInviteeJoins() throws Exception {
        invitations.clear();
        // toStepTwo types "Video talk" into every editable field of step one, topic included,
        // which is what the final subject check relies on.
        GroupChatRoomCreator creator = toStepTwo("menuitem.groupChat.create", GroupChatRoomCreator.class, "Video talk");
        // Step two builds its components after the click on "next", so the video checkbox is
        // waited for before it is ticked.
        ClientDriver.waitFor("the video box", () -> button(creator, Res.getString("checkbox.vedio.room")) != null);
        ClientDriver.onEdt(() -> {
            button(creator, Res.getString("checkbox.vedio.room")).doClick();
            button(creator, Res.getString("create")).doClick();
            return null;
        });
        inviteTheFriend();
        String invitation = invitations.poll(30, TimeUnit.SECONDS);
        assertNotNull("the friend got no invitation", invitation);
        // The room id is not read from the dialog here, so the room JID is taken from the
        // invitation entry, up to its first space.
        String room = invitation.substring(0, invitation.indexOf(' '));
        MultiUserChat muc = friendChat(room);
        muc.join(friend);
        muc.leave();
        // Checked after the friend's join and leave, reading the subject through the friend's
        // connection.
        assertEquals("Video talk", MultiUserChat.getRoomInfo(friendConnection, room).getSubject());
    }

    /** The window of a room just made with the dialog shows what a member says there. */
    @Test
    public void createdRoomWindowShowsMessages() throws Exception {
        final String room = createRoom("Heard room");
        // onEdt returns the client's own MultiUserChat for the room. The membership grant then
        // runs off the event thread, so the friend can enter the members-only room in
        // friendSaysIn.
        ClientDriver.onEdt(() -> roomWindow(room).getActiveSession().getMultiUserChat())
                .grantMembership(ClientDriver.jid(friend));
        friendSaysIn(room, "hello new room");
    }

    /** The window of a group chat just made with the header menu's dialog shows what a member says there. */
    @Test
    public void createdGroupChatWindowShowsMessages() throws Exception {
        GroupChatRoomCreator creator = toStepTwo("menuitem.groupChat.create", GroupChatRoomCreator.class,
                "Heard group chat");
        // The JID is built before "create" is pressed, from the id the dialog already shows, plus
        // the conference service.
        final String room = creator.getRoomID() + "@conference." + ClientDriver.DOMAIN;
        ClientDriver.onEdt(() -> {
            button(creator, Res.getString("create")).doClick();
            return null;
        });
        // The window counts as open only once its active session carries a chat for this exact
        // room, per roomWindow.
        ClientDriver.waitFor("the room window of " + room, () -> roomWindow(room) != null);
        friendSaysIn(room, "hello new group chat");
    }

    /**
     * A room the friend makes the user a member of appears in the list (the server's push); a
     * double click joins it, and the window lists the user online, and the friend once, under its
     * room nickname, as it leaves and comes back. The member's room profile names the creator and
     * marks the friend as owner.
     */
    @Test
    public void joinRoomFromTheList() throws Exception {
        // The friend has already left this room, so it holds no occupants yet.
        final String room = friendsRoomWithUserAsMember("Join room");
        MultiUserChat muc = friendChat(room);
        // A nickname that differs from the account name, so the nickname lookups below prove the
        // window uses room nicknames.
        muc.join("guest" + friend);
        enterFromList(room);
        // Two occupants are the friend and the client's user, as seen from the friend's chat.
        ClientDriver.waitFor("the user in the room", () -> occupants(muc) == 2);
        // The user's own cell is looked up by the nickname the client's chat actually joined with.
        ClientDriver.waitFor("the user online in the window's list", () -> {
            GroupChatRoom window = roomWindow(room);
            ParticipantCell cell = window.getGroupChatParticipantList()
                    .lookupCellByNick(window.getActiveSession().getMultiUserChat().getNickname());
            return cell != null && cell.isOnline();
        });
        // The sequence runs online as "guest…", then offline after the leave, then online again as
        // "back…". Each step requires one cell found both by JID and by the current nickname, so a
        // rejoin must update the existing cell, not add one.
        friendListedOnce(room, "guest" + friend, true);
        muc.leave();
        friendListedOnce(room, "guest" + friend, false);
        muc.join("back" + friend);
        friendListedOnce(room, "back" + friend, true);

        // friendInMembersPage leaves the room profile dialog open on its member card, which the
        // checks below read.
        friendInMembersPage(room);
        // The creator is shown as the friend's full JID in some text component of the profile.
        ClientDriver.waitFor("the creator in the profile", () -> ClientDriver.findInWindows(JTextComponent.class,
                t -> ClientDriver.jid(friend).equals(t.getText())) != null);
        ClientDriver.onEdt(() -> {
            RoomCardMembers members = ClientDriver.findInWindows(RoomCardMembers.class, m -> m.isShowing());
            javax.swing.JTable table = ClientDriver.find(members, javax.swing.JTable.class, t -> true);
            // Column 0 of the friend's row holds a JLabel, and an icon there marks the owner; the
            // friend created the room, so it is its owner.
            assertNotNull("the owner's icon", ((javax.swing.JLabel) table.getModel().getValueAt(memberRow(), 0)).getIcon());
            // Disposed so later findInWindows calls for a showing RoomProfileDialog do not pick
            // this one up.
            ClientDriver.findInWindows(RoomProfileDialog.class, d -> d.isShowing()).dispose();
            return null;
        });
        muc.leave();
    }

    /** The friend has one cell in the room window's list, under this room nickname, online or offline. */
    private static void friendListedOnce(final String room, final String nick, final boolean online) throws Exception {
        // The message names the nickname and the expected state, so a timeout shows which step of
        // the sequence failed.
        ClientDriver.waitFor("the friend once in the window's list as " + nick + (online ? ", online" : ", offline"), () -> {
            GroupChatParticipantList list = roomWindow(room).getGroupChatParticipantList();
            ParticipantCell cell = list.lookupCellByJid(ClientDriver.jid(friend));
            // The JID lookup and the nickname lookup must return the same object, so a second cell
            // for the friend under the new nickname fails the check even when that cell is online.
            return cell != null && cell == list.lookupCellByNick(nick) && cell.isOnline() == online;
        });
    }

    /** Messages go both ways and the room window shows each one once. */
    @Test
    public void sendAndReceiveRoomMessages() throws Exception {
        final String room = friendsRoomWithUserAsMember("Talk room");
        final MultiUserChat muc = friendChat(room);
        // The friend is in the room before the user, so the user's entry later yields a presence
        // and the occupant count reaches two.
        muc.join(friend);
        enterFromList(room);
        ClientDriver.waitFor("the user in the room", () -> occupants(muc) == 2);
        // nextMessage(200) returns null once 200 ms pass with nothing new. The loop therefore ends
        // when the history and subject sent on entry stop arriving, and the later search only sees
        // new messages.
        while (muc.nextMessage(200) != null) {
            // the room's history and subject
        }

        // Sent after the drain, so the transcript check that follows is about live delivery, not
        // history.
        muc.sendMessage("hello from the friend");
        ClientDriver.waitFor("the friend's message in the room window",
                () -> transcript(room).contains("hello from the friend"));

        // An AtomicInteger so the anonymous listener can count while the assertion reads the total
        // after the event-thread block.
        final AtomicInteger sent = new AtomicInteger();
        ClientDriver.onEdt(() -> {
            GroupChatRoom window = roomWindow(room);
            // Registered before the send and keyed by the session's JID. The assertion right after
            // onEdt expects messageSent to have run by the time window.sendMessage returns.
            SparkManager.getChatManager().addGlobalMessageListener(window.getActiveSession().getJid(),
                    new MessageListener() {
                        public void messageReceived(SessionObject session, List<Object> messages) {
                        }

                        public void messageSent(SessionObject session, Object message) {
                            sent.incrementAndGet();
                        }
                    });
            window.getChatInputEditor().setText("hello from the user");
            window.sendMessage();
            return null;
        });
        assertEquals("the sent listeners are told once", 1, sent.get());
        Message received = null;
        // Loops for at most 30 seconds, waiting up to one second per call, and skips any message
        // whose body is not the user's text.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
            Message m = muc.nextMessage(1000);
            if (m != null && "hello from the user".equals(m.getBody())) {
                received = m;
                break;
            }
        }
        assertNotNull("the friend did not get the user's message", received);
        ClientDriver.waitFor("the user's message in the room window",
                () -> transcript(room).contains("hello from the user"));
        Thread.sleep(1000); // a second copy would come with the room's echo
        // Counting uses count, which also counts overlaps; a transcript holding "hello from the
        // user" twice gives 2, fails the check and prints the whole transcript as the message.
        String text = transcript(room);
        assertEquals(text, 1, count(text, "hello from the friend"));
        assertEquals(text, 1, count(text, "hello from the user"));
        muc.leave();
    }

    /** A member leaves a room through the list's menu: the server drops the membership and the list the room. */
    @Test
    public void leaveRoomFromTheList() throws Exception {
        final String room = friendsRoomWithUserAsMember("Leave room");
        // listMenu right-clicks the room's row and picks the exit item from the context menu.
        listMenu(room, Res.getString("menuItem.room.exit"));
        ClientDriver.waitFor("the room gone from the list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) == null);
        MultiUserChat muc = friendChat(room);
        // Reads the member list through the friend's chat, as owner, and fails if any affiliate
        // still has the user's JID.
        for (Iterator<Affiliate> it = muc.getMembers().iterator(); it.hasNext();) {
            assertFalse(ClientDriver.jid(user).equals(it.next().getJid()));
        }
    }

    /** The owner destroys a room through the list's menu, giving a reason. */
    @Test
    public void destroyRoomFromTheList() throws Exception {
        // A second room is made and then selected first, so the destroy action has to go by the
        // right-clicked row rather than the selection.
        final String other = friendsRoomWithUserAsMember("Room selected before");
        final String room = createRoom("Destroy room");
        ClientDriver.waitFor("the room in the list", () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        ClientDriver.onEdt(() -> selectCell(other));
        listMenu(room, Res.getString("menuItem.room.destory"));
        // The reason field is told apart by its class's simple name, being editable, and lying
        // outside the main window, which excludes the main window's own text fields.
        ClientDriver.waitFor("the reason dialog", () -> ClientDriver.findInWindows(JTextComponent.class,
                t -> t.isShowing() && t.isEditable() && t.getClass().getSimpleName().equals("FocusableTextField")
                        && !isInMainWindow(t)) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(JTextComponent.class, t -> t.isShowing() && t.isEditable()
                    && t.getClass().getSimpleName().equals("FocusableTextField") && !isInMainWindow(t))
                    .setText("no longer needed");
            ClientDriver.findInWindows(AbstractButton.class,
                    b -> b.isShowing() && Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the room gone from the list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) == null);
        // getRoomInfo must throw for a destroyed room; reaching the next line means the room is
        // still there, and the AssertionError is not caught by the XMPPException clause.
        try {
            MultiUserChat.getRoomInfo(friendConnection, room);
            throw new AssertionError("the room still exists");
        }
        catch (XMPPException expected) {
            // The error condition must be exactly item-not-found, so a failure of some other kind
            // does not pass as destruction.
            assertEquals("item-not-found", expected.getXMPPError().getCondition());
        }
        // The freed slot is the lowest free one: the next room takes the destroyed room's name.
        assertEquals(room, createRoom("Destroyed room's successor"));
    }

    /** The creation dialog does not go on to its second step without a description. */
    @Test
    public void creationNeedsADescription() throws Exception {
        ClientDriver.onEdt(() -> {
            // Opens the regular creation dialog directly rather than through the "new" menu; null
            // is passed as its argument.
            new RegularRoomCreator().invoke(null);
            return null;
        });
        ClientDriver.waitFor("the creation dialog",
                () -> ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            RegularRoomCreator creator = ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing());
            for (JTextComponent field : ClientDriver.findAll(creator, JTextComponent.class,
                    t -> t.isShowing() && t.isEditable())) {
                // Every editable field gets "No description" except the text area, which is
                // emptied, so only the description is missing.
                field.setText(field.getClass().getSimpleName().equals("FocusableTextArea") ? "" : "No description");
            }
            button(creator, Res.getString("next.step")).doClick();
            return null;
        });
        final String error = Res.getString("message.specify.description.error");
        // The error may appear as a label or as a text component, and text() reads both kinds;
        // other components give null and never match.
        ClientDriver.waitFor("the error", () -> ClientDriver.findInWindows(javax.swing.JComponent.class,
                c -> c.isShowing() && error.equals(text(c))) != null);
        // No "create" button on the still-open creator shows the dialog stayed on step one.
        assertNull(ClientDriver.onEdt(() -> button(ClientDriver.findInWindows(RegularRoomCreator.class,
                c -> c.isShowing()), Res.getString("create"))));
        ClientDriver.onEdt(() -> {
            // The error's own window is disposed first, then the creator is closed through its
            // close button, so no dialog leaks into later tests.
            javax.swing.SwingUtilities.getWindowAncestor(ClientDriver.findInWindows(javax.swing.JComponent.class,
                    c -> c.isShowing() && error.equals(text(c)))).dispose();
            button(ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()), Res.getString("close"))
                    .doClick();
            return null;
        });
        // Waits until no RegularRoomCreator shows, since createRoom and other tests look dialogs
        // up by class.
        ClientDriver.waitFor("the creation dialog closed",
                () -> ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()) == null);
    }

    /** The room profile's detail card changes the room's description on the server. */
    @Test
    public void editRoomProfile() throws Exception {
        final String room = createRoom("Profile room");
        // The room's cell must be listed before the profile is opened from the room window's
        // toolbar.
        ClientDriver.waitFor("the room in the list", () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        ClientDriver.onEdt(() -> {
            toolbarButton(roomWindow(room), Res.getString("message.view.group.chat.setting")).doClick();
            return null;
        });
        // The profile dialog opens asynchronously; its detail card is looked up only once it
        // shows.
        ClientDriver.waitFor("the profile", () -> ClientDriver.findInWindows(RoomCardDetail.class,
                c -> c.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            RoomCardDetail detail = ClientDriver.findInWindows(RoomCardDetail.class, c -> c.isShowing());
            detail.handleInitialize();
            // The description is the detail card's FocusableTextArea, found by class simple name.
            JTextComponent description = ClientDriver.find(detail, JTextComponent.class,
                    t -> t.getClass().getSimpleName().equals("FocusableTextArea"));
            description.setText("A new description");
            ClientDriver.findInWindows(AbstractButton.class,
                    b -> b.isShowing() && Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        // The server value is expected to carry "::" right after the typed text, the same "text::"
        // form friendsRoom writes for its descriptions.
        ClientDriver.waitFor("the new description on the server", () -> MultiUserChat
                .getRoomInfo(friendConnection, room).getDescription().startsWith("A new description::"));
    }

    /** The group-chat tab shows the group chats the user belongs to, not its "no group chats" card. */
    @Test
    public void groupChatTabShowsItsRooms() throws Exception {
        // Names with a leading "3" are used for rooms expected on the group-chat tab. The rest is
        // one random digit, the friend's name and nanoTime mod 1000, for example "3" + "4" +
        // friend + "817", which keeps repeated runs apart.
        final String room = "3" + (int) (Math.random() * 10) + friend + System.nanoTime() % 1000
                + "@conference." + ClientDriver.DOMAIN;
        MultiUserChat muc = friendChat(room);
        muc.join(friend);
        // The friend's own join creates the room; this configuration then makes it members-only
        // and persistent with a subject and description.
        Form form = muc.getConfigurationForm().createAnswerForm();
        form.setAnswer("muc#roomconfig_membersonly", true);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        form.setAnswer("muc#roomconfig_roomsubject", "Group chat tab");
        form.setAnswer("muc#roomconfig_roomdesc", "Group chat tab::");
        muc.sendConfigurationForm(form);
        // The user becomes a member, then the friend leaves, so the client learns of the room only
        // through the server.
        muc.grantMembership(ClientDriver.jid(user));
        muc.leave();
        ClientDriver.waitFor("the room in the group-chat list",
                () -> rooms().getGroupChatList().lookupRoomCell(room) != null);
        // The finally block switches back to the regular rooms category, because most later tests
        // look for showing cells in the regular list.
        try {
            category(Res.getString("label.rooms.groupChat"));
            // The cell exists before the switch; isShowing only turns true once the group-chat
            // category is displayed.
            ClientDriver.waitFor("the room's cell on the group-chat tab",
                    () -> rooms().getGroupChatList().lookupRoomCell(room).isShowing());
        }
        finally {
            category(Res.getString("label.rooms.rooms"));
        }
    }

    /** A room made with the dialog stays: one window with its session, listed under its topic, no "closed" tip. */
    @Test
    public void createdRoomStaysOpenUnderItsTopic() throws Exception {
        final String room = createRoom("Kept room");
        ClientDriver.waitFor("the room listed under its topic", () -> rooms().getRegularRoomList()
                .lookupRoomCell(room) != null
                && "Kept room".equals(rooms().getRegularRoomList().lookupRoomCell(room).getRoomName()));
        // The two-second pause gives a late removal time to arrive before the checks below.
        Thread.sleep(2000); // the server's "remove" of a room left at creation would come by now
        final String closed = Res.getString("message.destory.room.request");
        // Any showing label or text component starting with the "room closed" message fails the
        // test; text() makes other components count as no text.
        assertNull("a tip that the room was closed", ClientDriver.onEdt(() -> ClientDriver.findInWindows(
                javax.swing.JComponent.class, c -> c.isShowing() && text(c) != null && text(c).startsWith(closed))));
        assertEquals("Kept room", ClientDriver.onEdt(() -> rooms().getRegularRoomList().lookupRoomCell(room)
                .getRoomName()));
        // Counts GroupChatRoom components for this JID across every window, so a duplicate window
        // or tab for the same room fails the check.
        assertEquals(Integer.valueOf(1), ClientDriver.onEdt(() -> {
            int n = 0;
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                n += ClientDriver.findAll(w, GroupChatRoom.class, r -> room.equals(r.getJid())).size();
            }
            return n;
        }));
        // roomWindow needs the window's active session to hold the room's chat, so a window
        // without its session gives null here.
        assertNotNull("the window lost its session", ClientDriver.onEdt(() -> roomWindow(room)));
    }

    /** A discussion invites the contacts ticked in the dialog's contact tree. */
    @Test
    public void discussionInvitesTickedContacts() throws Exception {
        invitations.clear();
        DiscussRoomCreator creator = toStepTwo("menuitem.discuss.create", DiscussRoomCreator.class,
                "Discussion with the friend");
        ClientDriver.onEdt(() -> {
            javax.swing.JTree tree = ClientDriver.find(creator, javax.swing.JTree.class, t -> true);
            // The sentinel -1 stays if no row's node carries the friend's JID. Every tree row is
            // cast to CheckNode, so the tree is expected to hold only such nodes.
            int row = -1;
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object node = tree.getPathForRow(i).getLastPathComponent();
                if (ClientDriver.jid(friend).equals(((org.jivesoftware.ui.components.CheckNode) node)
                        .getAssociatedObject())) {
                    row = i;
                }
            }
            assertTrue("the friend is not in the contact tree", row >= 0);
            // Clicks the centre of the friend's row with a synthetic MOUSE_CLICKED event, which is
            // how the check is ticked here rather than through the node's model.
            Rectangle r = tree.getRowBounds(row);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            button(creator, Res.getString("create")).doClick();
            return null;
        });
        String invitation = invitations.poll(30, TimeUnit.SECONDS);
        assertNotNull("the friend got no invitation", invitation);
        // Discussion names are expected to start with "2", as regular ones start with "1" in
        // createRoomFromTheRoomsTab.
        assertTrue(invitation, invitation.startsWith("2"));
        // The server lists a new room once it is configured: the cell shows its description.
        final String room = invitation.substring(0, invitation.indexOf(' '));
        // The cell's description must equal the typed text; toStepTwo wrote it into every field.
        ClientDriver.waitFor("the discussion listed with its description", () -> {
            RoomCell cell = rooms().getDiscussRoomList().lookupRoomCell(room);
            return cell != null && "Discussion with the friend".equals(cell.getRoomDescription());
        });
        // The window's header must show the description as a visible label, found by its text.
        ClientDriver.waitFor("the description in the discussion window's header", () -> roomWindow(room) != null
                && ClientDriver.find(roomWindow(room), javax.swing.JLabel.class,
                        l -> l.isShowing() && "Discussion with the friend".equals(l.getText())) != null);
    }

    /**
     * A room found by the search shows its profile with its creator. Invited by the owner (as an
     * owner answers a request to join), the user accepts: the room's window lists the user, names the
     * user's lines and still hears the room after a garbage collection.
     */
    @Test
    public void roomFromSearchJoinedByInvitation() throws Exception {
        // The friend stays in the room after creating it, and later invites the user from this
        // same cached chat.
        final String room = friendsRoom("Searched room");
        ClientDriver.onEdt(() -> {
            // The search button is located within the workspace by its text.
            ClientDriver.find(SparkManager.getWorkspace(), AbstractButton.class,
                    b -> b.isShowing() && Res.getString("search").equals(b.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the search window", () -> searchWindow() != null);
        try {
            ClientDriver.onEdt(() -> {
                // The room search tab is taken by position: the second rollover tab icon of the
                // search window.
                ClientDriver.findAll(searchWindow(), org.jivesoftware.ui.components.tabPane.rollover.RolloverTabIcon.class,
                        i -> true).get(1).doClick();
                return null;
            });
            ClientDriver.waitFor("the room search", () -> ClientDriver.find(searchWindow(),
                    org.jivesoftware.sparkimpl.search.room.SearchRoomByIdOption.class, o -> o.isShowing()) != null);
            ClientDriver.onEdt(() -> {
                org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption option = ClientDriver.find(searchWindow(),
                        org.jivesoftware.sparkimpl.search.room.SearchRoomByIdOption.class, o -> o.isShowing());
                // parseName leaves the local part of the room JID, which is what the id search
                // takes.
                option.getSearchField().setText(org.jivesoftware.smack.util.StringUtils.parseName(room));
                ClientDriver.find(option, org.jivesoftware.sparkimpl.search.basic.button.SearchButton.class, b -> true)
                        .doClick();
                return null;
            });
            ClientDriver.waitFor("the room found", () -> ClientDriver.find(searchWindow(),
                    org.jivesoftware.sparkimpl.search.room.SearchResultRoomItem.class, i -> i.isShowing()) != null);
            ClientDriver.onEdt(() -> {
                javax.swing.JComponent item = ClientDriver.find(searchWindow(),
                        org.jivesoftware.sparkimpl.search.room.SearchResultRoomItem.class, i -> i.isShowing());
                // The item shows its actions while the pointer is over it.
                item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0,
                        5, 5, 0, false));
                // The profile button has no text to match, so it is found by its tooltip.
                ClientDriver.find(item, AbstractButton.class, b -> b.isShowing()
                        && Res.getString("label.viewGroupOfProfile").equals(b.getToolTipText())).doClick();
                return null;
            });
            ClientDriver.waitFor("the room's profile", () -> ClientDriver.findInWindows(RoomBrowser.class,
                    w -> w.isShowing()) != null);
            ClientDriver.onEdt(() -> {
                RoomBrowser browser = ClientDriver.findInWindows(RoomBrowser.class, w -> w.isShowing());
                // The room browser names the creator by the friend's bare account name.
                assertNotNull("the creator", ClientDriver.find(browser, javax.swing.JLabel.class,
                        l -> friend.equals(l.getText())));
                browser.dispose();
                return null;
            });
        }
        finally {
            // The search window is shut down even after a failed step, so later tests do not find
            // its buttons among showing windows.
            ClientDriver.onEdt(() -> {
                searchWindow().shutdown();
                return null;
            });
        }
        MultiUserChat muc = friendChat(room);
        // An invitation from the owner, as a reply to a join request would be; the client shows it
        // with an accept button.
        muc.invite(ClientDriver.jid(user), "welcome");
        String accept = Res.getString("accept");
        ClientDriver.waitFor("the invitation", () -> ClientDriver.findInWindows(AbstractButton.class,
                b -> b.isShowing() && accept.equals(b.getText())) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(AbstractButton.class, b -> b.isShowing() && accept.equals(b.getText())).doClick();
            return null;
        });
        // Two occupants in the friend's view means the acceptance really entered the room.
        ClientDriver.waitFor("the user in the room", () -> occupants(muc) == 2);
        // A collection and finalization now, after the join, check that the client keeps what its
        // room needs alive; the exchange of messages below would fail if the room stopped being
        // heard.
        System.gc();
        System.runFinalization();
        // The room must also be listed, which it is only once the server reports the user's
        // membership.
        ClientDriver.waitFor("the room in the regular room list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        enterFromList(room);
        // The nickname the client joins rooms with is read from the status bar, on the event
        // thread.
        String nick = ClientDriver.onEdt(() -> SparkManager.getWorkspace().getStatusBar().getNickName());
        ClientDriver.waitFor("the user in the window's list",
                () -> roomWindow(room).getGroupChatParticipantList().lookupCellByNick(nick) != null);
        muc.sendMessage("after the collection");
        ClientDriver.onEdt(() -> {
            roomWindow(room).getChatInputEditor().setText("from the user");
            roomWindow(room).sendMessage();
            return null;
        });
        // The user's own lines are labelled as nickname followed by the account name in
        // parentheses.
        ClientDriver.waitFor("both lines in the window", () -> transcript(room).contains("after the collection")
                && transcript(room).contains(nick + "(" + user + ")"));
        muc.leave();
    }

    /**
     * Through the room card's member list the owner makes a member an admin on the server ("Set
     * room admin", within the panel's row), then removes the member, present in the room.
     */
    @Test
    public void setAdminThenRemoveMemberFromRoomCard() throws Exception {
        final String room = createRoom("Remove member");
        // The client's own chat, taken from the room window's session, is used for the membership
        // grant and for the admin check below.
        final MultiUserChat own = ClientDriver.onEdt(() -> roomWindow(room).getActiveSession().getMultiUserChat());
        own.grantMembership(ClientDriver.jid(friend));
        friendInMembersPage(room);
        // clickForTheFriend returns the label it clicked so its placement can be checked.
        javax.swing.JLabel admin = clickForTheFriend(Res.getString("menuitem.set.room.admin"));
        try {
            // The label's bottom edge must lie within its parent's height; beyond that, the label
            // would be cut off below its row.
            assertTrue("the label within its row", admin.getY() + admin.getHeight() <= admin.getParent().getHeight());
            // getAffiliatesByAdmin is polled for the "admin" list through the owner's chat until
            // the friend's JID appears in it.
            ClientDriver.waitFor("the friend an admin on the server", () -> ConferenceServiceHelper.getInstance()
                    .getAffiliatesByAdmin("admin", own).stream().anyMatch(a -> ClientDriver.jid(friend).equals(a.getJid())));
        }
        finally {
            // The profile is disposed even on failure, since removeTheFriend opens a new one and
            // looks it up by class.
            ClientDriver.onEdt(() -> {
                ClientDriver.findInWindows(RoomProfileDialog.class, d -> d.isShowing()).dispose();
                return null;
            });
        }
        removeTheFriend(room);
    }

    /** Removal still finds a member who comes after a join request for the room. */
    @Test
    public void removeMemberAfterAJoinRequest() throws Exception {
        final String room = createRoom("Remove after request");
        // askToJoin sends the request as the friend and returns the owner's dialog; cancelling it
        // leaves the friend a non-member, so removeTheFriend must grant membership itself.
        final java.awt.Window request = askToJoin(room, "may I come in");
        ClientDriver.onEdt(() -> {
            button(request, Res.getString("cancel")).doClick();
            return null;
        });
        removeTheFriend(room);
    }

    /** Removal still finds a member who comes after the room's information was viewed from the list. */
    @Test
    public void removeMemberAfterViewingRoomInformation() throws Exception {
        final String room = createRoom("Remove after viewing");
        ClientDriver.waitFor("the room in the regular room list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        // Opens the room information view from the context menu of the room's row.
        listMenu(room, Res.getString("menuitem.view.room.info"));
        ClientDriver.waitFor("the room information", () -> ClientDriver.findInWindows(
                org.jivesoftware.spark.ui.conferences.RoomBrowser.class, d -> d.isShowing()) != null);
        // The room browser is closed before removal so only the profile dialog shows when members
        // are looked up.
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(org.jivesoftware.spark.ui.conferences.RoomBrowser.class, d -> d.isShowing())
                    .dispose();
            return null;
        });
        removeTheFriend(room);
    }

    /** Hovering a room's avatar in the list shows its popup; a click on the room's name there opens its information. */
    @Test
    public void roomInformationFromTheHoverPopup() throws Exception {
        final String room = friendsRoomWithUserAsMember("Hovered room");
        // Selecting the cell gives its bounds through the list's selected index.
        final JList<?> list = ClientDriver.onEdt(() -> selectCell(room));
        try {
            ClientDriver.onEdt(() -> {
                Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
                // The entry point lies over the avatar, at half the icon's width from the row's
                // left edge, and vertically centred in the row.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0,
                        r.x + rooms().getRegularRoomList().lookupRoomCell(room).getIcon().getWidth() / 2,
                        r.y + r.height / 2, 0, false));
                return null;
            });
            // The popup is a single shared instance, so its item is compared below to be sure it
            // shows this room.
            final RoomInfoWindow popup = RoomInfoWindow.getInstance();
            final String title = ClientDriver.onEdt(() -> rooms().getRegularRoomList().lookupRoomCell(room).getTabTitle());
            // The popup must hold this room's cell and show a visible label with the cell's tab
            // title.
            ClientDriver.waitFor("the room's name in its popup", () -> popup.getItem() == rooms().getRegularRoomList()
                    .lookupRoomCell(room) && ClientDriver.find(popup.getMainPanel(), JLabel.class,
                            l -> l.isShowing() && title.equals(l.getText())) != null);
            ClientDriver.onEdt(() -> {
                JLabel name = ClientDriver.find(popup.getMainPanel(), JLabel.class,
                        l -> title.equals(l.getText()));
                // A synthetic click on the room's name label in the popup opens the room's
                // information.
                name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
        }
        finally {
            ClientDriver.onEdt(() -> {
                // A pointer exit at negative coordinates, outside the list, is sent even on
                // failure, so the popup does not stay up for later tests.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0,
                        -5, -5, 0, false));
                return null;
            });
        }
        ClientDriver.waitFor("the room information", () -> ClientDriver.findInWindows(RoomBrowser.class,
                d -> d.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(RoomBrowser.class, d -> d.isShowing()).dispose();
            return null;
        });
    }

    /** Browsing the conference service lists two of the friend's rooms that have the same topic, each its own row. */
    @Test
    public void serviceBrowserListsRoomsOfTheSameTopic() throws Exception {
        // Both rooms get the same topic and stay occupied by the friend until the finally block.
        final String first = friendsRoom("Twin topic");
        final String second = friendsRoom("Twin topic");
        for (String room : new String[] {first, second}) {
            // Only public rooms are listed by the service.
            Form form = friendChat(room).getConfigurationForm().createAnswerForm();
            form.setAnswer("muc#roomconfig_publicroom", true);
            friendChat(room).sendConfigurationForm(form);
        }
        // The group-chat tab shows one of two labels depending on its state; either opens the
        // service browser.
        final String join = Res.getString("label.groupChat.would.join.one");
        final String browse = Res.getString("label.groupChat.would.browse.one");
        try {
            category(Res.getString("label.rooms.groupChat"));
            ClientDriver.onEdt(() -> {
                JLabel label = ClientDriver.find(rooms().getGroupChatList(), JLabel.class,
                        l -> l.isShowing() && (join.equals(l.getText()) || browse.equals(l.getText())));
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            // Each row's column 1 is mapped back to a room object through the browser, and the
            // rows must cover both JIDs. A missing object adds null, which never matches.
            ClientDriver.waitFor("both rooms listed in the browser", () -> {
                ConferenceRoomBrowser browser = ClientDriver.findInWindows(ConferenceRoomBrowser.class,
                        b -> b.isShowing());
                JTable table = browser == null ? null
                        : ClientDriver.find(browser, JTable.class, t -> true);
                Set<String> listed = new HashSet<>();
                // table is null while the browser is not yet showing; the loop then ends at once
                // and the check simply fails that round.
                for (int row = 0; table != null && row < table.getRowCount(); row++) {
                    RoomObject o = browser.getRoomObjectByName(
                            (String) table.getValueAt(row, 1));
                    listed.add(o == null ? null : o.getJid());
                }
                return listed.contains(first) && listed.contains(second);
            });
        }
        finally {
            // The browser's window is disposed and the regular category restored even on failure,
            // then the friend leaves both rooms.
            ClientDriver.onEdt(() -> {
                ConferenceRoomBrowser browser = ClientDriver.findInWindows(ConferenceRoomBrowser.class,
                        b -> b.isShowing());
                if (browser != null) {
                    SwingUtilities.getWindowAncestor(browser).dispose();
                }
                return null;
            });
            category(Res.getString("label.rooms.rooms"));
            friendChat(first).leave();
            friendChat(second).leave();
        }
    }

    /** The friend joins the room; the owner removes the friend through the room card's member list. */
    private static void removeTheFriend(final String room) throws Exception {
        // The client's own chat grants the membership, since the room was made through the client
        // and the user owns it.
        MultiUserChat own = ClientDriver.onEdt(() -> roomWindow(room).getActiveSession().getMultiUserChat());
        own.grantMembership(ClientDriver.jid(friend));
        MultiUserChat muc = friendChat(room);
        muc.join("guest" + friend);
        // Two occupants means the client's user and the friend; after removal the count must drop
        // to one.
        ClientDriver.waitFor("the friend in the room",
                () -> MultiUserChat.getRoomInfo(friendConnection, room).getOccupantsCount() == 2);
        friendInMembersPage(room);
        clickForTheFriend(Res.getString("menuitem.remove.from.room"));
        try {
            // Smack 3.2.1 misses its own kick in the server's answer (two status codes): the room tells.
            ClientDriver.waitFor("the friend removed from the room",
                    () -> MultiUserChat.getRoomInfo(friendConnection, room).getOccupantsCount() == 1);
        }
        finally {
            // The profile dialog is disposed even if the removal check timed out.
            ClientDriver.onEdt(() -> {
                ClientDriver.findInWindows(RoomProfileDialog.class, d -> d.isShowing()).dispose();
                return null;
            });
        }
    }

    /** Selects the friend's row in the showing member list and clicks the action label with this text. */
    private static javax.swing.JLabel clickForTheFriend(final String text) throws Exception {
        // Runs wholly on the event thread and returns the label it clicked.
        return ClientDriver.onEdt(() -> {
            RoomCardMembers members = ClientDriver.findInWindows(RoomCardMembers.class, m -> m.isShowing());
            javax.swing.JTable table = ClientDriver.find(members, javax.swing.JTable.class, t -> true);
            // Selects the friend's single row; memberRow is a model row, used here as the view
            // row.
            table.setRowSelectionInterval(memberRow(), memberRow());
            // The action label is found by its text within the member card and must be showing.
            javax.swing.JLabel label = ClientDriver.find(members, javax.swing.JLabel.class,
                    l -> l.isShowing() && text.equals(l.getText()));
            label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    5, 5, 1, false, MouseEvent.BUTTON1));
            return label;
        });
    }

    /** Opens the room's profile from its window and shows its member list, the friend listed. */
    private static void friendInMembersPage(final String room) throws Exception {
        ClientDriver.onEdt(() -> {
            // The profile opens from the room window's toolbar button, found by its tooltip.
            toolbarButton(roomWindow(room), Res.getString("message.view.group.chat.setting")).doClick();
            return null;
        });
        ClientDriver.waitFor("the profile", () -> ClientDriver.findInWindows(RoomProfileDialog.class,
                d -> d.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            // The profile's card list is taken as the JList with exactly four entries; index 1
            // selects the member card.
            ClientDriver.find(ClientDriver.findInWindows(RoomProfileDialog.class, d -> d.isShowing()), JList.class,
                    l -> l.getModel().getSize() == 4).setSelectedIndex(1);
            return null;
        });
        // The member list loads after the card is shown, so the friend's row is waited for.
        ClientDriver.waitFor("the friend in the member list", () -> memberRow() >= 0);
    }

    /** The row of the friend in the showing room card's member list, or -1. */
    private static int memberRow() {
        // Null when no member card shows, and then the loop is skipped and -1 comes back.
        RoomCardMembers members = ClientDriver.findInWindows(RoomCardMembers.class, m -> m.isShowing());
        javax.swing.JTable table = members == null ? null : ClientDriver.find(members, javax.swing.JTable.class,
                t -> true);
        for (int row = 0; table != null && row < table.getModel().getRowCount(); row++) {
            // Column 1 holds a JLabel with the member's bare name; any other value is skipped.
            Object id = table.getModel().getValueAt(row, 1);
            if (id instanceof javax.swing.JLabel && friend.equals(((javax.swing.JLabel) id).getText())) {
                return row;
            }
        }
        return -1;
    }

    private static org.jivesoftware.sparkimpl.search.basic.UserSearchDialog searchWindow() {
        // Scans every window for a showing user search dialog and returns null when none shows,
        // which waitFor uses to detect its opening.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof org.jivesoftware.sparkimpl.search.basic.UserSearchDialog && w.isShowing()) {
                return (org.jivesoftware.sparkimpl.search.basic.UserSearchDialog) w;
            }
        }
        return null;
    }

    /** Clicks a category button of the rooms tab. */
    private static void category(final String text) throws Exception {
        ClientDriver.onEdt(() -> {
            // The category button is matched by its exact text within the rooms panel.
            ClientDriver.find(rooms(), AbstractButton.class, b -> text.equals(b.getText())).doClick();
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------

    private static RoomPanel rooms() {
        // The rooms panel of the contact list; most list lookups start from here.
        return SparkManager.getWorkspace().getContactList().getRoomsPanel();
    }

    /** Presses the rooms tab's "new" button and picks the item of its menu. */
    private static void chooseNew(String item) throws Exception {
        ClientDriver.onEdt(() -> {
            // Matched by its text and showing state, so the button is found only while the rooms
            // tab is displayed.
            AbstractButton newRoom = ClientDriver.find(rooms(), AbstractButton.class,
                    b -> b.isShowing() && Res.getString("label.rooms.creation").equals(b.getText()));
            // A dispatched mouse click rather than doClick, so the press goes to the button's
            // mouse listeners, which open the "new" menu.
            newRoom.dispatchEvent(new MouseEvent(newRoom, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    5, 5, 1, false));
            return null;
        });
        clickMenu(item);
    }

    /** The friend joins the room and speaks there; the room's window shows it. */
    private static void friendSaysIn(final String room, final String text) throws Exception {
        MultiUserChat muc = friendChat(room);
        // The friend joins under its plain name before speaking and leaves after the window shows
        // the line.
        muc.join(friend);
        muc.sendMessage(text);
        ClientDriver.waitFor("the friend's message in the room's window", () -> transcript(room).contains(text));
        muc.leave();
    }

    /**
     * Opens a creation dialog from the rooms tab's "new" menu, types the text into its fields and
     * goes on to its second step.
     */
    private static <T extends AbstractRoomCreationDialog> T toStepTwo(String item, Class<T> type, String text)
            throws Exception {
        chooseNew(Res.getString(item));
        ClientDriver.waitFor("the creation dialog", () -> ClientDriver.findInWindows(type, c -> c.isShowing()) != null);
        // The dialog found here is kept and handed back, so later steps act on this instance.
        T creator = ClientDriver.onEdt(() -> ClientDriver.findInWindows(type, c -> c.isShowing()));
        ClientDriver.onEdt(() -> {
            // The same text goes into every editable field of step one.
            for (JTextComponent field : ClientDriver.findAll(creator, JTextComponent.class,
                    t -> t.isShowing() && t.isEditable())) {
                field.setText(text);
            }
            button(creator, Res.getString("next.step")).doClick();
            return null;
        });
        // Step two counts as reached once a showing "create" button exists on this creator.
        ClientDriver.waitFor("step 2", () -> button(creator, Res.getString("create")) != null);
        return creator;
    }

    /** Creates a regular room through the rooms tab: "new", "create room", topic, description, next, create. */
    private static String createRoom(final String subject) throws Exception {
        // Opens the regular creation dialog through the rooms tab's "new" menu.
        chooseNew(Res.getString("menuitem.room.create"));
        ClientDriver.waitFor("the creation dialog",
                () -> ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()) != null);
        // A one-element array lets the event-thread block hand the room id out of the lambda.
        final String[] name = new String[1];
        ClientDriver.onEdt(() -> {
            RegularRoomCreator creator = ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing());
            // The id is read before "create" is pressed; the room JID is built from it afterward.
            name[0] = creator.getRoomID();
            for (JTextComponent field : ClientDriver.findAll(creator, JTextComponent.class,
                    t -> t.isShowing() && t.isEditable())) {
                // The text area gets "subject, described" and every other field the bare subject,
                // so the subject and description checks can tell them apart.
                field.setText(field.getClass().getSimpleName().equals("FocusableTextArea")
                        ? subject + ", described" : subject);
            }
            button(creator, Res.getString("next.step")).doClick();
            return null;
        });
        // Step two appears asynchronously; the creator is looked up anew each poll.
        ClientDriver.waitFor("step 2", () -> button(
                ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()), Res.getString("create")) != null);
        ClientDriver.onEdt(() -> {
            button(ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()), Res.getString("create"))
                    .doClick();
            return null;
        });
        // Rooms made this way sit on the conference service of ClientDriver.DOMAIN.
        final String room = name[0] + "@conference." + ClientDriver.DOMAIN;
        try {
            ClientDriver.waitFor("the room window of " + room, () -> roomWindow(room) != null);
            ClientDriver.waitFor("the creation dialog closed",
                    () -> ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing()) == null);
        }
        catch (AssertionError e) {
            // A dialog left open would be taken for the next test's.
            ClientDriver.onEdt(() -> {
                // Only a creator still showing is disposed, through its enclosing window, before
                // the failure is rethrown.
                RegularRoomCreator left = ClientDriver.findInWindows(RegularRoomCreator.class, c -> c.isShowing());
                if (left != null) {
                    javax.swing.SwingUtilities.getWindowAncestor(left).dispose();
                }
                return null;
            });
            throw e;
        }
        return room;
    }

    /** The friend makes a members-only regular room (named as the program names them) with the user as member. */
    private static String friendsRoomWithUserAsMember(String subject) throws Exception {
        // friendsRoom leaves the friend inside; the grant makes the user a member and the friend
        // then leaves.
        final String room = friendsRoom(subject);
        MultiUserChat muc = friendChat(room);
        muc.grantMembership(ClientDriver.jid(user));
        muc.leave();
        // The client learns of the room only from the server, so this waits until the regular list
        // shows it.
        ClientDriver.waitFor("the room in the regular room list",
                () -> rooms().getRegularRoomList().lookupRoomCell(room) != null);
        return room;
    }

    /** The friend makes a members-only regular room (named as the program names them) and stays in it. */
    private static String friendsRoom(String subject) throws Exception {
        // Names take the same form as in groupChatTabShowsItsRooms, starting with "1" like the
        // regular rooms made by the dialog, for example "1" + "7" + friend + "302".
        final String room = "1" + (int) (Math.random() * 10) + friend + System.nanoTime() % 1000
                + "@conference." + ClientDriver.DOMAIN;
        MultiUserChat muc = friendChat(room);
        // Joining a new room creates it on Prosody (Smack 3.2.1's create() misreads its answer).
        muc.join(friend);
        // The join above created the room; this form configures it members-only and persistent,
        // with the subject and a "subject::" description.
        Form form = muc.getConfigurationForm().createAnswerForm();
        form.setAnswer("muc#roomconfig_membersonly", true);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        form.setAnswer("muc#roomconfig_roomsubject", subject);
        form.setAnswer("muc#roomconfig_roomdesc", subject + "::");
        muc.sendConfigurationForm(form);
        return room;
    }

    /** Double-clicks the room's cell in the regular room list and waits for its window. */
    private static void enterFromList(final String room) throws Exception {
        // Selection first, so the row's bounds can be read through the selected index.
        ClientDriver.onEdt(() -> {
            JList<?> list = selectCell(room);
            Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
            // A click count of 2 at a point just inside the row's corner is what makes this a
            // double click.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        ClientDriver.waitFor("the room window of " + room, () -> roomWindow(room) != null);
    }

    /** Opens the room cell's context menu and clicks an item of it. */
    private static void listMenu(final String room, String item) throws Exception {
        ClientDriver.onEdt(() -> {
            // The right-click lands on the room's row, whichever row was selected before.
            RegularRoomListPanel panel = rooms().getRegularRoomList();
            JList<?> list = ClientDriver.find(panel, JList.class, l -> true);
            // Selects the room only when nothing is selected yet.
            if (list.getSelectedValue() == null) {
                list.setSelectedValue(panel.lookupRoomCell(room), true);
            }
            int index = 0;
            // Walks the model until it meets the room's cell, so the room must already be listed;
            // the callers wait for that first.
            while (list.getModel().getElementAt(index) != panel.lookupRoomCell(room)) {
                index++;
            }
            Rectangle r = list.getCellBounds(index, index);
            // A right-button release flagged as a popup trigger over the row opens the context
            // menu.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        clickMenu(item);
    }

    /**
     * Called on the event thread; the selected cell also scrolls into view.
     */
    private static JList<?> selectCell(String room) {
        RegularRoomListPanel panel = rooms().getRegularRoomList();
        JList<?> list = ClientDriver.find(panel, JList.class, l -> true);
        list.setSelectedValue(panel.lookupRoomCell(room), true);
        return list;
    }

    private static void clickMenu(final String text) throws Exception {
        // The menu opens asynchronously, so the item is waited for by its showing text.
        ClientDriver.waitFor("the menu item " + text, () -> ClientDriver.findInWindows(JMenuItem.class,
                m -> m.isShowing() && text.equals(m.getText())) != null);
        ClientDriver.onEdt(() -> {
            JMenuItem item = ClientDriver.findInWindows(JMenuItem.class, m -> m.isShowing() && text.equals(m.getText()));
            item.doClick();
            // Clearing the selected path closes the menu, so its items no longer show and cannot
            // match a later lookup.
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    /**
     * Gives null for a null root, which lets waits poll before a dialog exists.
     */
    private static AbstractButton button(java.awt.Component root, String text) {
        return root == null ? null : ClientDriver.find(root, AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText()));
    }

    private static AbstractButton toolbarButton(GroupChatRoom room, String tip) {
        // Toolbar buttons carry no text, so they are found by tooltip.
        return ClientDriver.find(room.getToolBar(), AbstractButton.class,
                b -> b.isShowing() && tip.equals(b.getToolTipText()));
    }

    private static GroupChatRoom roomWindow(String room) {
        // A window counts only when its active session holds a chat for exactly this room JID; a
        // window without a session or chat is skipped.
        return ClientDriver.findInWindows(GroupChatRoom.class, r -> r.getActiveSession() != null
                && r.getActiveSession().getMultiUserChat() != null
                && room.equals(r.getActiveSession().getMultiUserChat().getRoom()));
    }

    private static String transcript(String room) throws Exception {
        GroupChatRoom window = roomWindow(room);
        // Gives an empty string while the window is missing, so contains checks stay false and
        // waits keep polling.
        return window == null ? "" : window.getTranscriptWindow().getText();
    }

    private static int occupants(MultiUserChat muc) {
        int n = 0;
        // The update step calls next(), so the loop counts every occupant; an empty room gives 0.
        for (Iterator<String> it = muc.getOccupants(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    private static int count(String text, String part) {
        int n = 0;
        // Searches again from one past each match, so overlaps count: count("aaa", "aa") finds 0
        // and 1 and gives 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    private static String text(javax.swing.JComponent c) {
        // Labels and text components give their text; any other component gives null.
        return c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
    }

    private static boolean isInMainWindow(java.awt.Component c) {
        // True only when the component's window is the main window, which the reason dialog lookup
        // excludes.
        return javax.swing.SwingUtilities.getWindowAncestor(c) == SparkManager.getMainWindow();
    }

    /** A request to join reaches the owner; the owner's accept makes the asker a member who may join. */
    @Test
    public void joinRequestAcceptedByTheOwner() throws Exception {
        final String room = createRoom("Request room");
        // Cleared after createRoom so the invitation polled later is the owner's answer to this
        // request.
        invitations.clear();
        final java.awt.Window dialog = askToJoin(room, "let me in please");
        ClientDriver.onEdt(() -> {
            // Pressing OK in the owner's dialog accepts the request; the friend must then receive
            // an invitation.
            button(dialog, Res.getString("ok")).doClick();
            return null;
        });
        friendInvitedJoins(room, "the friend got no answer");
    }

    /** The friend asks to join the room, as a room search result's request does; returns the owner's dialog. */
    private static java.awt.Window askToJoin(String room, final String reason) throws Exception {
        // A set request to the domain asking to subscribe to the room, with the room as both JID
        // and receiver and the given reason.
        RoomSubscriptionIQ request = new RoomSubscriptionIQ();
        request.setType(IQ.Type.SET);
        request.setTo(ClientDriver.DOMAIN);
        request.setSubscriptionType("SUBSCRIBE");
        request.setJid(room);
        request.setReceiver(room);
        request.setReason(reason);
        friendConnection.sendPacket(request);
        // The owner's dialog is recognized by a showing text component holding the exact reason.
        ClientDriver.waitFor("the request shown to the owner", () -> ClientDriver.findInWindows(JTextComponent.class,
                t -> t.isShowing() && reason.equals(t.getText())) != null);
        // The window around that text component is returned so callers can press OK or Cancel in
        // it.
        return ClientDriver.onEdt(() -> javax.swing.SwingUtilities.getWindowAncestor(ClientDriver.findInWindows(
                JTextComponent.class, t -> t.isShowing() && reason.equals(t.getText()))));
    }
}
