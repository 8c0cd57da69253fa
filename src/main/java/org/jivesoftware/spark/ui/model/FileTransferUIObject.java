/*
 * An IFileUI implementation that wraps a SendMessage panel with a handled flag. The panel never
 * changes after construction, and the flag is false until setHandled is called.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.SendMessage;

public class FileTransferUIObject implements IFileUI {
    private final SendMessage sendMessageUI;
    private boolean handled;

    public FileTransferUIObject(SendMessage sendMessage) {
        super();
        this.sendMessageUI = sendMessage;
    }

    @Override
    public SendMessage getUI() {
        return sendMessageUI;
    }

    @Override
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public boolean isHandled() {
        return this.handled;
    }
}
