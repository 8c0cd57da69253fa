/*
 * Drives the running client through one-to-one chats with two contacts whose sides are plain Smack
 * connections. Sends are made from the program by clicking its widgets and checked on the peer
 * connection; messages from the peers are checked in the program's transcript, message box and
 * stored history. The class setup creates three accounts, subscribes the user to both friends on a
 * throwaway connection, then starts the program logged in as the user. The tests depend on each
 * other in name order: later ones look for text that earlier ones sent, e_ leaves no chat open for
 * f_, and j_ counts the messages already kept for the second friend. openChat, openHistory and
 * field are package-visible for reuse by ChatHistoryTest.
 */
package org.jivesoftware.spark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.extension.ChatFontExtension;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.extension.EmoctionExtension;
import org.jivesoftware.ui.components.emoticons.RoomEditorBar;
import org.jivesoftware.ui.components.panes.HistoryPageScanner;
import org.jivesoftware.ui.container.theme.FontModel;
import org.jivesoftware.ui.container.theme.FontSet;
import org.jivesoftware.spark.core.manager.NotificationsEngine;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.messageBox.MessageSource;
import org.jivesoftware.spark.ui.room.info.ChatHistoryPanel;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.plugin.alerts.BuzzPacket;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.sparkimpl.preference.PreferenceDialog;
import org.jivesoftware.sparkimpl.preference.regular.RegularPreference;
import org.jivesoftware.sparkimpl.preference.PreferencesTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One-to-one chat as a user runs it: open a chat from the contact list, send and receive (with
 * the chat open and closed; with fonts, emoticons and images), typing notices, buzz, tabs and
 * closing, the local transcript, its history pages and search, disabled chats. The other side is
 * a plain Smack connection. The methods run in name order on one logged-in program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {

    private static String user;
    private static String friend;
    private static String friend2;
    private static XMPPConnection other;
    /**
     * Each friend's own connection, used to send as that friend and to collect what the program
     * sends; logout closes both.
     */
    private static XMPPConnection other2;

    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        friend2 = ClientDriver.newAccount();
        other = ClientDriver.loginOther(friend);
        other2 = ClientDriver.loginOther(friend2);
        XMPPConnection mine = ClientDriver.loginOther(user);
        // Subscribes the user to each friend in turn, waiting for each subscription to be accepted
        // before the next begins.
        for (String f : new String[] {friend, friend2}) {
            mine.getRoster().createEntry(ClientDriver.jid(f), f, new String[] {"Friends"});
            ClientDriver.waitFor("the subscription accepted",
                    () -> mine.getRoster().getEntry(ClientDriver.jid(f)) != null
                            && mine.getRoster().getEntry(ClientDriver.jid(f)).getStatus() == null);
        }
        // Dropped before the program logs in, so the program finds both friends already in its
        // roster.
        mine.disconnect();
        ClientDriver.startAndLogin(user);
        ClientDriver.waitFor("the friends in the contact list",
                () -> SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(friend)) != null
                        && SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(friend2)) != null);
    }

    @AfterClass
    public static void logout() {
        if (other != null) {
            other.disconnect();
        }
        if (other2 != null) {
            other2.disconnect();
        }
    }

    @Test
    public void a_openChatFromContactListAndSend() throws Exception {
        // The collector is created before anything is sent, so the program's message cannot arrive
        // unseen. Its filter keeps only messages with a body, so typing notices are skipped.
        PacketCollector collector = other.createPacketCollector(bodies());
        // As right after login, before the friend's card has come: the header shows it later.
        ClientDriver.onEdt(() -> ((Map<?, ?>) field(SparkManager.getVCardManager(), "xstVCardMap")).remove(ClientDriver.jid(friend)));
        ChatRoomImpl room = openChat(friend);
        assertTrue(room.getChatFrame().isShowing());
        assertEquals(ClientDriver.jid(friend), room.getJid());
        ClientDriver.waitFor("the friend's name in the header",
                () -> friend.equals(room.getRoomHeader().getUsernameLabel().getText()));

        // An empty Enter sends nothing and leaves no line break for the next message.
        assertEquals("", ClientDriver.onEdt(() -> {
            ChatInputEditor editor = room.getChatInputEditor();
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
            return editor.getText();
        }));
        ClientDriver.onEdt(() -> {
            room.getChatInputEditor().setText("hello friend");
            room.getSendButton().doClick();
            return null;
        });
        // nextResult waits up to 20 seconds and returns null on timeout, which the assertion below
        // reports.
        Message received = (Message) collector.nextResult(20000);
        collector.cancel();
        assertNotNull("the friend got the message", received);
        assertEquals("hello friend", received.getBody());
        assertEquals(Message.Type.chat, received.getType());
        assertEquals("", ClientDriver.onEdt(() -> room.getChatInputEditor().getText()));
        assertTrue(transcript(room).contains("hello friend"));

        // The friend is now first among the recent contacts the server keeps.
        long end = System.currentTimeMillis() + 30000;
        String first = null;
        while (!ClientDriver.jid(friend).equals(first) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            Collection<SessionObject> recent = SparkManager.getMessageManager().getRecentContacts();
            first = recent.isEmpty() ? null : recent.iterator().next().getJid();
        }
        assertEquals(ClientDriver.jid(friend), first);
    }

    @Test
    public void b_receiveInOpenChat() throws Exception {
        ChatRoomImpl room = openChat(friend);
        // A two-line body; g_ later checks how the line break is stored in the transcript file.
        send(other, "hi there\nsecond line");
        ClientDriver.waitFor("the reply in the transcript", () -> transcript(room).contains("hi there"));
        // Equal first and last positions mean the text appears exactly once.
        assertEquals("shown once", transcript(room).indexOf("hi there"), transcript(room).lastIndexOf("hi there"));
    }

    @Test
    public void c_typingNotices() throws Exception {
        ChatRoomImpl room = openChat(friend);
        SessionObject session = room.getActiveSession();
        // The friend types: the tab shows it; his message ends it.
        Message composing = new Message(ClientDriver.jid(user), Message.Type.chat);
        MessageEvent event = new MessageEvent();
        event.setComposing(true);
        // The event carries the id of its own message and the message has no body, so it is a bare
        // composing notice.
        event.setPacketID(composing.getPacketID());
        composing.addExtension(event);
        other.sendPacket(composing);
        ClientDriver.waitFor("the friend typing", () -> session.isTyping());
        // A message with a body from the friend is expected to end the typing state.
        send(other, "done typing");
        ClientDriver.waitFor("typing over", () -> !session.isTyping() && transcript(room).contains("done typing"));

        // The user types: the friend is told.
        PacketCollector collector = other.createPacketCollector(
                p -> p.getExtension("x", "jabber:x:event") != null && ((Message) p).getBody() == null);
        ClientDriver.onEdt(() -> {
            // Setting the text alone is expected to make the program send a composing notice.
            room.getChatInputEditor().setText("typing...");
            return null;
        });
        Packet notice = collector.nextResult(20000);
        collector.cancel();
        assertNotNull("the friend is told the user types", notice);
        assertTrue(((MessageEvent) notice.getExtension("x", "jabber:x:event")).isComposing());
        ClientDriver.onEdt(() -> {
            // Clears the input so later tests start with an empty editor.
            room.getChatInputEditor().setText("");
            return null;
        });
    }

    @Test
    public void d_buzzShowsInOpenChat() throws Exception {
        ChatRoomImpl room = openChat(friend);
        Message buzz = new Message(ClientDriver.jid(user), Message.Type.chat);
        buzz.addExtension(new BuzzPacket());
        other.sendPacket(buzz);
        ClientDriver.waitFor("the buzz notice", () -> transcript(room).contains(Res.getString("message.buzz.received").trim()));
    }

    @Test
    public void e_secondChatIsATabAndClosingEndsIt() throws Exception {
        ChatRoomImpl room = openChat(friend);
        ChatRoomImpl room2 = openChat(friend2);
        // Both chats resolve to the same room object. Its JID follows the selected tab, as the
        // checks below show: friend2's while that tab is open, the friend's after it closes.
        assertTrue("merged into the open window", room == room2);
        assertEquals(2, ClientDriver.onEdt(() -> SparkManager.getChatManager().getContactItemTabs(room).size()).intValue());
        assertEquals(ClientDriver.jid(friend2), room.getJid());

        // Closing the active tab shows the other conversation.
        ClientDriver.onEdt(() -> {
            room.getCloseButton().doClick();
            return null;
        });
        ClientDriver.waitFor("one tab left", () -> SparkManager.getChatManager().getContactItemTabs(room).size() == 1);
        assertEquals(ClientDriver.jid(friend), room.getJid());
        // Closing the tab also removes friend2's room from the chat manager.
        assertNull(ClientDriver.onEdt(() -> SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2))));
        // The text from b_ is still in the friend's conversation.
        assertTrue(transcript(room).contains("hi there"));

        // Closing the window with two tabs asks first, then ends both.
        openChat(friend2);
        // Posted with invokeLater rather than run through onEdt, so the test thread stays free to
        // find and press the confirmation while shutdown waits on it.
        SwingUtilities.invokeLater(() -> room.getChatFrame().shutdown());
        ClientDriver.waitFor("the confirmation", () -> ClientDriver.findInWindows(JButton.class,
                b -> b.isShowing() && Res.getString("ok").equals(b.getText())) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(JButton.class, b -> b.isShowing() && Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the window closed", () -> !room.getChatFrame().isShowing()
                && SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend)) == null
                && SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2)) == null);
        assertTrue(SparkManager.getChatManager().getChatRooms().isEmpty());
    }

    @Test
    public void f_receiveWithNoChatOpenGoesToMessageBox() throws Exception {
        // e_ closed every chat, so the message below has no open chat to land in.
        assertNull(ClientDriver.onEdt(() -> SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2))));
        send(other2, "are you there");
        ClientDriver.waitFor("the unread message in the message box", () -> unread(friend2) != null
                && "1".equals(SparkManager.getWorkspace().getStatusBar().getMessageBox().getText()));
        AbstractButton box = SparkManager.getWorkspace().getStatusBar().getMessageBox();
        // The message box button must be at least as wide as its preferred width, so the count is
        // not clipped.
        ClientDriver.waitFor("the count shown whole", () -> box.getWidth() >= box.getUI().getPreferredSize(box).width);
        assertNull(SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2)));

        // The tray icon (or the read hot key) opens the oldest unread conversation.
        NotificationsEngine.getInstance().actionPerformed(null);
        ClientDriver.waitFor("the chat opened", () -> SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2)) != null);
        ChatRoomImpl room = ClientDriver.onEdt(() -> SparkManager.getChatManager().getChatRoomByJID(ClientDriver.jid(friend2)));
        ClientDriver.waitFor("the message shown", () -> transcript(room).contains("are you there"));
        // Opening the conversation consumes the unread entry and empties the count.
        ClientDriver.waitFor("the message box empty", () -> unread(friend2) == null
                && "".equals(SparkManager.getWorkspace().getStatusBar().getMessageBox().getText()));
    }

    @Test
    public void g_transcriptSavedAndHistoryShown() throws Exception {
        File file = ChatTranscripts.getTranscriptFile(ClientDriver.jid(friend));
        ClientDriver.waitFor("the transcript written", () -> file.exists()
                && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("hi there&#10;second line"));
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("hello friend"));
        // b_ showed the message once, and the file must hold it once as well.
        assertEquals("each message once", saved.indexOf("hi there"), saved.lastIndexOf("hi there"));

        // A new chat with the friend: the history button shows the earlier conversation.
        ChatRoomImpl room = openChat(friend);
        ClientDriver.onEdt(() -> {
            historyButton(room).doClick();
            return null;
        });
        // The history shows the stored line break as a real newline again.
        ClientDriver.waitFor("the history shown", () -> historyText(room).contains("hello friend")
                && historyText(room).contains("hi there\nsecond line"));
    }


    @Test
    public void h_sendWithFontEmoticonAndImage() throws Exception {
        ChatRoomImpl room = openChat(friend);
        // A fresh 8 by 8 PNG in its own temporary directory, dropped on the input below.
        File png = pngFile("sent.png");
        PacketCollector collector = other.createPacketCollector(bodies());
        ClientDriver.onEdt(() -> {
            // The text button shows the font bar; its first toggle is bold.
            RoomEditorBar bar = ClientDriver.find(room, RoomEditorBar.class, b -> true);
            ((AbstractButton) field(bar, "txtBtn")).doClick();
            FontSet fontSet = ClientDriver.find(room, FontSet.class, f -> f.isShowing());
            JToggleButton bold = ClientDriver.find(fontSet, JToggleButton.class, b -> true);
            // Clicked only when not already on, so bold ends up on whatever state earlier use
            // left.
            if (!bold.isSelected()) {
                bold.doClick();
            }
            ChatInputEditor editor = room.getChatInputEditor();
            editor.insert("look ");
            // A pick in the emoticon picker, where the emoticon shows as a picture.
            ((AbstractButton) field(bar, "emoticonPicker")).doClick();
            // The picker is another window, so the label is searched for in all windows by its
            // tooltip.
            JLabel smile = ClientDriver.findInWindows(JLabel.class, l -> l.isShowing() && ":)".equals(l.getToolTipText()));
            assertTrue("a picture to pick", smile.getIcon().getIconWidth() > 1);
            // Only a release is dispatched, and it is what picks the emoticon.
            smile.dispatchEvent(new MouseEvent(smile, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
            // An image dropped on the input.
            editor.getTransferHandler().importData(editor, files(png));
            room.getSendButton().doClick();
            return null;
        });
        Message received = (Message) collector.nextResult(20000);
        collector.cancel();
        assertNotNull(received);
        // The emoticon travels as its text ":)", padded with spaces, inside the body.
        assertTrue(received.getBody(), received.getBody().startsWith("look") && received.getBody().contains(" :) "));
        ChatFontExtension font = (ChatFontExtension) received.getExtension("x", "jabber:x:font");
        assertTrue("bold", font.getFontModel().isBold());
        EmoctionExtension pack = (EmoctionExtension) received.getExtension(EmoctionExtension.ELEMENT_NAME, EmoctionExtension.NAMESPACE);
        assertEquals("default", pack.getActivePack());
        ChatImageExtension image = (ChatImageExtension) received.getExtension("x", "jabber:x:image");
        // The one image travels in the extension under a name that also appears in the body, and
        // its bytes must decode as an image.
        assertEquals(1, image.getNames().size());
        String name = image.getNames().iterator().next();
        assertTrue(received.getBody().contains(name));
        assertNotNull("the image itself", ImageIO.read(new ByteArrayInputStream(image.getImage(name).getImage())));
    }

    @Test
    public void i_receiveWithFontEmoticonAndImage() throws Exception {
        ChatRoomImpl room = openChat(friend);
        Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
        message.setBody("bold :) img_t1.png");
        FontModel model = new FontModel();
        model.setBold(true);
        message.addExtension(new ChatFontExtension(model));
        EmoctionExtension pack = new EmoctionExtension();
        pack.setActivePack("default");
        message.addExtension(pack);
        ChatImageExtension image = new ChatImageExtension();
        // Packs the bytes of a fresh PNG under the name used in the body.
        image.setValue("img_t1.png", 1, 0, true, Files.readAllBytes(pngFile("t1.png").toPath()));
        message.addExtension(image);
        other.sendPacket(message);
        ClientDriver.waitFor("the message shown", () -> transcript(room).contains("bold :) img_t1.png"));
        ClientDriver.onEdt(() -> {
            StyledDocument doc = room.getTranscriptWindow().getStyledDocument();
            // Offsets from getText are used as document offsets. In "bold :) img_t1.png" the colon
            // sits at at + 5 and the "i" of the image name at at + 8. Those characters should
            // carry icons, while the "b" at at carries bold and no icon.
            int at = room.getTranscriptWindow().getText().lastIndexOf("bold :) img_t1.png");
            assertTrue("in the sender's font", StyleConstants.isBold(doc.getCharacterElement(at).getAttributes()));
            assertNotNull("the emoticon as a picture", StyleConstants.getIcon(doc.getCharacterElement(at + 5).getAttributes()));
            assertNotNull("the image as a picture", StyleConstants.getIcon(doc.getCharacterElement(at + 8).getAttributes()));
            assertNull(StyleConstants.getIcon(doc.getCharacterElement(at).getAttributes()));
            return null;
        });
    }


    @Test
    public void j_historyPagesAndSearch() throws Exception {
        // A conversation of exactly two pages: five messages three days ago, the rest today.
        String jid = ClientDriver.jid(friend2);
        // Counts what friend2's transcript already holds, so that exactly 100 messages result.
        // With one already kept, 99 are added and the last is "page message 98".
        int today = ChatTranscripts.getCurrentChatTranscript(jid).getMessages().size();
        for (int i = 0; i < 100 - today; i++) {
            Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
            message.setFrom(jid);
            // Only i below 5 gets the keyword and a date three days back; the rest are dated now.
            message.setBody(i < 5 ? "old keyword " + i : "page message " + i);
            message.addExtension(new DelayInformation(new Date(System.currentTimeMillis()
                    - (i < 5 ? 3 * 24 * 3600 * 1000L : 0))));
            SparkManager.getMessageManager().addToTranscript(jid, message, false);
        }

        ChatRoomImpl room = openChat(friend2);
        openHistory(room);
        // The last message added is number 99 - today, since the loop stops before 100 - today.
        String last = "page message " + (99 - today);
        ClientDriver.waitFor("the last page of the history", () -> historyText(room).contains(last));
        HistoryPageScanner scanner = ClientDriver.onEdt(() -> historyPanel(room).getPageScanner());
        // 100 messages at 50 a page give two pages. The pager opens on the last page and counts
        // from 1.
        assertEquals(2, scanner.getTotal());
        assertEquals(2, scanner.getIndex());
        assertFalse(historyText(room).contains("old keyword"));

        ClientDriver.onEdt(() -> {
            ((AbstractButton) field(scanner, "next")).doClick();
            return null;
        });
        assertEquals("next on the last page stays there", 2, scanner.getIndex());
        ClientDriver.onEdt(() -> {
            ((AbstractButton) field(scanner, "back")).doClick();
            return null;
        });
        assertEquals(1, scanner.getIndex());
        assertTrue(historyText(room).contains("old keyword 0"));
        assertFalse(historyText(room).contains(last));

        // Search the last week for a word.
        ClientDriver.onEdt(() -> {
            JPanel range = (JPanel) field(scanner, "searchRange");
            ClientDriver.find(range, JTextField.class, f -> true).setText("keyword");
            ClientDriver.find(range, AbstractButton.class, b -> Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        // The five keyword messages are dated three days back, inside the searched range, while
        // "page message" bodies lack the word.
        String found = historyText(room);
        for (int i = 0; i < 5; i++) {
            assertTrue(found, found.contains("old keyword " + i));
        }
        assertFalse(found.contains("page message"));
    }

    @Test
    public void k_disabledChatGoesToMessageBox() throws Exception {
        ChatRoomImpl room = openChat(friend);
        String jid = ClientDriver.jid(friend);
        // Another disabled JID that contains the friend's.
        SparkManager.getChatManager().enableChat("1" + jid);
        // The disable button is a private toggle of the editor bar, reached by reflection and
        // clicked twice below.
        AbstractButton disable = ClientDriver.onEdt(() -> (AbstractButton) field(editorBar(room), "chatDisable"));
        ClientDriver.onEdt(() -> {
            disable.doClick();
            return null;
        });
        assertTrue(transcript(room).contains(Res.getString("message.chat.disable")));
        assertTrue(SparkManager.getChatManager().isDisabledChat(jid));

        send(other, "while disabled");
        ClientDriver.waitFor("the message in the message box", () -> unread(friend) != null);
        // While disabled, the message goes only to the message box and is not shown in the open
        // chat.
        assertFalse(transcript(room).contains("while disabled"));

        ClientDriver.onEdt(() -> {
            disable.doClick();
            return null;
        });
        assertTrue(transcript(room).contains(Res.getString("message.chat.enable")));
        assertFalse(SparkManager.getChatManager().isDisabledChat(jid));
        assertTrue(SparkManager.getChatManager().isDisabledChat("1" + jid));
        send(other, "enabled again");
        ClientDriver.waitFor("the message in the chat", () -> transcript(room).contains("enabled again"));
    }

    // Helpers.

    /** A mouse event given to the window at a point of it; the window passes it on as a real pointer's. */
    private static void mouse(Window window, int id, int x, int y, int modifiers, int button) {
        window.dispatchEvent(new MouseEvent(window, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
    }

    private static RoomEditorBar editorBar(ChatRoom room) {
        // The first editor bar found inside the room.
        return ClientDriver.find(room, RoomEditorBar.class, b -> true);
    }

    /** Opens the chat's history pane afresh (closing it first when it shows). */
    static void openHistory(ChatRoomImpl room) throws Exception {
        ClientDriver.onEdt(() -> {
            AbstractButton history = historyButton(room);
            if (history.isSelected()) {
                history.doClick();
            }
            history.doClick();
            return null;
        });
    }

    private static AbstractButton historyButton(ChatRoom room) throws Exception {
        // The editor bar's private "history" button, reached by reflection.
        return (AbstractButton) field(editorBar(room), "history");
    }

    private static ChatHistoryPanel historyPanel(ChatRoom room) {
        // Null while the history pane has never been opened.
        return (ChatHistoryPanel) room.getRoomDetails().lookupDetailPanel("HISTORY");
    }

    /** The text the history panel shows; on the event thread. */
    private static String historyText(ChatRoom room) {
        ChatHistoryPanel panel = historyPanel(room);
        // Gives "" while the panel is absent or hidden, so waits keep polling instead of failing.
        return panel != null && panel.isShowing() ? panel.getTranscriptWindow().getText() : "";
    }

    private static File pngFile(String name) throws Exception {
        // A new RGB image, all black, written as PNG to a file of the given name in a new
        // temporary directory.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        File file = new File(Files.createTempDirectory("chat").toFile(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Transferable files(File... files) {
        // Offers only the file-list flavor. getTransferData ignores the flavor it is asked for and
        // returns the files as a list.
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(files);
            }
        };
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks at the runtime class only, so the field must be declared on the
        // object's exact class, not on a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens the chat as the user does: a double click on the contact in the contact list. */
    static ChatRoomImpl openChat(String who) throws Exception {
        final String jid = ClientDriver.jid(who);
        ClientDriver.onEdt(() -> {
            IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
            // Looks the contact up in the Friends group, so it works only for contacts that login
            // placed there.
            ContactGroup group = (ContactGroup) SparkManager.getWorkspace().getContactList().getContactGroup("Friends");
            JList list = group.getList();
            list.setSelectedValue(item, false);
            // A click count of 2 makes this a double click on the selected contact.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2,
                    false, MouseEvent.BUTTON1));
            return null;
        });
        ClientDriver.waitFor("the chat with " + who, () -> {
            ChatRoomImpl room = SparkManager.getChatManager().getChatRoomByJID(jid);
            // The room must show in a frame with this JID active, so a window already open on
            // another tab is accepted only once it switches.
            return room != null && room.getChatFrame().isShowing() && jid.equals(room.getJid());
        });
        return ClientDriver.onEdt(() -> SparkManager.getChatManager().getChatRoomByJID(jid));
    }

    private static String transcript(ChatRoom room) throws Exception {
        // Reads the text directly on the event thread and otherwise through onEdt.
        if (SwingUtilities.isEventDispatchThread()) {
            return room.getTranscriptWindow().getText();
        }
        return ClientDriver.onEdt(() -> room.getTranscriptWindow().getText());
    }

    private static void send(XMPPConnection from, String body) {
        // A plain chat message to the user; from decides which friend sends it.
        Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
        message.setBody(body);
        from.sendPacket(message);
    }

    private static MessageSource unread(String who) {
        // Returns the unread entry of the given contact from the message box, or null when there
        // is none.
        for (MessageSource source : MessageBoxManager.getInstance().getMessageUnreads()) {
            if (ClientDriver.jid(who).equals(source.getJid())) {
                return source;
            }
        }
        return null;
    }

    private static PacketFilter bodies() {
        // Lets through only messages with a body, leaving out event-only notices.
        return p -> p instanceof Message && ((Message) p).getBody() != null;
    }

    @Test
    public void l_remoteHistoryShowsAMessageSentFromAnotherClient() throws Exception {
        // The user writes to the friend from another client: this program never sees the message.
        PacketCollector collector = other.createPacketCollector(bodies());
        // A second login of the same user. Its message goes to the friend without passing through
        // this program, so only the server's history can show it.
        XMPPConnection elsewhere = ClientDriver.loginOther(user);
        try {
            Message message = new Message(ClientDriver.jid(friend), Message.Type.chat);
            message.setBody("sent from elsewhere");
            elsewhere.sendPacket(message);
            // The friend's receipt shows the server handled the message before the history is
            // checked.
            assertNotNull("the friend got it", collector.nextResult(20000));
        } finally {
            collector.cancel();
            elsewhere.disconnect();
        }

        ChatRoomImpl room = openChat(friend);
        openHistory(room);
        ClientDriver.waitFor("the local history", () -> historyText(room).contains("hello friend"));
        // The local history lacks the message, which the remote view below is expected to add.
        assertFalse(historyText(room).contains("sent from elsewhere"));
        ClientDriver.onEdt(() -> {
            ClientDriver.find(historyPanel(room), JToggleButton.class,
                    b -> Res.getString("label.remote").equals(b.getText())).doClick();
            return null;
        });
        // The server's history holds both the message sent from elsewhere and the one this program
        // sent in a_.
        ClientDriver.waitFor("the server's history", () -> historyText(room).contains("sent from elsewhere")
                && historyText(room).contains("hello friend"));
    }

    @Test
    public void m_untickedMessageTimeIsNotShown() throws Exception {
        ChatRoomImpl room = openChat(friend);
        PreferencesTest.open();
        PreferencesTest.showPage(1, 0, RegularPreference.class);
        ClientDriver.onEdt(() -> {
            PreferenceDialog dialog = SparkManager.getPreferenceManager().getPreferenceDialog();
            String time = Res.getString("checkbox.ChatWindowPanel.northPanelCheckBox2_");
            // One click is expected to untick the time box, so the box must start out ticked.
            ClientDriver.find(dialog, JCheckBox.class, b -> b.isShowing() && time.equals(b.getText())).doClick();
            ClientDriver.find(dialog, AbstractButton.class, b -> b.isShowing() && Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        send(other, "no time shown");
        ClientDriver.waitFor("the message shown", () -> transcript(room).contains("no time shown"));
        // With the time off, the sender's name is followed directly by a newline and the body.
        assertTrue(transcript(room), transcript(room).contains(friend + "\nno time shown"));
    }

    @Test
    public void n_fontFacePickLeavesTypedTextUnselectedAndIsSaved() throws Exception {
        ChatRoomImpl room = openChat(friend);
        String[] after = ClientDriver.onEdt(() -> {
            // Opens the font bar only when it is not already showing, since h_ may have left it
            // open.
            if (ClientDriver.find(room, FontSet.class, f -> f.isShowing()) == null) {
                ((AbstractButton) field(editorBar(room), "txtBtn")).doClick();
            }
            // The font bar's first list is the font faces: the user picks another.
            FontSet fontSet = ClientDriver.find(room, FontSet.class, f -> f.isShowing());
            JComboBox<?> faces = ClientDriver.find(fontSet, JComboBox.class, c -> true);
            ChatInputEditor editor = room.getChatInputEditor();
            editor.insert("typed");
            // Moves to the next face and wraps at the end: with 3 faces, index 2 goes to 0.
            faces.setSelectedIndex((faces.getSelectedIndex() + 1) % faces.getItemCount());
            // The picked face's name and the editor's selected text are returned from the event
            // thread together.
            return new String[] {faces.getSelectedItem().toString(), editor.getSelectedText()};
        });
        assertNull("the typed text left selected, so the next key replaces it", after[1]);
        // The font settings file under the user directory is read back as a serialized FontModel,
        // whose face must be the one picked.
        File saved = new File(SparkManager.getUserDirectory(), "setting/fontSet/FontSet");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
            assertEquals("the face saved", after[0], ((FontModel) in.readObject()).getFont());
        }
    }

    @Test
    public void o_chatWindowGrowsWhenDraggedByItsBottomRightCorner() throws Exception {
        ChatFrame frame = openChat(friend).getChatFrame();
        Rectangle before = ClientDriver.onEdt(() -> frame.getBounds());
        // A point 6 px inside the bottom-right corner; x + 4 and y + 4 lie 2 px from the edges.
        int x = before.width - 6;
        int y = before.height - 6;
        // The pointer at the very corner shows a resize cursor; 6 px in, the user presses and drags.
        Cursor shown = ClientDriver.onEdt(() -> {
            mouse(frame, MouseEvent.MOUSE_MOVED, x + 4, y + 4, 0, MouseEvent.NOBUTTON);
            // The cursor is read from the deepest component under that point after the move.
            return SwingUtilities.getDeepestComponentAt(frame, x + 4, y + 4).getCursor();
        });
        ClientDriver.onEdt(() -> {
            mouse(frame, MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON);
            mouse(frame, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
            // A drag of 40 px right and 30 px down, which the asserts expect as growth of the size
            // by exactly that much, with the location unchanged.
            mouse(frame, MouseEvent.MOUSE_DRAGGED, x + 40, y + 30, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
            mouse(frame, MouseEvent.MOUSE_RELEASED, x + 40, y + 30, 0, MouseEvent.BUTTON1);
            return null;
        });
        Rectangle after = ClientDriver.onEdt(() -> frame.getBounds());
        assertEquals("the window stays where it was", before.getLocation(), after.getLocation());
        assertEquals("the window grows with the pointer", new Dimension(before.width + 40, before.height + 30),
                after.getSize());
        assertEquals("a resize cursor at the corner", Cursor.SE_RESIZE_CURSOR, shown.getType());
    }
}
