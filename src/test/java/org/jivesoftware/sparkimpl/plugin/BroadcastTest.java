/*
 * Drives a running client, logged in as a fresh user, against two other accounts held open over
 * separate XMPP connections, to check broadcasts, buzzes and screenshots end to end. Setup makes
 * the two accounts contacts of the user through a short-lived connection of the user's own, then
 * starts the client and waits until the contacts show in its list. Each contact connection has a
 * collector of every Message it receives, which tests read to see what the client sent. Tests on
 * received alerts instead send from a contact connection and poll the client's state until it
 * matches. The collectors and connections are shared by all tests and never emptied, so the
 * helpers skip messages until one matches.
 */
package org.jivesoftware.sparkimpl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.messageBox.MessageSource;
import org.jivesoftware.sparkimpl.extension.screenShot.TempScreen;
import org.jivesoftware.sparkimpl.plugin.alerts.BuzzPacket;
import org.jivesoftware.sparkimpl.plugin.alerts.SparkToaster;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.emoticons.RoomEditorBar;
import org.jivesoftware.ui.components.labels.ChatTempImage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alerts: a broadcast to the contacts and one received, a buzz sent from a chat and one
 * received, and a screenshot taken from a chat into its input.
 */
public class BroadcastTest {

    /**
     * Account names from ClientDriver.newAccount; ClientDriver.jid turns each into the address
     * used in packets and in the client's lookups.
     */
    private static String user;
    private static String friend;
    private static String otherFriend;
    private static XMPPConnection friendConnection;
    private static XMPPConnection otherFriendConnection;
    /**
     * Each holds every Message that reaches its contact from setup onward, across all tests, so a
     * read may first meet messages left by an earlier test.
     */
    private static PacketCollector friendMessages;
    private static PacketCollector otherFriendMessages;

    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        otherFriend = ClientDriver.newAccount();
        friendConnection = ClientDriver.loginOther(friend);
        otherFriendConnection = ClientDriver.loginOther(otherFriend);
        // The roster entries are made on a separate connection for the user, which is closed
        // before the client logs in with the same account.
        XMPPConnection own = ClientDriver.loginOther(user);
        for (String contact : new String[] {friend, otherFriend}) {
            own.getRoster().createEntry(ClientDriver.jid(contact), contact, new String[] {"Friends"});
            // Waits until the entry exists and its status is null, that is, no subscription
            // request is still pending, before the next contact is added.
            ClientDriver.waitFor("the subscription accepted",
                    () -> own.getRoster().getEntry(ClientDriver.jid(contact)) != null
                            && own.getRoster().getEntry(ClientDriver.jid(contact)).getStatus() == null);
        }
        own.disconnect();
        // Created before the client logs in, so nothing the client sends after login can be
        // missed.
        friendMessages = friendConnection.createPacketCollector(new PacketTypeFilter(Message.class));
        otherFriendMessages = otherFriendConnection.createPacketCollector(new PacketTypeFilter(Message.class));
        ClientDriver.startAndLogin(user);
        // Only the second contact added is awaited, as the last entry to reach the list.
        ClientDriver.waitFor("the contacts in the list",
                () -> SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(otherFriend)) != null);
    }

    @AfterClass
    public static void logout() {
        friendConnection.disconnect();
        otherFriendConnection.disconnect();
    }

    @Test
    public void broadcastGoesToTheContacts() throws Exception {
        // F6 on the workspace.
        ClientDriver.onEdt(() -> {
            // Calls the workspace's showBroadcast action directly with a null event instead of
            // pressing the key.
            SparkManager.getWorkspace().getActionMap().get("showBroadcast").actionPerformed(null);
            return null;
        });
        // The broadcast window is found as the first editable text area in any window; the same
        // lookup runs again on the event thread to fill it in.
        ClientDriver.waitFor("the broadcast window",
                () -> ClientDriver.findInWindows(JTextArea.class, t -> t.isEditable()) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(JTextArea.class, t -> t.isEditable()).setText("meeting at ten");
            // The send button is matched by its localized label.
            ClientDriver.findInWindows(AbstractButton.class,
                    b -> Res.getString("button.send").equals(b.getText())).doClick();
            return null;
        });
        // Each contact gets its own copy, both sent as headline messages.
        Message toFriend = nextMessage(friendMessages, "meeting at ten");
        Message toOther = nextMessage(otherFriendMessages, "meeting at ten");
        assertEquals(Message.Type.headline, toFriend.getType());
        assertEquals(Message.Type.headline, toOther.getType());
    }

    @Test
    public void receivedBroadcastIsInTheMessageBox() throws Exception {
        Message broadcast = new Message(ClientDriver.jid(user), Message.Type.headline);
        broadcast.setBody("the office closes early");
        friendConnection.sendPacket(broadcast);
        ClientDriver.waitFor("the broadcast in the message box", () -> {
            // The match needs both the sender's address and the body, since broadcasts from other
            // tests may also be in the list.
            for (MessageSource source : MessageBoxManager.getInstance().getMessageBroadcas()) {
                if (source.getJid().equals(ClientDriver.jid(friend))
                        && "the office closes early".equals(source.getMessageline())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void buzzFromAChatReachesTheContact() throws Exception {
        final ChatRoom room = openChat(friend);
        ClientDriver.onEdt(() -> {
            buzzButton(room).doClick();
            return null;
        });
        ClientDriver.waitFor("the buzz at the contact", () -> {
            // Drains the friend's collector, skipping broadcasts or other messages left by earlier
            // tests, until a packet carries the buzz extension in the Spark namespace.
            for (Packet p; (p = friendMessages.pollResult()) != null; ) {
                if (p.getExtension("buzz", "http://www.jivesoftware.com/spark") != null) {
                    return true;
                }
            }
            return false;
        });
        // Reads the whole transcript on the event thread, from offset 0 to the document's length.
        String transcript = ClientDriver.onEdt(
                () -> room.getTranscriptWindow().getDocument().getText(0, room.getTranscriptWindow().getDocument().getLength()));
        assertTrue(transcript, transcript.contains(Res.getString("message.buzz.sent")));
        // After one buzz the button stays disabled.
        assertTrue(!buzzButton(room).isEnabled());
    }

    @Test
    public void receivedBuzzShowsANotice() throws Exception {
        // The toaster check only holds with buzzes turned on in the local preferences.
        assertTrue(SettingsManager.getLocalPreferences().isBuzzEnabled());
        // A chat message with no body, carrying only the buzz extension.
        Message buzz = new Message(ClientDriver.jid(user), Message.Type.chat);
        buzz.addExtension(new BuzzPacket());
        otherFriendConnection.sendPacket(buzz);
        // No chat with the sender is open: a toaster tells of the buzz.
        ClientDriver.waitFor("the buzz toaster", () -> {
            // Scans every top-level window for a showing toaster whose title is the localized buzz
            // title.
            for (Window window : Window.getWindows()) {
                if (window instanceof SparkToaster && window.isShowing()
                        && Res.getString("title.buzz").equals(((SparkToaster) window).getTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void screenshotGoesIntoTheChatInput() throws Exception {
        final ChatRoom room = openChat(friend);
        // PNG files in the download directory are counted before and after, to show the capture
        // wrote exactly one.
        File downloads = new File(SettingsManager.getLocalPreferences().getDownloadDir());
        downloads.mkdirs();
        final int before = countImages(downloads);
        // Ctrl+Q in the chat input.
        ClientDriver.onEdt(() -> {
            room.getChatInputEditor().getActionMap().get("screenShot").actionPerformed(null);
            return null;
        });
        ClientDriver.waitFor("the capture surface", () -> ClientDriver.findInWindows(TempScreen.class, t -> true) != null);
        ClientDriver.onEdt(() -> {
            TempScreen screen = ClientDriver.findInWindows(TempScreen.class, t -> true);
            // Press at (100,100), then drag and release at (300,250), select an area 300-100 = 200
            // wide and 250-100 = 150 high, the size checked on the saved image.
            mouse(screen, MouseEvent.MOUSE_PRESSED, 100, 100, 1);
            mouse(screen, MouseEvent.MOUSE_DRAGGED, 300, 250, 1);
            mouse(screen, MouseEvent.MOUSE_RELEASED, 300, 250, 1);
            // A double click in the chosen area takes it.
            mouse(screen, MouseEvent.MOUSE_CLICKED, 200, 200, 2);
            return null;
        });
        ClientDriver.waitFor("the image in the chat input",
                () -> ClientDriver.find(room.getChatInputEditor(), ChatTempImage.class, i -> true) != null);
        assertEquals(before + 1, countImages(downloads));
        File saved = null;
        // Picks the newest PNG by modification time; on equal times the one listed later wins,
        // since the test is >=.
        for (File f : downloads.listFiles()) {
            if (f.getName().endsWith(".png") && (saved == null || f.lastModified() >= saved.lastModified())) {
                saved = f;
            }
        }
        BufferedImage image = ImageIO.read(saved);
        assertNotNull(image);
        assertEquals(200, image.getWidth());
        assertEquals(150, image.getHeight());
    }

    /**
     * Opens the chat through the chat manager on the event thread, waits until its room exists and
     * is showing, and returns that room.
     */
    private static ChatRoom openChat(final String contact) throws Exception {
        final String jid = ClientDriver.jid(contact);
        ClientDriver.onEdt(() -> {
            SparkManager.getChatManager().activateChat(new UserObject(jid, contact, contact, ContacterType.DEFAULT));
            return null;
        });
        ClientDriver.waitFor("the chat", () -> SparkManager.getChatManager().getChatRoom(jid) != null
                && SparkManager.getChatManager().getChatRoom(jid).isShowing());
        return SparkManager.getChatManager().getChatRoom(jid);
    }

    /** The chat's buzz button, which has no text or tip to find it by. */
    private static AbstractButton buzzButton(ChatRoom room) throws Exception {
        RoomEditorBar bar = ClientDriver.find(room, RoomEditorBar.class, b -> true);
        // Reads RoomEditorBar's private buzzButton field by reflection; renaming that field makes
        // this throw NoSuchFieldException.
        Field field = RoomEditorBar.class.getDeclaredField("buzzButton");
        field.setAccessible(true);
        return (AbstractButton) field.get(bar);
    }

    /**
     * Takes messages from the collector, waiting up to 30 seconds for each, and returns the first
     * whose body equals the text; a 30-second gap ends the search with an AssertionError. The cast
     * holds because the collector's filter admits only Message packets.
     */
    private static Message nextMessage(PacketCollector collector, String body) {
        for (Packet p; (p = collector.nextResult(30000)) != null; ) {
            if (body.equals(((Message) p).getBody())) {
                return (Message) p;
            }
        }
        throw new AssertionError("No message \"" + body + "\"");
    }

    /**
     * Builds a left-button mouse event at the given point and dispatches it straight to the
     * capture surface; only drag events carry BUTTON1_DOWN_MASK, as a real drag holds the button
     * down.
     */
    private static void mouse(TempScreen screen, int id, int x, int y, int clicks) {
        int modifiers = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        screen.dispatchEvent(new MouseEvent(screen, id, System.currentTimeMillis(), modifiers, x, y, clicks, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Counts files whose names end in .png; listFiles gives null for a missing or unreadable
     * directory, which counts as zero.
     */
    private static int countImages(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".png")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void receivedBroadcastIsFiledOnce() throws Exception {
        Message broadcast = new Message(ClientDriver.jid(user), Message.Type.headline);
        broadcast.setBody("fire drill at noon");
        otherFriendConnection.sendPacket(broadcast);
        // Finds the first broadcast entry from otherFriend; it is called both off and on the event
        // thread.
        Callable<MessageSource> shown = () -> MessageBoxManager.getInstance().getMessageBroadcas().stream()
                .filter(s -> s.getJid().equals(ClientDriver.jid(otherFriend))).findFirst().orElse(null);
        ClientDriver.waitFor("the broadcast in the message box", () -> shown.call() != null);
        // Both filings happen in one step on the event thread: the box counts what it got once.
        assertEquals(1, ClientDriver.onEdt(shown).getMessages().size());

        // Read from the message box, it shows once in the chat and stays once in the broadcasts'
        // transcript.
        ClientDriver.onEdt(() -> {
            // Reads the entry from the box with the argument false, which the test expects to put
            // the broadcast into the chat with otherFriend.
            shown.call().handleReadMessage(false);
            return null;
        });
        ClientDriver.waitFor("the broadcast in the chat", () -> SparkManager.getChatManager().getChatRoom(ClientDriver.jid(otherFriend)) != null
                && text(SparkManager.getChatManager().getChatRoom(ClientDriver.jid(otherFriend))).contains("fire drill at noon"));
        String chat = ClientDriver.onEdt(() -> text(SparkManager.getChatManager().getChatRoom(ClientDriver.jid(otherFriend))));
        // The wait above proved the text is present, so equal first and last positions mean it
        // appears exactly once.
        assertEquals(chat.indexOf("fire drill at noon"), chat.lastIndexOf("fire drill at noon"));
        // Waits a fixed second before reading the transcript file, so a write made after the chat
        // showed the text can land first.
        Thread.sleep(1000);
        // The broadcasts' transcript is read as UTF-8 and checked the same way, with the file's
        // text as the failure message.
        String saved = new String(Files.readAllBytes(ChatTranscripts.getTranscriptFile(MessageBoxManager.BROADCAST_TRANSCRIPT).toPath()),
                StandardCharsets.UTF_8);
        assertEquals(saved, saved.indexOf("fire drill at noon"), saved.lastIndexOf("fire drill at noon"));
        // Closes the chat and waits until the manager drops it, since receivedBuzzShowsANotice
        // expects no open chat with otherFriend.
        ClientDriver.onEdt(() -> {
            ((ChatRoomImpl) SparkManager.getChatManager().getChatRoom(ClientDriver.jid(otherFriend))).getCloseButton().doClick();
            return null;
        });
        ClientDriver.waitFor("the chat closed", () -> SparkManager.getChatManager().getChatRoom(ClientDriver.jid(otherFriend)) == null);
    }

    /**
     * The transcript window's plain text, used for the once-only check.
     */
    private static String text(ChatRoom room) {
        return room.getTranscriptWindow().getText();
    }
}
