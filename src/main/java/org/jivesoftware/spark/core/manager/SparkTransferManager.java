package org.jivesoftware.spark.core.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * SparkTransferManager sets up XMPP file transfer for the session: it announces the transfer
 * service, owns the session's {@link FileTransferManager} (through which outgoing transfers are
 * created) and hands each incoming transfer request to the registered listeners. A request no
 * listener is registered for is rejected.
 */
public class SparkTransferManager {

    private static final Logger logger_ = Logger.getLogger(SparkTransferManager.class);

    // Start singleton initialization.

    private static SparkTransferManager singleton;
    private static final Object LOCK = new Object();

    private final List<FileTransferListener> listeners = new CopyOnWriteArrayList<FileTransferListener>();

    private XMPPConnection connection;
    private FileTransferManager transferManager;

    /**
     * Returns the instance of <tt>SparkTransferManager</tt>.
     *
     * @return The instance of SparkTransferManager.
     */
    public static SparkTransferManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new SparkTransferManager();
            }
            return singleton;
        }
    }

    private SparkTransferManager() {
    }

    /**
     * Sets file transfer up on the session's connection, once per connection: enables the
     * transfer service and starts listening for incoming requests.
     */
    public synchronized void initialized() {
        XMPPConnection current = SparkManager.getConnection();
        if (current == null) {
            logger_.warn("File transfer not set up: not connected.");
            return;
        }
        if (current == connection && transferManager != null) {
            return;
        }

        FileTransferNegotiator.setServiceEnabled(current, true);
        transferManager = new FileTransferManager(current);
        transferManager.addFileTransferListener(new FileTransferListener() {
            public void fileTransferRequest(FileTransferRequest request) {
                handleTransferRequest(request);
            }
        });
        connection = current;
        TransferManager.getInstance().initialize(current);
        logger_.info("File transfer set up.");
    }

    /**
     * Returns the session's file transfer manager, setting it up first when needed.
     *
     * @return the file transfer manager, or null when not connected.
     */
    public synchronized FileTransferManager getFileTransferManager() {
        if (transferManager == null || connection != SparkManager.getConnection()) {
            initialized();
        }
        return transferManager;
    }

    /**
     * Registers a listener for incoming file transfer requests.
     *
     * @param listener the listener.
     */
    public void addTransferListener(FileTransferListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener for incoming file transfer requests.
     *
     * @param listener the listener.
     */
    public void removeTransferListener(FileTransferListener listener) {
        listeners.remove(listener);
    }

    private void handleTransferRequest(FileTransferRequest request) {
        logger_.info("File transfer request from " + request.getRequestor() + ": " + request.getFileName());
        if (listeners.isEmpty()) {
            logger_.warn("No one receives files; rejecting " + request.getFileName());
            request.reject();
            return;
        }
        for (FileTransferListener listener : listeners) {
            try {
                listener.fileTransferRequest(request);
            }
            catch (Exception e) {
                logger_.error("A file transfer listener failed.", e);
            }
        }
    }
}
