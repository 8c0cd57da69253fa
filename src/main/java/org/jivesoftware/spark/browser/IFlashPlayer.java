package org.jivesoftware.spark.browser;

/**
 * A player for Flash movies.
 */
public interface IFlashPlayer {

	/**
	 * Loads and starts a movie.
	 *
	 * @param url the URL or file path of the movie.
	 */
	void load(String url);
}
