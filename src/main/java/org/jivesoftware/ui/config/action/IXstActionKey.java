package org.jivesoftware.ui.config.action;

import java.io.Serializable;

/**
 * A unique identifier for a data action.
 */
public interface IXstActionKey extends Serializable {

	/**
	 * Gets the action key that this action listens for.
	 * 
	 * @param key the action key associated with this instance. If the implementing object can only be
	 *        associated with one key, the key parameter may be ignored.
	 * @return the action key that this action listens for
	 */
	IXstActionKey get(String key);
}
