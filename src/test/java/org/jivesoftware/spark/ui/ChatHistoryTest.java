/*
 * Drives the running client through its history features with one fresh user and one contact, and
 * checks what the history panels, the message manager and the stored transcripts show. The class
 * setup creates both accounts and subscribes them over a plain connection. It then starts the
 * program logged in as the user and seeds the contact's transcript with five back-dated messages.
 * It also has the contact create a persistent, members-only room that has a transcript entry of
 * its own. The tests share that state in name order: c_ trims the seeded transcript that a_
 * searched, d_ works in the message manager window that b_ opened, and e_ counts pages over what
 * c_ left.
 */
package org.jivesoftware.spark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.room.info.ChatHistoryPanel;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.user.UserManagerWindow;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.sparkimpl.preference.messageRecordSafe.MessageRecordRemovePanel;
import org.jivesoftware.sparkimpl.preference.messageRecordSafe.MessageRecordSafePreference;
import org.jivesoftware.ui.components.CheckNode;
import org.jivesoftware.ui.components.IconTree;
import org.jivesoftware.ui.components.emoticons.RoomEditorBar;
import org.jivesoftware.ui.components.panes.HistoryPageScanner;
import org.jivesoftware.sparkimpl.preference.PreferencesTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The local chat history beyond one chat: searching it over longer ranges, deleting its older
 * messages from the history security page, and the message manager's contact view and import.
 * The methods run in name order on one logged-in program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatHistoryTest {

    /**
     * One day in milliseconds, 86,400,000. The long factor keeps daysAgo * DAY in long arithmetic:
     * for 500 days that is 43,200,000,000, which is past the int range.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static String user;
    private static String friend;
    private static String room;
    /**
     * The friend's own Smack connection, open for the whole class, so the tests can send chat and
     * headline messages as the friend; it also owns the room. logout closes it.
     */
    private static XMPPConnection other;

    /**
     * Runs once before the tests, so every test finds the program logged in, the friend in the
     * Friends group, the seeded transcript and the room.
     */
    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        other = ClientDriver.loginOther(friend);
        // The roster entry is made on a separate connection of the user's, and that connection is
        // dropped before the program starts, so the program finds the friend already in its roster
        // at login.
        XMPPConnection mine = ClientDriver.loginOther(user);
        mine.getRoster().createEntry(ClientDriver.jid(friend), friend, new String[] {"Friends"});
        // A non-null entry with a null status means the entry exists and has no subscription
        // request still pending.
        ClientDriver.waitFor("the subscription accepted", () -> mine.getRoster().getEntry(ClientDriver.jid(friend)) != null
                && mine.getRoster().getEntry(ClientDriver.jid(friend)).getStatus() == null);
        mine.disconnect();
        ClientDriver.startAndLogin(user);
        ClientDriver.waitFor("the friend in the contact list",
                () -> SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(friend)) != null);

        // The friend's history: messages 10, 60, 200 and 500 days old, and one of today.
        for (int days : new int[] {500, 200, 60, 10, 0}) {
            // Each message is dated through a delay extension. This puts the seeded messages at
            // the ages that a_'s range searches and c_'s three-month deletion assert on. The loop
            // adds them oldest first.
            SparkManager.getMessageManager().addToTranscript(ClientDriver.jid(friend), message(days, "range word " + days), false);
        }

        // A regular room of the friend's (named as the program names them) with the user as member, and its history.
        room = "10" + friend + "@conference." + ClientDriver.DOMAIN;
        // The friend creates and configures the room, grants the user membership and then leaves.
        // Because the room is persistent it outlives that departure, so it can still show in the
        // user's room list.
        MultiUserChat muc = new MultiUserChat(other, room);
        muc.join(friend);
        Form form = muc.getConfigurationForm().createAnswerForm();
        form.setAnswer("muc#roomconfig_membersonly", true);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        muc.sendConfigurationForm(form);
        muc.grantMembership(ClientDriver.jid(user));
        muc.leave();
        ClientDriver.waitFor("the room in the room list", () -> ConferenceServiceHelper.getInstance().lookupRoomCell(room) != null);
        // One message dated a day ago, stored under the room's address; b_ expects it under the
        // room's leaf in the message manager.
        SparkManager.getMessageManager().addToTranscript(room, message(1, "room word"), false);
    }

    @AfterClass
    public static void logout() {
        // Null when login failed before the friend's connection was made.
        if (other != null) {
            other.disconnect();
        }
    }

    @Test
    public void a_historySearchOverLongerRanges() throws Exception {
        ChatRoomImpl room = ChatTest.openChat(friend);
        ClientDriver.onEdt(() -> {
            ((AbstractButton) ChatTest.field(ClientDriver.find(room, RoomEditorBar.class, b -> true), "history")).doClick();
            return null;
        });
        ChatHistoryPanel panel = (ChatHistoryPanel) room.getRoomDetails().lookupDetailPanel("HISTORY");
        // The message dated today marks the default history view as loaded.
        ClientDriver.waitFor("the history shown", () -> panel.isShowing() && text(panel).contains("range word 0"));
        HistoryPageScanner scanner = panel.getPageScanner();
        // The date picker's "search range" link shows the search row; its OK button is in sight.
        ClientDriver.onEdt(() -> {
            scanner.enableSearchRange(true);
            return null;
        });
        ClientDriver.waitFor("the search row laid out", () -> ((JPanel) ChatTest.field(scanner, "searchRange")).isShowing());
        ClientDriver.onEdt(() -> {
            JPanel searchRange = (JPanel) ChatTest.field(scanner, "searchRange");
            // Validating the parent lays the row out before its bounds are read, so the OK
            // button's position is checked after layout.
            searchRange.getParent().validate();
            AbstractButton ok = ClientDriver.find(searchRange, AbstractButton.class, b -> Res.getString("ok").equals(b.getText()));
            assertTrue(ok.getBounds() + " in " + searchRange.getSize(),
                    SwingUtilities.isRectangleContainingRectangle(new Rectangle(searchRange.getSize()), ok.getBounds()));
            return null;
        });

        // Each call sets a range, searches for "range word" and returns the ages it finds, always
        // in ascending order. Only "all" is expected to include today's message, and only "all"
        // reaches the 500-day one; three months stops short of the 200-day message.
        assertEquals("[10, 60]", search(scanner, panel, "comboBox.date.range.last.three.month").toString());
        assertEquals("[10, 60, 200]", search(scanner, panel, "comboBox.date.range.last.year").toString());
        assertEquals("[0, 10, 60, 200, 500]", search(scanner, panel, "comboBox.date.range.all").toString());
    }

    @Test
    public void b_messageManagerShowsTheContactsTranscriptAndTheBroadcasts() throws Exception {
        // A headline from the friend, expected to be kept in the transcript named "broadcast" and
        // not in the friend's chat transcript.
        Message broadcast = new Message(ClientDriver.jid(user), Message.Type.headline);
        broadcast.setBody("a broadcast");
        other.sendPacket(broadcast);
        File broadcasts = ChatTranscripts.getTranscriptFile("broadcast");
        // The file is read whole as UTF-8 on every poll until the body appears.
        ClientDriver.waitFor("the broadcast kept", () -> broadcasts.exists()
                && new String(Files.readAllBytes(broadcasts.toPath()), StandardCharsets.UTF_8).contains("a broadcast"));
        // The message manager button has no text of its own, so it is found by its tooltip, among
        // showing buttons in all windows.
        AbstractButton manager = ClientDriver.onEdt(() -> ClientDriver.findInWindows(AbstractButton.class,
                b -> b.isShowing() && Res.getString("system.menuitem.user.manager").equals(b.getToolTipText())));
        ClientDriver.onEdt(() -> {
            manager.doClick();
            return null;
        });
        ClientDriver.waitFor("the message manager", () -> managerWindow() != null);
        clickLeaf(ClientDriver.jid(friend));
        // The manager holds one history panel; it stays the same object while different leaves are
        // selected.
        ChatHistoryPanel panel = ClientDriver.onEdt(() -> ClientDriver.find(managerWindow(), ChatHistoryPanel.class, p -> true));
        ClientDriver.waitFor("the friend's transcript in the manager", () -> panel.isShowing()
                && text(panel).contains("range word 500") && text(panel).contains("range word 0"));
        // Swing paints the panel only as wide and high as its getWidth and getHeight: in the window maximized by
        // its own button, the panel's buttons (More, the pager) lie within that.
        ClientDriver.onEdt(() -> {
            // Maximizing, validating and measuring all run in one event-thread task, so the bounds
            // are read after the new layout.
            ClientDriver.find(managerWindow(), AbstractButton.class, b -> Res.getString("tooltip.max").equals(b.getToolTipText()))
                    .doClick();
            managerWindow().validate();
            Rectangle painted = new Rectangle(panel.getWidth(), panel.getHeight());
            for (AbstractButton b : ClientDriver.findAll(panel, AbstractButton.class, c -> c.isShowing())) {
                // Button bounds are relative to each button's own parent, so they are converted
                // into the panel's coordinates before they are compared with its painted area.
                Rectangle r = SwingUtilities.convertRectangle(b.getParent(), b.getBounds(), panel);
                assertTrue(r + " in " + painted, painted.contains(r));
            }
            return null;
        });
        // The broadcasts leaf's associated object is the string "broadcast", which leaf matches by
        // equals.
        clickLeaf("broadcast");
        ClientDriver.waitFor("the broadcasts in the manager", () -> text(panel).contains("a broadcast"));
        // From the root's table, a room's leaf shows the room's conversation.
        ClientDriver.onEdt(() -> {
            JTree tree = ClientDriver.find(managerWindow(), IconTree.class, t -> true).getTree();
            // Selecting the root and then clicking swaps the history panel for the root's table,
            // so the panel stops showing. The room leaf is then clicked from that state.
            tree.setSelectionPath(new TreePath(tree.getModel().getRoot()));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
            return null;
        });
        ClientDriver.waitFor("the root's table", () -> !panel.isShowing());
        clickLeaf(room);
        ClientDriver.waitFor("the room's conversation in the manager", () -> panel.isShowing() && text(panel).contains("room word"));
    }

    @Test
    public void c_deleteOlderMessagesKeepsTheRest() throws Exception {
        PreferencesTest.open();
        // Opens the preferences and shows the message-record page through the shared
        // PreferencesTest helpers.
        PreferencesTest.showPage(3, 2, MessageRecordSafePreference.class);
        ClientDriver.onEdt(() -> {
            MessageRecordRemovePanel page = ClientDriver.find(SparkManager.getPreferenceManager().getPreferenceDialog(),
                    MessageRecordRemovePanel.class, p -> p.isShowing());
            ClientDriver.find(page, AbstractButton.class, b -> Res.getString("button.deleting").equals(b.getText())).doClick();
            return null;
        });
        String older = Res.getString("messageRecordRemovePanel.ContentPanel.partDeletRadioButton");
        ClientDriver.waitFor("the delete dialog", () -> ClientDriver.findInWindows(JRadioButton.class,
                b -> b.isShowing() && older.equals(b.getText())) != null);
        ClientDriver.onEdt(() -> {
            JRadioButton part = ClientDriver.findInWindows(JRadioButton.class, b -> b.isShowing() && older.equals(b.getText()));
            // Later lookups are scoped to the delete dialog, so combo boxes and OK buttons in
            // other windows cannot match.
            Window dialog = SwingUtilities.getWindowAncestor(part);
            part.doClick();
            ClientDriver.find(dialog, JComboBox.class, c -> true).setSelectedItem(
                    Res.getString("messageRecordRemovePanel.ContentPanel.threemonths"));
            ClientDriver.find(dialog, AbstractButton.class, b -> Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        // The transcript is read straight after the OK click has returned, with no wait, so the
        // deletion must be finished by then.
        List<String> kept = new ArrayList<String>();
        for (Message message : ChatTranscripts.getCurrentChatTranscript(ClientDriver.jid(friend)).getMessages()) {
            kept.add(message.getBody());
        }
        // Messages older than three months (500 and 200 days) are gone; the rest keep their stored
        // order, oldest first.
        assertEquals("[range word 60, range word 10, range word 0]", kept.toString());
    }

    @Test
    public void d_messageManagerImportsATranscriptFile() throws Exception {
        String contact = ClientDriver.jid("imported");
        File dir = Files.createTempDirectory("import").toFile();
        // The file is named after a contact address. The test later reads the transcript under
        // that same address, so the import is expected to take the contact from the file name.
        File file = new File(dir, contact + ".xml");
        File notOne = new File(dir, "notes.xml");
        StringBuilder lines = new StringBuilder();
        // One message's XML per line, dated 30, 20 and 5 days back.
        for (int days : new int[] {30, 20, 5}) {
            lines.append(message(days, "imported " + days).toXML()).append("\n");
        }
        Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(notOne.toPath(), "just some notes\n".getBytes(StandardCharsets.UTF_8));

        // Relies on the message manager window from b_ still showing; managerWindow finds it again
        // here.
        ClientDriver.onEdt(() -> {
            ClientDriver.find(managerWindow(), AbstractButton.class,
                    b -> Res.getString("button.msgMgr.impexp").equals(b.getText())).doClick();
            return null;
        });
        String history = Res.getString("label.user.data.import.history");
        ClientDriver.waitFor("the import wizard", () -> ClientDriver.findInWindows(JCheckBox.class,
                b -> b.isShowing() && history.equals(b.getText())) != null);
        // The wizard window scopes the later lookups, so buttons and fields elsewhere are not
        // matched.
        Window wizard = ClientDriver.onEdt(() -> SwingUtilities.getWindowAncestor(
                ClientDriver.findInWindows(JCheckBox.class, b -> b.isShowing() && history.equals(b.getText()))));
        ClientDriver.onEdt(() -> {
            ClientDriver.find(wizard, JCheckBox.class, b -> history.equals(b.getText())).doClick();
            pressNext(wizard);
            // The third way: from a chosen file.
            ClientDriver.findAll(wizard, JRadioButton.class, b -> b.isShowing()).get(2).doClick();
            ClientDriver.find(wizard, JTextField.class, f -> f.isShowing()).setText(file.getPath());
            pressNext(wizard);
            return null;
        });
        // Res fills the count into the label text; three lines in the file should give a count of
        // 3 and the done message.
        assertTrue(ClientDriver.onEdt(() -> showingLabel(wizard, Res.getString("label.user.data.import.record.count", 3))
                && showingLabel(wizard, Res.getString("message.user.data.import.record.done"))));
        List<String> bodies = new ArrayList<String>();
        for (Message message : ChatTranscripts.getCurrentChatTranscript(contact).getMessages()) {
            bodies.add(message.getBody());
        }
        // The imported messages are kept in the file's order.
        assertEquals("[imported 30, imported 20, imported 5]", bodies.toString());

        // Again, with a file that is no transcript.
        ClientDriver.onEdt(() -> {
            // The button is matched by a literal caption, not through Res.
            ClientDriver.find(wizard, AbstractButton.class, b -> b.isShowing() && "再次导入".equals(b.getText())).doClick();
            pressNext(wizard);
            ClientDriver.find(wizard, JTextField.class, f -> f.isShowing()).setText(notOne.getPath());
            pressNext(wizard);
            return null;
        });
        assertTrue(ClientDriver.onEdt(() -> showingLabel(wizard, Res.getString("label.user.data.import.record.count", 0))
                && showingLabel(wizard, Res.getString("message.user.data.import.record.failed"))));
        // No transcript is made under the rejected file's base name.
        assertFalse(ChatTranscripts.getTranscriptFile("notes").exists());

        // Again, with the emoticons ticked too: the history is still imported.
        String both = ClientDriver.jid("both");
        File bothFile = new File(dir, both + ".xml");
        Files.write(bothFile.toPath(), (message(1, "both 1").toXML() + "\n").getBytes(StandardCharsets.UTF_8));
        ClientDriver.onEdt(() -> {
            // The history box is not clicked in this run, so its tick from the first run is
            // expected to carry over; only the emoticons box is added.
            ClientDriver.find(wizard, AbstractButton.class, b -> b.isShowing() && "再次导入".equals(b.getText())).doClick();
            ClientDriver.find(wizard, JCheckBox.class, b -> Res.getString("label.user.data.import.emoticons").equals(b.getText()))
                    .doClick();
            pressNext(wizard);
            ClientDriver.find(wizard, JTextField.class, f -> f.isShowing()).setText(bothFile.getPath());
            pressNext(wizard);
            return null;
        });
        bodies.clear();
        for (Message message : ChatTranscripts.getCurrentChatTranscript(both).getMessages()) {
            bodies.add(message.getBody());
        }
        assertEquals("[both 1]", bodies.toString());
    }

    @Test
    public void e_remoteHistoryShowsTheLocalPagersPage() throws Exception {
        ChatRoomImpl room = ChatTest.openChat(friend);
        // These 60 join the three messages c_ kept, giving 63. With 50 to a page the local pager
        // shows them as two pages, which the wait below expects.
        for (int i = 1; i <= 60; i++) {
            Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
            message.setBody("remote " + i);
            other.sendPacket(message);
        }
        // The trailing newline makes the match end at a whole body, so "remote 6" and similar
        // prefixes cannot satisfy it.
        ClientDriver.waitFor("the messages received", () -> room.getTranscriptWindow().getText().contains("remote 60\n"));
        ChatTest.openHistory(room);
        ChatHistoryPanel panel = (ChatHistoryPanel) room.getRoomDetails().lookupDetailPanel("HISTORY");
        ClientDriver.waitFor("the local history on its last page", () -> panel.isShowing() && text(panel).contains("remote 60\n")
                && panel.getPageScanner().getTotal() == 2);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(panel, JToggleButton.class, b -> Res.getString("label.remote").equals(b.getText())).doClick();
            return null;
        });
        // The server numbers its pages of 50 as the local pager does: page 2 holds messages 51 to 60.
        ClientDriver.waitFor("the server's page", () -> panel.getPageScanner().getTotal() == 1 && text(panel).contains("remote 51\n")
                && text(panel).contains("remote 60\n"));
        // Message 50 would sit on the server's first page, so it must not show with the second.
        assertFalse(text(panel).contains("remote 50\n"));
    }

    // Helpers.

    /** Clicks the message manager's tree leaf of a contact, or of the broadcasts ("broadcast"). */
    private static void clickLeaf(String object) throws Exception {
        // Sets the selection straight to the leaf, then dispatches a single click at a fixed
        // point. The handler is therefore expected to act on the current selection rather than on
        // the point clicked.
        ClientDriver.onEdt(() -> {
            JTree tree = ClientDriver.find(managerWindow(), IconTree.class, t -> true).getTree();
            // Searches the whole tree from the root; the leaf matched is the first whose
            // associated object equals the given string.
            CheckNode leaf = leaf((CheckNode) tree.getModel().getRoot(), object);
            tree.setSelectionPath(new TreePath(leaf.getPath()));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Builds a chat message from the friend to the user, dated daysAgo days back through a delay
     * extension so it keeps that time when stored; 0 gives the current time.
     */
    private static Message message(int daysAgo, String body) {
        Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
        message.setFrom(ClientDriver.jid(friend));
        message.setBody(body);
        message.addExtension(new DelayInformation(new Date(System.currentTimeMillis() - daysAgo * DAY)));
        return message;
    }

    /** Searches the history for "range word" over a range, and returns the ages of what it shows. */
    private static List<Integer> search(HistoryPageScanner scanner, ChatHistoryPanel panel, String range) throws Exception {
        return ClientDriver.onEdt(() -> {
            JPanel searchRange = (JPanel) ChatTest.field(scanner, "searchRange");
            // The range is given as a resource key and selected by its translated text.
            ClientDriver.find(searchRange, JComboBox.class, c -> true).setSelectedItem(Res.getString(range));
            ClientDriver.find(searchRange, JTextField.class, f -> true).setText("range word");
            // The ages are read in the same event-thread task as the OK click, so the search must
            // fill the panel before doClick returns.
            ClientDriver.find(searchRange, AbstractButton.class, b -> Res.getString("ok").equals(b.getText())).doClick();
            List<Integer> ages = new ArrayList<Integer>();
            for (int days : new int[] {0, 10, 60, 200, 500}) {
                // The newline ends the match at the end of a body, so each age matches only as a
                // whole number.
                if (text(panel).contains("range word " + days + "\n")) {
                    ages.add(days);
                }
            }
            return ages;
        });
    }

    /**
     * Reads the panel's transcript text directly, with no thread switch; callers either are on the
     * event thread or are polling.
     */
    private static String text(ChatHistoryPanel panel) {
        return panel.getTranscriptWindow().getText();
    }

    /**
     * Returns the first showing message manager window, or null while none shows; the wait in b_
     * polls this.
     */
    private static UserManagerWindow managerWindow() {
        for (Window window : Window.getWindows()) {
            if (window instanceof UserManagerWindow && window.isShowing()) {
                return (UserManagerWindow) window;
            }
        }
        return null;
    }

    /**
     * Depth-first search that compares each node's associated object with the string; it returns
     * null when no node matches.
     */
    private static CheckNode leaf(CheckNode node, String jid) {
        if (jid.equals(node.getAssociatedObject())) {
            return node;
        }
        for (Enumeration<?> children = node.children(); children.hasMoreElements(); ) {
            CheckNode found = leaf((CheckNode) children.nextElement(), jid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The wizard's Next button (its text is not in the bundles). */
    private static void pressNext(Window wizard) {
        // Only a showing button is matched, so the Next of the wizard's current page is pressed.
        ClientDriver.find(wizard, AbstractButton.class, b -> b.isShowing() && "下一步".equals(b.getText())).doClick();
    }

    /**
     * True when a showing label in the wizard has exactly this text.
     */
    private static boolean showingLabel(Window wizard, String text) {
        return ClientDriver.find(wizard, JLabel.class, l -> l.isShowing() && text.equals(l.getText())) != null;
    }
}
