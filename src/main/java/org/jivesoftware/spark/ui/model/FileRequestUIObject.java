/*
 * An IFileUI implementation that wraps a ReceiveMessage panel together with a mutable handled
 * flag. The panel is fixed at construction, and the flag starts false until setHandled changes it.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.ReceiveMessage;

public class FileRequestUIObject implements IFileUI {
	private final ReceiveMessage receiveMessageUI;
	private boolean handled;

	public FileRequestUIObject(ReceiveMessage receiveMessage) {
		super();
		this.receiveMessageUI = receiveMessage;
	}

	@Override
	public ReceiveMessage getUI() {
		return receiveMessageUI;
	}

	@Override
	public void setHandled(boolean handled){
		this.handled = handled;

	}

	@Override
	public boolean isHandled(){
		return this.handled;
	}
}
