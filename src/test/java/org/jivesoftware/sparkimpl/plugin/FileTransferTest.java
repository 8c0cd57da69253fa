/*
 * Drives the running client as a fresh user to check file transfer: files sent to and from an
 * online contact, files parked in an offline directory of a local HTTP file server, and share
 * requests exchanged as headline messages. Setup starts the LocalUpdateServer on port 8080 over a
 * temporary root and makes two contacts. It keeps one online with a message collector and a
 * file-transfer manager whose incoming offers go into friendRequests, and logs the other out. It
 * points the share directory at a fresh folder, and only then starts the client. Before each test
 * the collector and the offer queue are emptied, so each test reads only what it caused. Helpers
 * press chat buttons, answer the modal file chooser, click transfer links by calling their mouse
 * listeners, and wait on the friend's messages.
 */
package org.jivesoftware.sparkimpl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.ui.components.buttons.DropDownToggleButton;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.Downloads;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.sparkimpl.updater.server.LocalUpdateServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File transfer: a file sent to an online contact, one a contact offers, a file left on the
 * offline file server (the local update server stand-in) for a contact who is away and one left
 * there for the user, and the P2P share: the user's share answered to a contact, a contact's
 * share browsed and a file of it fetched.
 */
public class FileTransferTest {

    /**
     * Namespace in which the client's own extensions, such as the offline-file notice and
     * response, are looked up.
     */
    private static final String SPARK = "http://www.jivesoftware.com/spark";

    private static String user;
    private static String friend;
    private static String awayFriend;
    private static XMPPConnection friendConnection;
    private static PacketCollector friendMessages;
    private static FileTransferManager friendTransfers;
    /**
     * Filled by the friend's transfer listener on Smack's thread and polled by tests with a
     * timeout, so a test can wait for an offer.
     */
    private static final BlockingQueue<FileTransferRequest> friendRequests = new LinkedBlockingQueue<FileTransferRequest>();
    /**
     * Root served by the local file server; files parked for a contact appear in its offline
     * subdirectory, named by file id.
     */
    private static File serverRoot;
    /**
     * A folder named share inside its own temp parent, so the parent can hold files just outside
     * the share for the path tests.
     */
    private static File shareDir;
    private static LocalUpdateServer server;

    @BeforeClass
    public static void login() throws Exception {
        serverRoot = Files.createTempDirectory("file-server").toFile();
        // Started before any account exists, so it is up when the client first parks a file.
        server = new LocalUpdateServer(serverRoot, 8080);
        server.start();
        user = ClientDriver.newAccount();
        friend = ClientDriver.newAccount();
        awayFriend = ClientDriver.newAccount();
        friendConnection = ClientDriver.loginOther(friend);
        XMPPConnection away = ClientDriver.loginOther(awayFriend);
        XMPPConnection own = ClientDriver.loginOther(user);
        for (String contact : new String[] {friend, awayFriend}) {
            own.getRoster().createEntry(ClientDriver.jid(contact), contact, new String[] {"Friends"});
            ClientDriver.waitFor("the subscription accepted",
                    () -> own.getRoster().getEntry(ClientDriver.jid(contact)) != null
                            && own.getRoster().getEntry(ClientDriver.jid(contact)).getStatus() == null);
        }
        own.disconnect();
        // Logging awayFriend out leaves it offline when the client starts, so a file for it goes
        // to the file server.
        away.disconnect();
        friendMessages = friendConnection.createPacketCollector(new PacketTypeFilter(Message.class));
        // Enables file-transfer service discovery on the friend's connection, so the client sees
        // that it can take transfers.
        FileTransferNegotiator.setServiceEnabled(friendConnection, true);
        friendTransfers = new FileTransferManager(friendConnection);
        friendTransfers.addFileTransferListener(request -> friendRequests.add(request));

        shareDir = new File(Files.createTempDirectory("share-parent").toFile(), "share");
        shareDir.mkdirs();
        // Set before the client starts, so the client answers share requests from this folder.
        SettingsManager.getLocalPreferences().setShareDirectory(shareDir.getPath());
        ClientDriver.startAndLogin(user);
        // Only the friend's presence, as the client sees it, is awaited; awayFriend stays offline.
        ClientDriver.waitFor("the friend online", () -> SparkManager.getConnection().getRoster()
                .getPresence(ClientDriver.jid(friend)).isAvailable());
    }

    @AfterClass
    public static void logout() {
        friendConnection.disconnect();
        server.stop();
    }

    @Before
    public void forgetEarlierMessages() {
        // Drains without waiting: pollResult gives null once the collector is empty.
        while (friendMessages.pollResult() != null) {
            // drop
        }
        friendRequests.clear();
    }

