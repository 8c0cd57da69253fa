package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.Downloads;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.FileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.IFileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;

/**
 * The panel of a file someone left on the offline file server for the user, in the chat with the
 * sender: accept it (it is downloaded into the download folder and taken off the server) or
 * refuse it (it is deleted from the server). The sender is told either way.
 */
public class OfflineReceiveMessage extends AbstractReceiveMessage {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(OfflineReceiveMessage.class);

    private final OfflineFileRequestExtension extension;

    /**
     * @param extension the notice of the file.
     * @param jid       the sender's JID.
     */
    public OfflineReceiveMessage(OfflineFileRequestExtension extension, String jid) {
        super(jid, extension.getFileName(), 0, Res.getString("message.file.offline.offered"));
        this.extension = extension;
    }

    /**
     * @return the notice of the file.
     */
    public OfflineFileRequestExtension getExtension() {
        return extension;
    }

    /**
     * Downloads the file in the background.
     */
    protected void accept() {
        progressBar.setVisible(true);
        progressBar.setValue(0);
        setStatus(Res.getString("message.file.transfer.progress"));
        final IFileSystemHelper helper = FileSystemHelper.getInstance();
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    helper.downloadOffline(progressBar, extension.getFileId(), getFile());
                    File file = new File(Downloads.getInstance().getDownloadDirectory(), getFile());
                    if (!file.isFile()) {
                        return null;
                    }
                    helper.deleteOffline(extension.getFileId());
                    return file;
                }
                catch (Exception e) {
                    logger_.error("Could not download the offline file " + getFile(), e);
                    return null;
                }
            }

            public void finished() {
                File file = (File) get();
                if (file != null) {
                    helper.removeOfflineFile(extension);
                    SendInfo.sendOfflineFileResponse(getJID(), true, "200", extension.getFileId(),
                            getFile() + Res.getString("message.file.offline.accepted"));
                    showOpenLinks(file);
                }
                else {
                    // The file stays on the server and the request stays open, so it can be tried again.
                    setStatus(Res.getString("message.file.transfer.error"), (JLabel) createRetryAction());
                }
            }
        };
        worker.start();
    }

    /**
     * @return a link that downloads the file again.
     */
    public Component createRetryAction() {
        return createLink(Res.getString("button.retry"), new Runnable() {
            public void run() {
                accept();
            }
        });
    }

    /**
     * Refuses the file: it is deleted from the server.
     */
    protected void refuse() {
        final IFileSystemHelper helper = FileSystemHelper.getInstance();
        helper.removeOfflineFile(extension);
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    helper.deleteOffline(extension.getFileId());
                }
                catch (Exception e) {
                    logger_.error("Could not delete the offline file " + getFile(), e);
                }
                return null;
            }
        };
        worker.start();
        SendInfo.sendOfflineFileResponse(getJID(), false, "406", extension.getFileId(),
                getFile() + Res.getString("message.file.offline.refused"));
        setStatus(Res.getString("message.file.transfer.rejected"));
    }
}
