/*
 * Single-method contract whose implementations return a URL string, taking no arguments.
 */
package org.jivesoftware.ui.config.menu.builder;

public interface IUrlBuilder {
	String buildUrl();
}
