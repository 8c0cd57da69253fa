package org.jivesoftware.ui.config.action;

import org.jivesoftware.ui.visibilityrules.IAccessLevel;

/**
 * Classes that determine an action's access level implement this interface.
 */
public interface IAccessEvaluator {
	/**
	 * Evaluates the access level for the specified action.
	 * 
	 * @param toCheck the action to evaluate
	 * 
	 * @return the access level set
	 */
	public IAccessLevel evaluateAccess(IXstAction toCheck);
}
