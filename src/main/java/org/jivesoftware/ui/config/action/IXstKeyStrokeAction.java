package org.jivesoftware.ui.config.action;

import java.awt.Component;
import java.util.Collection;

/**
 * An action bound to a key stroke on a set of target components.
 */
public interface IXstKeyStrokeAction extends IXstAction {
	/**
	 * Gets the targets that this action will add to.
	 * 
	 * @return Collection
	 */
	public Collection<Component> getKeyStrokeTargets();

	/**
	 * Sets the targets that this action will add to.
	 * 
	 * @param targets The targets to set
	 */
	public void setKeyStrokeTargets(Collection<Component> targets);

}
