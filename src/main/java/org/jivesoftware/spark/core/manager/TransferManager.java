package org.jivesoftware.spark.core.manager;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.model.FileRequestUIObject;
import org.jivesoftware.spark.ui.model.FileTransferUIObject;
import org.jivesoftware.spark.ui.model.OfflineFileRequestUIObject;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.Downloads;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.FileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.OfflineReceiveMessage;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.ReceiveMessage;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.SendMessage;
import org.jivesoftware.sparkimpl.plugin.p2p.DOMTreeView;
import org.jivesoftware.ui.components.panes.ShareProgressItem;

/**
 * TransferManager sends and receives files for the session, over the XMPP file transfer that
 * {@link SparkTransferManager} sets up (the server's bytestream proxy carries the bytes when the
 * two sides cannot reach each other).
 * <ul>
 * <li>A plain file (the kinds {@link TransferType#isNormal(int)}) is shown in the chat with the
 * other user, where it can be followed, cancelled and sent again. To a user who is not online,
 * it is left on the offline file server and the user is told with an offline file request.</li>
 * <li>Share and store files (the P2P share) go without a chat: a file another user asked for
 * from our share, a file we asked for from theirs (saved in the download folder), and a file we
 * upload into another user's share.</li>
 * </ul>
 * The transfer's description tells the receiver what a file is: {@link TransferType#getDescription(int)},
 * then " upload" for a file uploaded into the receiver's share, then ":" and the folder the file
 * belongs in, relative to where it is saved, for a file of a folder.
 */
public class TransferManager {

    private static final Logger logger_ = Logger.getLogger(TransferManager.class);

    /**
     * Marks the description of a file uploaded into the receiver's share.
     */
    private static final String UPLOAD = " upload";

    // Start singleton initialization.

    private static TransferManager singleton;
    private static final Object LOCK = new Object();

    private final PacketListener offlineFileListener = new PacketListener() {
        public void processPacket(Packet packet) {
            handleOfflineFileRequest((Message) packet);
        }
    };

    private XMPPConnection connection;
    private File lastDirectory;

