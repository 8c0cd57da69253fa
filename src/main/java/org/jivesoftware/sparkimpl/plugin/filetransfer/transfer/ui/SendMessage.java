package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;

/**
 * The panel of a file being sent, in the chat with the receiver: the file, the progress, and a
 * cancel link while the transfer runs; a retry link when it did not go through.
 */
public class SendMessage extends AbstractTransferMessage {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(SendMessage.class);

    private final File file;
    private OutgoingFileTransfer transfer;
    private boolean finished;

    /**
     * @param file the file being sent.
     * @param jid  the receiver's JID.
     */
    public SendMessage(File file, String jid) {
        super(jid, file.getName(), file.length());
        this.file = file;
        setStatus(Res.getString("message.file.transfer.waiting"));
    }

    /**
     * @return the file being sent.
     */
    public File getTransferFile() {
        return file;
    }

    /**
     * Follows a transfer of the file: its progress and how it ends.
     *
     * @param transfer the transfer, already started.
     */
    public void startTransfer(final OutgoingFileTransfer transfer) {
        stopMonitor();
        this.transfer = transfer;
        this.finished = false;
        progressBar.setValue(0);
        setStatus(Res.getString("message.file.transfer.waiting"), createLink(Res.getString("cancel"), new Runnable() {
            public void run() {
                cancel();
            }
        }));
        startMonitor();
    }

    protected void updateProgress() {
        if (transfer == null || finished) {
            stopMonitor();
            return;
        }
        FileTransfer.Status status = transfer.getStatus();
        if (status == FileTransfer.Status.in_progress) {
            progressBar.setValue((int) (transfer.getProgress() * 100));
            statusLabel.setText(Res.getString("message.file.transfer.progress") + " "
                    + formatSize(transfer.getBytesSent()));
        }
        if (!transfer.isDone()) {
            return;
        }
        stopMonitor();
        finished = true;
        if (status == FileTransfer.Status.complete) {
            transferDone(getFile());
        }
        else if (status == FileTransfer.Status.refused) {
            setStatus(Res.getString("message.file.transfer.refused"), (JLabel) createRetryAction());
        }
        else if (status == FileTransfer.Status.cancelled) {
            setStatus(Res.getString("message.file.transfer.cancelled"), (JLabel) createRetryAction());
        }
        else {
            if (transfer.getException() != null) {
                logger_.error("Sending " + getFile() + " failed.", transfer.getException());
            }
            setStatus(Res.getString("message.file.transfer.error"), (JLabel) createRetryAction());
        }
    }

    /**
     * Cancels the transfer and tells the receiver.
     */
    public void cancel() {
        if (transfer != null && !transfer.isDone()) {
            transfer.cancel();
            SendInfo.sendFileTransferCancelledInfo(transfer.getPeer(), getFile());
        }
        finished = true;
        stopMonitor();
        setStatus(Res.getString("message.file.transfer.cancelled"), (JLabel) createRetryAction());
    }

    /**
     * @return a link that sends the file again.
     */
    public Component createRetryAction() {
        return createLink(Res.getString("button.retry"), new Runnable() {
            public void run() {
                SparkManager.getTransferManager().retry(SendMessage.this);
            }
        });
    }

    public void transferDone(String fileName) {
        finished = true;
        stopMonitor();
        progressBar.setValue(100);
        setStatus(Res.getString("message.file.transfer.done"));
    }

    /**
     * The receiver cancelled the transfer.
     */
    public void rejectRequest(boolean isHistory) {
        finished = true;
        stopMonitor();
        if (transfer != null && !transfer.isDone()) {
            transfer.cancel();
        }
        setStatus(Res.getString("message.file.transfer.cancelled.by.other"), (JLabel) createRetryAction());
    }
}
