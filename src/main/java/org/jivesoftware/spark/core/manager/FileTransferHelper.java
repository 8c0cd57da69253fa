package org.jivesoftware.spark.core.manager;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.ui.model.IFileUI;
import org.jivesoftware.spark.ui.rooms.ChatHandler;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * FileTransferHelper applies what the other side of a file transfer tells about it to the
 * transfer shown in the chat with that user.
 */
public class FileTransferHelper {

    private static final Logger logger_ = Logger.getLogger(FileTransferHelper.class);

    // Start singleton initialization.

    private static FileTransferHelper singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>FileTransferHelper</tt>.
     *
     * @return The instance of FileTransferHelper.
     */
    public static FileTransferHelper getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new FileTransferHelper();
            }
            return singleton;
        }
    }

    private FileTransferHelper() {
    }

    /**
     * The other side cancelled the transfer of a file: the transfer shown in the chat with that
     * user is marked as cancelled and handled. A transfer still unread in the chat is taken out
     * of it. Nothing happens when there is no chat with the user or no such transfer in it.
     *
     * @param from the JID of the user who cancelled.
     * @param file the name of the file.
     */
    public void handleTransferCancel(final String from, final String file) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (from == null || file == null) {
                    return;
                }
                SessionObject session = SparkManager.getChatManager().lookupChatSession(
                        StringUtils.parseBareAddress(from));
                if (session == null) {
                    logger_.info("Transfer of " + file + " cancelled by " + from + ", who has no chat open.");
                    return;
                }

                ChatHandler handler = session.getHandler();
                IFileUI ui = handler.lookupFileUI(file);
                if (ui != null) {
                    ui.getUI().rejectRequest(false);
                    ui.setHandled(true);
                    return;
                }

                ui = handler.lookupOfflineFileUI(file);
                if (ui != null) {
                    ui.getUI().rejectRequest(false);
                    handler.removeOfflineFileMessage(ui.getUI());
                }
            }
        });
    }
}