    /**
     * Returns the instance of <tt>TransferManager</tt>.
     *
     * @return The instance of TransferManager.
     */
    public static TransferManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new TransferManager();
            }
            return singleton;
        }
    }

    private TransferManager() {
        SparkTransferManager.getInstance().addTransferListener(new FileTransferListener() {
            public void fileTransferRequest(FileTransferRequest request) {
                handleTransferRequest(request);
            }
        });
    }

    /**
     * Starts listening on a connection for files left for the user on the offline file server.
     * Called once per connection, when file transfer is set up on it.
     *
     * @param con the session's connection.
     */
    public synchronized void initialize(XMPPConnection con) {
        if (con == null || con == connection) {
            return;
        }
        if (connection != null) {
            connection.removePacketListener(offlineFileListener);
        }
        connection = con;
        con.addPacketListener(offlineFileListener, new PacketExtensionFilter(OfflineFileRequestExtension.ELEMENT_NAME,
                OfflineFileRequestExtension.NAMESPACE));
    }

    // ------------------------------------------------------------------ sending

    /**
     * Sends a file.
     *
     * @param file the file.
     * @param jid  the receiver (bare or full JID).
     * @param mode the kind of file, one of the modes of {@link TransferType}.
     */
    public void sendFile(File file, String jid, int mode) {
        sendFile(file, jid, mode, false, null);
    }

    /**
     * Sends every file of a folder and of its sub-folders.
     *
     * @param dir  the folder.
     * @param jid  the receiver.
     * @param mode the kind of the files.
     */
    public void sendFileDir(File dir, String jid, int mode) {
        if (dir == null || !dir.isDirectory()) {
            logger_.warn("Not a folder, nothing sent: " + dir);
            return;
        }
        boolean keepFolders = mode == TransferType.SHARE_DIR_MODE;
        sendFolder(dir, keepFolders ? dir.getName() : null, jid, mode, false);
    }

    /**
     * Lets the user choose a folder and sends its files.
     *
     * @param parent the window the chooser is shown over.
     * @param jid    the receiver.
     */
    public void sendFileDirectory(Window parent, String jid) {
        JFileChooser chooser = createChooser(Res.getString("menuItem.chat.send.directory"));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            lastDirectory = chooser.getSelectedFile().getParentFile();
            sendFileDir(chooser.getSelectedFile(), jid, TransferType.NORMAL_MODE);
        }
    }

    /**
     * Lets the user choose files and sends them to a contact.
     *
     * @param item the contact.
     */
    public void sendFileTo(IItem item) {
        if (item == null || !ModelUtil.hasLength(item.getJid())) {
            return;
        }
        chooseAndSend(SparkManager.getMainWindow(), item.getJid(), false);
    }

    /**
     * Lets the user choose files and sends them to the user of a chat.
     *
     * @param room the chat.
     */
    public void sendRoomFile(ChatRoom room) {
        if (room == null) {
            return;
        }
        chooseAndSend(room, room.getJid(), false);
    }

    /**
     * Lets the user choose files and leaves them on the offline file server for the user of a
     * chat, whether that user is online or not.
     *
     * @param room the chat.
     */
    public void sendRoomOfflineFile(ChatRoom room) {
        chooseAndSend(room, room.getJid(), true);
    }

    /**
     * Sends a file or folder of the user's share to another user who asked for it.
     *
     * @param fileName the file's path in the share, with "\" between folders.
     * @param jid      the user who asked.
     * @param mode     the kind of file, normally {@link TransferType#SHARE_MODE}.
     */
    public void sendShareFile(String fileName, String jid, int mode) {
        File shareDir = new File(SparkManager.getSessionManager().getShareDir());
        // Folder names come as the share listing writes them (filterChar), so they are decoded.
        File file = resolve(shareDir, org.jivesoftware.spark.core.util.StringUtils.filterSymbol(fileName));
        if (file == null || !file.exists()) {
            logger_.warn("Share request for a file that is not shared: " + fileName);
            return;
        }
        if (file.isDirectory()) {
            sendFolder(file, file.getName(), jid, TransferType.SHARE_DIR_MODE, false);
        }
        else {
            sendFile(file, jid, mode, false, null);
        }
    }

    /**
     * Uploads a file or folder into another user's share (or sends it as a share file).
     *
     * @param file   the file or folder.
     * @param jid    the other user.
     * @param mode   {@link TransferType#SHARE_MODE} or {@link TransferType#SHARE_DIR_MODE}.
     * @param upload true when the file goes into the other user's share.
     */
    public void uploadShareFile(File file, String jid, int mode, boolean upload) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            sendFolder(file, file.getName(), jid, TransferType.SHARE_DIR_MODE, upload);
        }
        else {
            sendFile(file, jid, mode, upload, null);
        }
    }

    /**
     * Sends the file of a transfer panel again.
     *
     * @param sendMessage the panel.
     */
    public void retry(SendMessage sendMessage) {
        String bareJID = StringUtils.parseBareAddress(sendMessage.getJID());
        SessionObject session = SparkManager.getChatManager().lookupChatSession(bareJID);
        if (session != null && session.getHandler().lookupFileUI(sendMessage.getFile()) != null) {
            session.getHandler().handleSendRetry(sendMessage);
        }
        String fullJID = getFullJID(sendMessage.getJID());
        if (fullJID == null) {
            sendOfflineFile(sendMessage.getTransferFile(), bareJID);
            return;
        }
        OutgoingFileTransfer transfer = startTransfer(sendMessage.getTransferFile(), fullJID,
                TransferType.getDescription(TransferType.NORMAL_MODE));
        if (transfer != null) {
            sendMessage.startTransfer(transfer);
        }
    }

    private void chooseAndSend(Component parent, String jid, boolean offline) {
        JFileChooser chooser = createChooser(Res.getString("menuItem.chat.send.file"));
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        for (File file : chooser.getSelectedFiles()) {
            lastDirectory = file.getParentFile();
            if (offline) {
                sendOfflineFile(file, StringUtils.parseBareAddress(jid));
            }
            else if (file.isDirectory()) {
                sendFileDir(file, jid, TransferType.NORMAL_MODE);
            }
            else {
                sendFile(file, jid, TransferType.NORMAL_MODE);
            }
        }
    }

    private JFileChooser createChooser(String title) {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        chooser.setDialogTitle(title);
        return chooser;
    }

    private void sendFolder(File dir, String relative, String jid, int mode, boolean upload) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                sendFolder(file, relative != null ? relative + "/" + file.getName() : null, jid, mode, upload);
            }
            else if (file.isFile()) {
                sendFile(file, jid, mode, upload, relative);
            }
        }
    }

    private void sendFile(final File file, final String jid, final int mode, final boolean upload, final String folder) {
        if (file == null || !file.isFile() || !ModelUtil.hasLength(jid)) {
            logger_.warn("Nothing to send: " + file + " to " + jid);
            return;
        }
        final String bareJID = StringUtils.parseBareAddress(jid);
        final String fullJID = getFullJID(jid);
        boolean normal = mode == TransferType.NORMAL_MODE || (TransferType.isNormal(mode) && !upload);

        if (normal) {
            if (fullJID == null) {
                sendOfflineFile(file, bareJID);
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SendMessage ui = new SendMessage(file, bareJID);
                    showInChat(bareJID, new FileTransferUIObject(ui));
                    OutgoingFileTransfer transfer = startTransfer(file, fullJID, TransferType.getDescription(mode));
                    if (transfer != null) {
                        ui.startTransfer(transfer);
                    }
                }
            });
            return;
        }

        if (fullJID == null) {
            logger_.warn("Not sent, " + bareJID + " is not online: " + file);
            return;
        }
        StringBuilder description = new StringBuilder(TransferType.getDescription(mode));
        if (upload) {
            description.append(UPLOAD);
        }
        if (ModelUtil.hasLength(folder)) {
            description.append(':').append(folder);
        }
        final OutgoingFileTransfer transfer = startTransfer(file, fullJID, description.toString());
        if (transfer != null && upload) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    followShareTransfer(transfer, file.getName(), false);
                }
            });
        }
    }

    private OutgoingFileTransfer startTransfer(File file, String fullJID, String description) {
        FileTransferManager manager = SparkTransferManager.getInstance().getFileTransferManager();
        if (manager == null) {
            logger_.warn("Not connected: " + file + " not sent.");
            return null;
        }
        OutgoingFileTransfer transfer = manager.createOutgoingFileTransfer(fullJID);
        try {
            transfer.sendFile(file, description);
            logger_.info("Sending " + file + " to " + fullJID + " (" + description + ")");
            return transfer;
        }
        catch (XMPPException e) {
            logger_.error("Could not send " + file + " to " + fullJID, e);
            return null;
        }
    }

    /**
     * Leaves a file on the offline file server for a user who is not online, and tells the user.
     */
    private void sendOfflineFile(final File file, final String bareJID) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    return FileSystemHelper.getInstance().createTmpFile(file, StringUtils.parseName(bareJID));
                }
                catch (Exception e) {
                    logger_.error("Could not leave " + file + " on the offline file server.", e);
                    return null;
                }
            }

            public void finished() {
                String fileId = (String) get();
                String text;
                if (ModelUtil.hasLength(fileId) && !"null".equals(fileId)) {
                    SendInfo.sendOfflineFileRequest(bareJID, fileId, file.getName(),
                            file.getName() + Res.getString("message.file.offline.sent"));
                    text = file.getName() + Res.getString("message.file.offline.sent");
                }
                else {
                    text = file.getName() + ": " + Res.getString("message.file.offline.failed");
                }
                ChatNotificationObject notification = new ChatNotificationObject(
                        SparkRes.getImageIcon("INFO_ICON_8X8"), text, ChatManager.NOTIFICATION_COLOR, true);
                showInChat(bareJID, notification);
            }
        };
        worker.start();
    }

    // ------------------------------------------------------------------ receiving

    private void handleTransferRequest(final FileTransferRequest request) {
        final String description = request.getDescription() != null ? request.getDescription() : "";
        final String bareJID = StringUtils.parseBareAddress(request.getRequestor());

        if (TransferType.isShare(description) || TransferType.isStore(description)) {
            if (!isContact(bareJID)) {
                logger_.warn("Share file from " + bareJID + ", who is no contact, refused.");
                request.reject();
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    receiveShareFile(request, description);
                }
            });
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ReceiveMessage ui = new ReceiveMessage(request);
                showInChat(bareJID, new FileRequestUIObject(ui));
            }
        });
    }

    /**
     * Takes a share file: one uploaded into our share goes into the share folder, one we asked
     * for into the download folder.
     */
    private void receiveShareFile(FileTransferRequest request, String description) {
        int colon = description.indexOf(':');
        String kind = colon >= 0 ? description.substring(0, colon) : description;
        String folder = colon >= 0 ? description.substring(colon + 1) : null;
        boolean upload = kind.endsWith(UPLOAD);

        File base = upload ? new File(SparkManager.getSessionManager().getShareDir())
                : Downloads.getInstance().getDownloadDirectory();
        File dir = ModelUtil.hasLength(folder) ? resolve(base, folder) : base;
        if (dir == null) {
            logger_.warn("Share file with a bad folder refused: " + folder);
            request.reject();
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            logger_.warn("Could not create " + dir);
        }
        File target = createUniqueFile(dir, request.getFileName());
        try {
            IncomingFileTransfer transfer = request.accept();
            transfer.recieveFile(target);
            logger_.info("Receiving share file " + target + " from " + request.getRequestor());
            if (!upload) {
                followShareTransfer(transfer, target.getName(), true);
            }
        }
        catch (XMPPException e) {
            logger_.error("Could not receive " + request.getFileName(), e);
        }
    }

    /**
     * Shows a share transfer in the share browser until it ends.
     */
    private void followShareTransfer(final FileTransfer transfer, final String fileName, final boolean download) {
        final DOMTreeView view = DOMTreeView.getInstance();
        final ShareProgressItem item = view.getShareProgressItem();
        item.getFileLabel().setText(fileName);
        view.addTransferLister(transfer);
        final Timer timer = new Timer(500, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!transfer.isDone()) {
                    return;
                }
                timer.stop();
                boolean complete = transfer.getStatus() == FileTransfer.Status.complete;
                item.getFileLabel().setText(fileName + " - " + Res.getString(complete
                        ? "message.file.transfer.done" : "message.file.transfer.error"));
                if (complete && download) {
                    view.showTransferDone(fileName);
                }
            }
        });
        timer.start();
    }

    private void handleOfflineFileRequest(final Message message) {
        PacketExtension extension = message.getExtension(OfflineFileRequestExtension.ELEMENT_NAME,
                OfflineFileRequestExtension.NAMESPACE);
        if (!(extension instanceof OfflineFileRequestExtension)) {
            return;
        }
        final OfflineFileRequestExtension request = (OfflineFileRequestExtension) extension;
        final String bareJID = StringUtils.parseBareAddress(message.getFrom());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OfflineReceiveMessage ui = new OfflineReceiveMessage(request, bareJID);
                showInChat(bareJID, new OfflineFileRequestUIObject(ui));
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Adds an item (a transfer panel or a notice) to the chat with a user, opening the chat when
     * there is none. Call it on the event thread.
     */
    private void showInChat(String bareJID, Object item) {
        ChatManager chatManager = SparkManager.getChatManager();
        SessionObject session = chatManager.lookupChatSession(bareJID);
        if (session == null) {
            String nickname = SparkManager.getUserManager().getUserNicknameFromJID(bareJID);
            chatManager.activateChat(new UserObject(bareJID, nickname, nickname, ContacterType.DEFAULT));
            session = chatManager.lookupChatSession(bareJID);
        }
        if (session == null) {
            logger_.warn("No chat with " + bareJID + " to show a file transfer in.");
            return;
        }
        if (item instanceof ChatNotificationObject) {
            session.getHandler().insertChatNotification((ChatNotificationObject) item);
        }
        else {
            session.getHandler().addMessageUnread(item);
        }
    }

    /**
     * Returns the full JID to send a file to: the JID itself when it has a resource, else the
     * resource of the user's best presence.
     *
     * @return the full JID, or null when the user is not online.
     */
    private String getFullJID(String jid) {
        if (ModelUtil.hasLength(StringUtils.parseResource(jid))) {
            return jid;
        }
        XMPPConnection con = SparkManager.getConnection();
        if (con == null) {
            return null;
        }
        Presence presence = con.getRoster().getPresence(StringUtils.parseBareAddress(jid));
        if (presence == null || !presence.isAvailable() || !ModelUtil.hasLength(StringUtils.parseResource(presence.getFrom()))) {
            return null;
        }
        return presence.getFrom();
    }

    private boolean isContact(String bareJID) {
        XMPPConnection con = SparkManager.getConnection();
        if (con == null) {
            return false;
        }
        Roster roster = con.getRoster();
        return roster != null && roster.getEntry(bareJID) != null;
    }

    /**
     * Resolves a path given by another user (folders parted by "/" or "\") inside a folder.
     *
     * @return the file, or null when the path would lead outside the folder.
     */
    public static File resolve(File base, String path) {
        if (path == null) {
            return null;
        }
        String relative = path.replace('\\', '/');
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        try {
            File root = base.getCanonicalFile();
            File file = new File(root, relative).getCanonicalFile();
            if (file.equals(root) || file.getPath().startsWith(root.getPath() + File.separator)) {
                return file;
            }
        }
        catch (IOException e) {
            logger_.warn("Bad path " + path, e);
        }
        return null;
    }

    /**
     * Returns a file of the given name in a folder that does not exist yet: "a.txt", else
     * "a(1).txt", "a(2).txt", ... Only the last part of the name is used.
     *
     * @param dir  the folder.
     * @param name the wished name.
     * @return the file.
     */
    public static File createUniqueFile(File dir, String name) {
        String fileName = new File(name != null ? name.replace('\\', '/') : "file").getName();
        if (!ModelUtil.hasLength(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "file";
        }
        File file = new File(dir, fileName);
        int dot = fileName.lastIndexOf('.');
        String stem = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stem + "(" + i + ")" + suffix);
        }
        return file;
    }
}
