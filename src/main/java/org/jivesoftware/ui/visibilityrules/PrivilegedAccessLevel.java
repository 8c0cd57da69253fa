/*
 * Adds two denial levels, hidden at 10 and overridable at 30, so the full order across both
 * classes is 10, 20, 30, 40. A configuration word picks one of these denials. For these instances,
 * any level of 30 or more is viewable.
 */
package org.jivesoftware.ui.visibilityrules;

public class PrivilegedAccessLevel extends AccessLevel {

	public static final int DENIED_HIDDEN_INT = 10;
    public static final int DENIED_OVERRIDABLE_INT = 30;

    public final static PrivilegedAccessLevel DENIED_HIDDEN = new PrivilegedAccessLevel(
            "DENIED_HIDDEN", DENIED_HIDDEN_INT);
    public static final PrivilegedAccessLevel DENIED_OVERRIDABLE = new PrivilegedAccessLevel(
            "DENIED_OVERIDABLE", DENIED_OVERRIDABLE_INT);

    protected PrivilegedAccessLevel(String argName, int argLevel) {
        super(argName, argLevel);
    }

    public static IAccessLevel getDeniedForName(String argResolvedDenied) {
        // Matching ignores case. Any other word, including null, falls back to the plain DENIED at
        // 20.
        if ("OVERRIDABLE".equalsIgnoreCase(argResolvedDenied)) {
            return DENIED_OVERRIDABLE;
        } else if ("HIDDEN"
                .equalsIgnoreCase(argResolvedDenied)) {
            return DENIED_HIDDEN;
        }
        return DENIED;
    }

    /**
     * @see org.jivesoftware.ui.visibilityrules.AccessLevel#isViewable()
     */
    @Override
    public boolean isViewable() {
        // An overridable denial (30) stays viewable while a hidden one (10) does not. Both still
        // report denied through isDenied.
        if (this.getLevel() >= DENIED_OVERRIDABLE_INT) {
            return true;
        }
        return false;
    }

}
