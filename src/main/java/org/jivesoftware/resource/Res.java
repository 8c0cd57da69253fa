package org.jivesoftware.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Gives the texts the screens show. Every text lives in the bundle
 * <code>org/jivesoftware/resource/res</code> under a dotted key such as
 * <code>button.ok</code> or <code>message.search.uneligable</code>.
 */
public class Res {
	private static final Logger logger_ = Logger.getLogger(Res.class);

	private static final ResourceBundle prb = ResourceBundle.getBundle("org/jivesoftware/resource/res");

	private Res() {
	}

	/**
	 * Returns the text stored under the key. A key the bundle does not hold (for example a label
	 * sent by a server and used as a key) is logged and returned as it is.
	 *
	 * @param propertyName the key of the text.
	 * @return the text.
	 */
	public static final String getString(String propertyName) {
		try {
			return prb.getString(propertyName);
		} catch (MissingResourceException e) {
			logger_.warn("No text for the key " + propertyName);
			return propertyName;
		}
	}

	/**
	 * Returns the text stored under the key with its <code>{0}</code>, <code>{1}</code>, ...
	 * places filled by the arguments (see {@link MessageFormat}).
	 *
	 * @param propertyName the key of the text.
	 * @param obj the values for the places.
	 * @return the filled text.
	 */
	public static final String getString(String propertyName, Object... obj) {
		String str = getString(propertyName);
		if (str == null) {
			return null;
		}
		return MessageFormat.format(str, obj);
	}

	/**
	 * @return the bundle that holds the texts.
	 */
	public static ResourceBundle getBundle() {
		return prb;
	}
}
