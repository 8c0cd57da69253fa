package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.io.File;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.spark.core.manager.TransferManager;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.Downloads;

/**
 * The panel of a file someone offers, in the chat with the sender: accept or refuse it; while it
 * comes in, its progress and a cancel link; when it is there, links to open it or its folder. The
 * file is saved in the download folder.
 */
public class ReceiveMessage extends AbstractReceiveMessage {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(ReceiveMessage.class);

    private final FileTransferRequest request;
    private IncomingFileTransfer transfer;
    private File target;

    /**
     * @param request the offer of the file.
     */
    public ReceiveMessage(FileTransferRequest request) {
        super(request.getRequestor(), request.getFileName(), request.getFileSize(),
                Res.getString("message.file.transfer.offered"));
        this.request = request;
    }

    /**
     * @return the offer of the file.
     */
    public FileTransferRequest getRequest() {
        return request;
    }

    /**
     * Takes the file: it is saved in the download folder.
     */
    protected void accept() {
        target = TransferManager.createUniqueFile(Downloads.getInstance().getDownloadDirectory(), getFile());
        try {
            transfer = request.accept();
            transfer.recieveFile(target);
        }
        catch (XMPPException e) {
            logger_.error("Could not receive " + getFile(), e);
            setStatus(Res.getString("message.file.transfer.error"));
            return;
        }
        progressBar.setVisible(true);
        progressBar.setValue(0);
        setStatus(Res.getString("message.file.transfer.progress"), createLink(Res.getString("cancel"), new Runnable() {
            public void run() {
                cancel();
            }
        }));
        startMonitor();
    }

    /**
     * Refuses the file.
     */
    protected void refuse() {
        request.reject();
        setStatus(Res.getString("message.file.transfer.rejected"));
    }

    protected void updateProgress() {
        FileTransfer.Status status = transfer.getStatus();
        if (status == FileTransfer.Status.in_progress) {
            progressBar.setValue((int) (transfer.getProgress() * 100));
        }
        if (!transfer.isDone()) {
            return;
        }
        stopMonitor();
        if (status == FileTransfer.Status.complete) {
            transferDone(getFile());
        }
        else if (status == FileTransfer.Status.cancelled) {
            setStatus(Res.getString("message.file.transfer.cancelled"));
        }
        else {
            if (transfer.getException() != null) {
                logger_.error("Receiving " + getFile() + " failed.", transfer.getException());
            }
            setStatus(Res.getString("message.file.transfer.error"));
        }
    }

    private void cancel() {
        if (transfer != null && !transfer.isDone()) {
            transfer.cancel();
            SendInfo.sendFileTransferCancelledInfo(request.getRequestor(), getFile());
        }
        stopMonitor();
        setStatus(Res.getString("message.file.transfer.cancelled"));
    }

    public void transferDone(String fileName) {
        stopMonitor();
        showOpenLinks(target);
    }
}
