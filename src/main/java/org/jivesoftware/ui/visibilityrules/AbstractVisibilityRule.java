package org.jivesoftware.ui.visibilityrules;

import dtv.util.config.ConfigurableBase;

/**
 * Base of the visibility rules: parameters are set through setParameter (unknown ones are
 * logged); subclasses decide the access level in checkVisibilityImpl.
 */
public abstract class AbstractVisibilityRule extends ConfigurableBase implements IVisibilityRule {

	/**
	 * @return the rule's access level; granted when the rule gives none
	 */
	@Override
	public IAccessLevel checkVisibility() throws Exception {
		IAccessLevel level = checkVisibilityImpl();
		return (level != null) ? level : AccessLevel.GRANTED;
	}

	/**
	 * Decides the access level.
	 */
	protected abstract IAccessLevel checkVisibilityImpl();
}
