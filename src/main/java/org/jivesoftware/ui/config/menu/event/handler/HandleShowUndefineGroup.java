/*
 * Implements the menu-handler contract with an execute method that takes no action.
 */
package org.jivesoftware.ui.config.menu.event.handler;

public class HandleShowUndefineGroup implements IMenuHandler {
	@Override
	public void execute() {
	}
}
