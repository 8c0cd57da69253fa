package org.jivesoftware.spark;

/**
 * BrowserState values.
 */
public enum BrowserState {
	
	/**
	 * Initializing The browser is being initialized.
	 */
	INITIALIZING,
	
	/**
	 * Initialized The browser is initialized.
	 */
	INITIALIZED,
	
	/**
	 * Closed The browser is closed.
	 */
	CLOSED,
	
	/**
	 * Active The browser is active.
	 */
	ACTIVE,
	
	/**
	 * Inactive The browser is inactive (idle).
	 */
	INACTIVE
}
