package org.jivesoftware.resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Gives the art of the screens. The bundle <code>org/jivesoftware/resource/spark</code> maps an
 * image id (such as <code>BLANK_IMAGE</code>) to a path beside this class
 * (such as <code>images/blank.png</code>); it also holds a few plain values (<code>SEND</code>).
 */
public class SparkRes {
	private static final Logger logger_ = Logger.getLogger(SparkRes.class);

	private static final ResourceBundle prb = ResourceBundle.getBundle("org/jivesoftware/resource/spark");

	private SparkRes() {
	}

	/**
	 * Returns the value stored under the key: an image path for an image id.
	 *
	 * @param propertyName the key.
	 * @return the value, or null when the bundle has no such key.
	 */
	public static final String getString(String propertyName) {
		try {
			return prb.getString(propertyName);
		} catch (MissingResourceException e) {
			logger_.error("No value for the key " + propertyName);
			return null;
		}
	}

	/**
	 * Returns the image of the image id.
	 *
	 * @param imageName the image id.
	 * @return the image, or null when the id or its file is unknown.
	 */
	public static ImageIcon getImageIcon(String imageName) {
		URL imageURL = getURL(imageName);
		if (imageURL == null) {
			return null;
		}
		return new ImageIcon(imageURL);
	}

	/**
	 * Returns the location of the file of the image id.
	 *
	 * @param propertyName the image id.
	 * @return the location, or null when the id or its file is unknown.
	 */
	public static URL getURL(String propertyName) {
		String path = getString(propertyName);
		if (path == null) {
			return null;
		}
		URL url = SparkRes.class.getResource(path);
		if (url == null) {
			logger_.error("No file " + path + " for the image " + propertyName);
		}
		return url;
	}

	/**
	 * Returns the location of a file given by its path beside this class, such as
	 * <code>images/loginPanel/loading/1.png</code>.
	 *
	 * @param path the path of the file.
	 * @return the location of the file.
	 * @throws IOException when there is no such file.
	 */
	public static URL getFileURL(String path) throws IOException {
		URL url = SparkRes.class.getResource(path);
		if (url == null) {
			throw new FileNotFoundException(path);
		}
		return url;
	}
}
