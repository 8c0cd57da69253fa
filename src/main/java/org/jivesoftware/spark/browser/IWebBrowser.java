package org.jivesoftware.spark.browser;

/**
 * A web browser that shows one page at a time.
 */
public interface IWebBrowser {

	/**
	 * Shows the given page.
	 *
	 * @param url the address of the page.
	 * @return false if the address cannot be used.
	 */
	boolean navigate(String url);

	/**
	 * Releases the native browser behind this one. A later display builds a new one.
	 */
	void disposeNativePeer();
}
