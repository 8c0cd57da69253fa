/*
 * An immutable record of an outgoing file transfer event. It holds the Smack status, the file name
 * and the OutgoingFileTransfer object itself, so a reader can reach the transfer that the status
 * refers to.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

public class FileTransferNotificationObject {
	private final FileTransfer.Status status;
	private final String filename;
	private final OutgoingFileTransfer transfer;

	public FileTransfer.Status getStatus() {
		return status;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * The fields are final and assigned without checks, so a null transfer stays null for
	 * getTransfer.
	 */
	public FileTransferNotificationObject(FileTransfer.Status status, String filename,
			OutgoingFileTransfer transfer) {
		super();
		this.status = status;
		this.filename = filename;
		this.transfer = transfer;
	}

	/**
	 * @return the transfer
	 */
	public OutgoingFileTransfer getTransfer() {
		return transfer;
	}

}
