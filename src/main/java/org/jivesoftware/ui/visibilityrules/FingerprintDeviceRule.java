/*
 * A visibility rule that accepts a "use" parameter, defaulting to FINGERPRINT, and hands every
 * other parameter to its parent. Its check returns the hidden denial whatever has been configured,
 * so anything it guards is not shown.
 */
package org.jivesoftware.ui.visibilityrules;

import dtv.util.config.IConfigObject;

import org.apache.log4j.Logger;

public class FingerprintDeviceRule extends AbstractVisibilityRule {

	private static final Logger logger_ = Logger.getLogger(FingerprintDeviceRule.class);

	@SuppressWarnings("unused")
	private String use_ = "FINGERPRINT";
	
    /**
	 * @see dtv.util.config.ConfigurableBase#setParameter(java.lang.String, dtv.util.config.IConfigObject)
	 */
	@Override
	public void setParameter(String argName, IConfigObject argValue) {
    	// The parameter name is matched without regard to case.
    	if ("use".equalsIgnoreCase(argName)) {
        	use_ = argValue.toString();
        } else {
        	super.setParameter(argName, argValue);
        }
	}
	
	/**
	 * @see org.jivesoftware.ui.visibilityrules.AbstractVisibilityRule#checkVisibilityImpl()
	 */
	@Override
	protected IAccessLevel checkVisibilityImpl() {
		// The result does not depend on use_, so setting it has no effect on the outcome.
		return PrivilegedAccessLevel.DENIED_HIDDEN;
	}

}
