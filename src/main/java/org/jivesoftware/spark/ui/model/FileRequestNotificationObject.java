/*
 * An immutable record of a file request: the Smack transfer status, a byMe flag and a file name.
 * All three are fixed by the constructor and read back through getters.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.smackx.filetransfer.FileTransfer;

public class FileRequestNotificationObject {
	private final FileTransfer.Status status;
	private final boolean byMe;
	private final String filename;

	/**
	 * The arguments are stored as given, with no null checks.
	 */
	public FileRequestNotificationObject(FileTransfer.Status status, boolean byMe,
			String filename) {
		super();
		this.status = status;
		this.byMe = byMe;
		this.filename = filename;
	}

	/**
	 * @return the status
	 */
	public FileTransfer.Status getStatus() {
		return status;
	}

	/**
	 * @return the byMe
	 */
	public boolean isByMe() {
		return byMe;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}
}