    @Test
    public void fileSentFromAChatReachesTheContact() throws Exception {
        File file = newFile("notes.txt", "the notes");
        chooseAndSendFrom(openChat(friend), file);
        // Waits up to 30 seconds for the offer; null fails with the message.
        FileTransferRequest request = friendRequests.poll(30, TimeUnit.SECONDS);
        assertNotNull("no file offered to the contact", request);
        assertEquals("notes.txt", request.getFileName());
        File received = new File(Files.createTempDirectory("received").toFile(), "notes.txt");
        request.accept().recieveFile(received);
        // Done once the received file reaches the sent file's length; the content is checked
        // after.
        ClientDriver.waitFor("the file at the contact", () -> received.length() == file.length());
        assertEquals("the notes", new String(Files.readAllBytes(received.toPath()), "UTF-8"));
    }

    @Test
    public void fileOfferedByAContactIsAcceptedIntoTheDownloads() throws Exception {
        File file = newFile("offer.txt", "offered content");
        // The friend offers a file to the client's full address, resource included.
        OutgoingFileTransfer transfer = friendTransfers.createOutgoingFileTransfer(SparkManager.getConnection().getUser());
        transfer.sendFile(file, "a file for you");
        // Accepts through the chat's transfer panel, found by file name and the localized accept
        // text.
        clickLink(file.getName(), Res.getString("accept"));
        ClientDriver.waitFor("the transfer done", () -> transfer.isDone());
        assertEquals(OutgoingFileTransfer.Status.complete, transfer.getStatus());
        File saved = new File(Downloads.getInstance().getDownloadDirectory(), "offer.txt");
        ClientDriver.waitFor("the file in the downloads", () -> saved.length() == file.length());
        assertEquals("offered content", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void fileForAnAwayContactIsLeftOnTheFileServer() throws Exception {
        // A name with a space and non-ASCII characters, which must come back unchanged in the
        // notice.
        File file = newFile("away 报告.txt", "kept for later");
        chooseAndSendFrom(openChat(awayFriend), file);
        File offline = new File(serverRoot, "offline");
        // The server keeps each parked file under offline; the wait ends when that directory lists
        // one entry.
        ClientDriver.waitFor("the file on the server", () -> offline.list() != null && offline.list().length == 1);

        // The contact comes online and finds the notice; its file id fetches the file.
        XMPPConnection away = ClientDriver.connect();
        try {
            PacketCollector notices = away.createPacketCollector(new PacketTypeFilter(Message.class));
            away.login(awayFriend, ClientDriver.password(awayFriend), "other");
            OfflineFileRequestExtension notice = null;
            // Reads messages, up to 30 seconds for each, until one carries the offline-file
            // extension; others give a null extension and the loop goes on.
            for (Packet p; notice == null && (p = notices.nextResult(30000)) != null; ) {
                notice = (OfflineFileRequestExtension) p.getExtension(OfflineFileRequestExtension.ELEMENT_NAME, SPARK);
            }
            assertNotNull("no notice of the file", notice);
            assertEquals("away 报告.txt", notice.getFileName());
            // Fetches by file id from the server's download URL, on port 8080 as it was started.
            InputStream in = new URL("http://localhost:8080/files/download?action=download&fileId=" + notice.getFileId()).openStream();
            try {
                assertEquals("kept for later", new String(readAll(in), "UTF-8"));
            }
            finally {
                in.close();
            }
        }
        finally {
            away.disconnect();
        }
    }

    @Test
    public void fileLeftOnTheServerForTheUserIsDownloadedOnAccept() throws Exception {
        // The contact left a file on the offline file server and tells the user.
        File offline = new File(serverRoot, "offline");
        offline.mkdirs();
        String fileId = "abc123";
        // Writes the file under offline, named by its id, as the server stores parked files.
        Files.write(new File(offline, fileId).toPath(), "left on the server".getBytes("UTF-8"));
        offerOfflineFile(fileId, "report.txt");

        clickLink("report.txt", Res.getString("accept"));
        File saved = new File(Downloads.getInstance().getDownloadDirectory(), "report.txt");
        // The text is ASCII, so its char count equals its UTF-8 byte count and the saved file's
        // length.
        ClientDriver.waitFor("the file downloaded", () -> saved.length() == "left on the server".length());
        // Accepting also removes the file from the server.
        ClientDriver.waitFor("the file taken off the server", () -> !new File(offline, fileId).exists());
        // The sender is told through an offlineFileResponse extension; nextWith gives null after a
        // 30-second gap.
        assertNotNull("the sender is not told", nextWith("offlineFileResponse"));
    }

    @Test
    public void offlineFileGoneFromTheServerIsReportedOnAcceptAndCanBeTriedAgain() throws Exception {
        // No file with this id is on the server yet, so the download must fail.
        offerOfflineFile("dead01", "gone.txt");
        clickLink("gone.txt", Res.getString("accept"));
        // The failure is found as a showing label with the localized transfer-error text.
        ClientDriver.waitFor("the failure shown", () -> ClientDriver.findInWindows(JLabel.class,
                l -> l.isShowing() && Res.getString("message.file.transfer.error").equals(l.getText())) != null);
        File saved = new File(Downloads.getInstance().getDownloadDirectory(), "gone.txt");
        assertFalse(saved.exists());

        // Once the file is on the server, trying again fetches it.
        File offline = new File(serverRoot, "offline");
        offline.mkdirs();
        Files.write(new File(offline, "dead01").toPath(), "back again".getBytes("UTF-8"));
        // The same panel now offers a retry link, matched by its localized text.
        clickLink("gone.txt", Res.getString("button.retry"));
        ClientDriver.waitFor("the file downloaded", () -> saved.length() == "back again".length());
        ClientDriver.waitFor("the file taken off the server", () -> !new File(offline, "dead01").exists());
    }

    @Test
    public void shareIsListedAndSentToAContact() throws Exception {
        File folder = new File(shareDir, "my docs");
        folder.mkdirs();
        Files.write(new File(folder, "plan.txt").toPath(), "the plan".getBytes("UTF-8"));
        // outside.txt sits in the share's parent, just outside the share.
        Files.write(new File(shareDir.getParentFile(), "outside.txt").toPath(), "private".getBytes("UTF-8"));

        // Share requests travel as headline bodies; getShare asks for the full listing.
        sendHeadline("<getShare>all</getShare>");
        // The answer starts with the password flag and lists folders and files as element names
        // written the way the client writes them; they are matched as they stand.
        Message answer = nextWithBody("<SHARE>");
        assertTrue(answer.getBody(), answer.getBody().startsWith("<PASSWORD>false</PASSWORD>"));
        assertTrue(answer.getBody(), answer.getBody().contains("<myYU0020Ydocs><planYOYtxtYKY8 /></myYU0020Ydocs>"));

        // A path that leads out of the share is refused; one in it is sent, as the share browser
        // asks for it.
        sendHeadline("<p2pStart>..\\outside.txt</p2pStart>");
        sendHeadline("<p2pStart>myYU0020Ydocs\\plan.txt</p2pStart>");
        FileTransferRequest request = friendRequests.poll(30, TimeUnit.SECONDS);
        assertNotNull("no share file sent", request);
        assertEquals("plan.txt", request.getFileName());
        request.reject();

        Files.write(new File(shareDir, "old.txt").toPath(), "old".getBytes("UTF-8"));
        sendHeadline("<p2pDelete>old.txt</p2pDelete>");
        // The delete answer is true and the file is gone from the share.
        assertEquals("<delOK>true</delOK>", nextWithBody("<delOK>").getBody());
        assertFalse(new File(shareDir, "old.txt").exists());

        // Nothing outside the share is deleted; a share with a password only after it was given.
        sendHeadline("<p2pDelete>../outside.txt</p2pDelete>");
        assertEquals("<delOK>false</delOK>", nextWithBody("<delOK>").getBody());
        assertTrue(new File(shareDir.getParentFile(), "outside.txt").exists());
        Files.write(new File(shareDir, "kept.txt").toPath(), "kept".getBytes("UTF-8"));
        // With a share password set, a delete is refused until validatePass with the same password
        // has been answered true.
        SparkManager.getSessionManager().setSharePass("secret");
        try {
            sendHeadline("<p2pDelete>kept.txt</p2pDelete>");
            assertEquals("<delOK>false</delOK>", nextWithBody("<delOK>").getBody());
            sendHeadline("<validatePass>secret</validatePass>");
            assertEquals("<validateOK>true</validateOK>", nextWithBody("<validateOK>").getBody());
            sendHeadline("<p2pDelete>kept.txt</p2pDelete>");
            assertEquals("<delOK>true</delOK>", nextWithBody("<delOK>").getBody());
        } finally {
            // Resets the share password in finally, so a failed assertion above does not leave it
            // set for later tests.
            SparkManager.getSessionManager().setSharePass("");
        }
    }

    @Test
    public void contactShareIsBrowsedAndAFileOfItFetched() throws Exception {
        // The contact menu's "share" asks the contact for its share.
        SendInfo.requestShare(ClientDriver.jid(friend));
        assertEquals("<getShare>all</getShare>", nextWithBody("<getShare>").getBody());
        // The friend's answer: no password, one folder holding one file.
        sendHeadline("<PASSWORD>false</PASSWORD><SHARE><photos><beachYOYjpgYKY7 /></photos></SHARE>");
        // The share browser is found as any JTree with at least two rows.
        ClientDriver.waitFor("the contact's share", () -> ClientDriver.findInWindows(JTree.class,
                t -> t.getRowCount() >= 2) != null);

        // Open the folder and double-click the file.
        ClientDriver.onEdt(() -> {
            JTree tree = ClientDriver.findInWindows(JTree.class, t -> t.getRowCount() >= 2);
            // getRowCount is read again on each pass, so rows shown by expanding an earlier row
            // are expanded too.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).contains("beachYOYjpg")) {
                    tree.setSelectionRow(row);
                    Rectangle r = tree.getRowBounds(row);
                    // A double click near the row's left edge and vertical middle, passed straight
                    // to each mouse listener instead of dispatched.
                    MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            r.x + 5, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1);
                    for (MouseListener listener : tree.getMouseListeners()) {
                        listener.mouseClicked(click);
                    }
                }
            }
            return null;
        });
        Message start = nextWithBody("<p2pStart>");
        // The client asks for the file by folder and file name, joined with a backslash.
        assertEquals("<p2pStart>photos\\beach.jpg</p2pStart>", start.getBody());

