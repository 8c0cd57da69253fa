package org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui;

import java.awt.Component;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;

/**
 * The panel of a file offered to the user: links to accept or refuse it, of which only the first
 * choice counts; the sender may take the offer back.
 */
abstract class AbstractReceiveMessage extends AbstractTransferMessage {

    private static final long serialVersionUID = 1L;

    private boolean handled;

    /**
     * @param offered the status shown with the accept and refuse links.
     */
    protected AbstractReceiveMessage(String jid, String fileName, long size, String offered) {
        super(jid, fileName, size);
        progressBar.setVisible(false);
        setStatus(offered,
                createLink(Res.getString("accept"), new Runnable() {
                    public void run() {
                        acceptRequest();
                    }
                }),
                createLink(Res.getString("reject"), new Runnable() {
                    public void run() {
                        refuseRequest();
                    }
                }));
    }

    /**
     * Takes the file, unless it was already accepted or refused.
     */
    public void acceptRequest() {
        if (handled) {
            return;
        }
        handled = true;
        accept();
    }

    /**
     * Refuses the file, unless it was already accepted or refused.
     */
    public void refuseRequest() {
        if (handled) {
            return;
        }
        handled = true;
        refuse();
    }

    protected abstract void accept();

    protected abstract void refuse();

    public Component createRetryAction() {
        // The sender offers the file again; there is nothing to retry here.
        return new JLabel();
    }

    /**
     * The sender took the offer back or cancelled the transfer.
     */
    public void rejectRequest(boolean isHistory) {
        handled = true;
        stopMonitor();
        setStatus(Res.getString("message.file.transfer.cancelled.by.other"));
    }
}
