/*
 * An IFileUI implementation that wraps an OfflineReceiveMessage panel with a handled flag. The
 * panel is fixed at construction, and the flag starts false until setHandled changes it.
 */
package org.jivesoftware.spark.ui.model;

import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.OfflineReceiveMessage;

public class OfflineFileRequestUIObject implements IFileUI {
	private final OfflineReceiveMessage receiveMessageUI;
	private boolean handled;

	public OfflineFileRequestUIObject(OfflineReceiveMessage receiveMessage) {
		super();
		this.receiveMessageUI = receiveMessage;
	}

	@Override
	public OfflineReceiveMessage getUI() {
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
