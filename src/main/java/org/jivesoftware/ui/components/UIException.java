/*
 * A checked exception that carries only a message string.
 */
package org.jivesoftware.ui.components;

public class UIException extends Exception {

	public UIException(String msg) {
		super(msg);
	}
}
