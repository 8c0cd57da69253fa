/*
 * A configurable rule that computes an access level, may throw while checking, and records where
 * it was defined.
 */
package org.jivesoftware.ui.visibilityrules;

import dtv.util.config.IConfigObject;
import dtv.util.config.IHasSourceDescription;

public interface IVisibilityRule extends IHasSourceDescription {
    
    public IAccessLevel checkVisibility() throws Exception;

	void setParameter(String argName, IConfigObject argValue);

    void setSourceDescription(String argDescription);
}