        // The contact sends it as a share file: it goes into the downloads without asking.
        File file = newFile("beach.jpg", "a photo");
        OutgoingFileTransfer transfer = friendTransfers.createOutgoingFileTransfer(SparkManager.getConnection().getUser());
        // The description marks the transfer as share mode, which the client takes without showing
        // accept links.
        transfer.sendFile(file, TransferType.getDescription(TransferType.SHARE_MODE));
        File saved = new File(Downloads.getInstance().getDownloadDirectory(), "beach.jpg");
        ClientDriver.waitFor("the share file in the downloads", () -> saved.length() == file.length());
    }

    @Test
    public void offlineFileFromTheMenuIsLeftOnTheFileServerForAnOnlineContact() throws Exception {
        File file = newFile("later.txt", "for later");
        File offline = new File(serverRoot, "offline");
        // Counts the offline directory first; list gives null while it does not exist.
        int before = offline.list() == null ? 0 : offline.list().length;
        // The send-file button is a drop-down toggle whose popup holds the offline-file item,
        // found by its localized text.
        DropDownToggleButton button = (DropDownToggleButton) sendFileButton(openChat(friend));
        final AbstractButton item = ClientDriver.onEdt(() -> ClientDriver.find(button.getPopup(), AbstractButton.class,
                b -> Res.getString("menuItem.chat.sned.offline.file").equals(b.getText())));
        pressAndChoose(item, file);
        ClientDriver.waitFor("the file on the server", () -> offline.list() != null && offline.list().length == before + 1);
        // The friend must get a notice with the offline-file extension even though it is online.
        Message notice = nextWith(OfflineFileRequestExtension.ELEMENT_NAME);
        assertNotNull("the contact is not told", notice);
        OfflineFileRequestExtension request = (OfflineFileRequestExtension) notice.getExtension(
                OfflineFileRequestExtension.ELEMENT_NAME, SPARK);
        assertEquals("later.txt", request.getFileName());
        // The contact was online, yet no transfer was offered: the file waits on the server.
        assertTrue(friendRequests.isEmpty());
        // Removes the parked file so the offline directory's count is as before.
        new File(offline, request.getFileId()).delete();
    }

    // ------------------------------------------------------------------ helpers

    private static ChatRoom openChat(final String contact) throws Exception {
        // Opens the chat through the chat manager on the event thread, waits until its room exists
        // and is showing, and returns that room.
        final String jid = ClientDriver.jid(contact);
        ClientDriver.onEdt(() -> {
            SparkManager.getChatManager().activateChat(new UserObject(jid, contact, contact, ContacterType.DEFAULT));
            return null;
        });
        ClientDriver.waitFor("the chat", () -> SparkManager.getChatManager().getChatRoom(jid) != null
                && SparkManager.getChatManager().getChatRoom(jid).isShowing());
        return SparkManager.getChatManager().getChatRoom(jid);
    }

    /** Presses the chat's send-file button and picks the file in the chooser it opens. */
    private static void chooseAndSendFrom(ChatRoom room, final File file) throws Exception {
        pressAndChoose(sendFileButton(room), file);
    }

    private static AbstractButton sendFileButton(ChatRoom room) throws Exception {
        // Searches the chat's whole window, not just the room, for a showing button whose tooltip
        // is the localized send-file text; fails if none is found.
        final AbstractButton button = ClientDriver.onEdt(() -> ClientDriver.find(SwingUtilities.getWindowAncestor(room),
                AbstractButton.class, b -> b.isShowing() && Res.getString("message.send.file.to.user").equals(b.getToolTipText())));
        assertNotNull("no send-file button", button);
        return button;
    }

    /** Presses the button (or menu item) and picks the file in the chooser it opens. */
    private static void pressAndChoose(final AbstractButton button, final File file) throws Exception {
        // The chooser is modal: press the button later, then answer the chooser.
        SwingUtilities.invokeLater(() -> button.doClick());
        // The click blocks on the event thread while the chooser is open, so the test thread waits
        // for the chooser and answers it in a separate onEdt call, run by the modal dialog's own
        // event loop.
        ClientDriver.waitFor("the file chooser", () -> ClientDriver.findInWindows(JFileChooser.class, c -> true) != null);
        ClientDriver.onEdt(() -> {
            JFileChooser chooser = ClientDriver.findInWindows(JFileChooser.class, c -> true);
            // Selecting the file and approving closes the chooser, which lets the pending click
            // return.
            chooser.setSelectedFiles(new File[] {file});
            chooser.approveSelection();
            return null;
        });
    }

    /** Clicks a link (Accept, Reject, ...) of the transfer panel of a file in a chat. */
    private static void clickLink(final String fileName, final String link) throws Exception {
        ClientDriver.waitFor("the file offered in the chat", () -> findLink(fileName, link) != null);
        ClientDriver.onEdt(() -> {
            JLabel label = findLink(fileName, link);
            // A single click at (1,1), passed straight to each of the label's mouse listeners.
            MouseEvent click = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1,
                    false, MouseEvent.BUTTON1);
            for (MouseListener listener : label.getMouseListeners()) {
                listener.mouseClicked(click);
            }
            return null;
        });
    }

    private static JLabel findLink(String fileName, String link) {
        // Finds the first showing label whose text starts with the file name, then searches its
        // parent for a label whose text holds the link text between '>' and '<', as in HTML link
        // markup.
        JLabel name = ClientDriver.findInWindows(JLabel.class, l -> l.isShowing() && l.getText() != null
                && l.getText().startsWith(fileName));
        if (name == null) {
            return null;
        }
        return ClientDriver.find(name.getParent(), JLabel.class, l -> l.isShowing() && l.getText() != null
                && l.getText().contains(">" + link + "<"));
    }

    /** The contact tells the user of a file left on the offline file server. */
    private static void offerOfflineFile(String fileId, String name) {
        // Sent as a chat message from the friend, with a readable body and the offline-file
        // extension holding the id and name.
        OfflineFileRequestExtension request = new OfflineFileRequestExtension();
        request.setFileId(fileId);
        request.setFileName(name);
        Message message = new Message(ClientDriver.jid(user), Message.Type.chat);
        message.setBody(name + " waits on the server");
        message.addExtension(request);
        friendConnection.sendPacket(message);
    }

    private static void sendHeadline(String body) {
        // Every share protocol request reaches the client as a headline message from the friend.
        Message message = new Message(ClientDriver.jid(user), Message.Type.headline);
        message.setBody(body);
        friendConnection.sendPacket(message);
    }

    private static Message nextWithBody(String part) {
        // Reads the friend's messages, up to 30 seconds for each, until a body contains the text;
        // bodyless messages are skipped, and a 30-second gap throws AssertionError.
        for (Packet p; (p = friendMessages.nextResult(30000)) != null; ) {
            String body = ((Message) p).getBody();
            if (body != null && body.contains(part)) {
                return (Message) p;
            }
        }
        throw new AssertionError("No message with " + part);
    }

    private static Message nextWith(String extension) {
        // Like nextWithBody but matches an extension in the Spark namespace, and returns null
        // instead of failing on a gap, so callers assert themselves.
        for (Packet p; (p = friendMessages.nextResult(30000)) != null; ) {
            if (p.getExtension(extension, SPARK) != null) {
                return (Message) p;
            }
        }
        return null;
    }

    private static File newFile(String name, String content) throws Exception {
        // Each file gets its own temp directory, so names can repeat across tests and stay exactly
        // as given.
        File file = new File(Files.createTempDirectory("send").toFile(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096 bytes at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
