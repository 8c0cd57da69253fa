package org.jivesoftware.spark.browser;

import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;

/**
 * The program's Flash player component. Besides the movie it carries a page browser of the
 * program's own type, which callers put on screen to show plain pages.
 */
public class FlashPlayer extends JFlashPlayer implements IFlashPlayer {
	private final WebBrowser pageBrowser = new WebBrowser();

	/**
	 * @return a new player.
	 */
	public static FlashPlayer createPlayer() {
		return new FlashPlayer();
	}

	/**
	 * @return the page browser of this player; it is not inside the player until a caller puts
	 *         it somewhere.
	 */
	@Override
	public WebBrowser getWebBrowser() {
		return pageBrowser;
	}
}
