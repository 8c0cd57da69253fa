/*
 * One-method contract: a no-argument execute call with no return value.
 */
package org.jivesoftware.ui.config.menu.event.handler;

public interface IMenuHandler {
	void execute();
}
