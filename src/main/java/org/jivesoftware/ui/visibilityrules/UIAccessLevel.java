package org.jivesoftware.ui.visibilityrules;

/**
 * Names four access outcomes without numeric levels; in ordinal order they run from granted to
 * hidden.
 */
public enum UIAccessLevel {
    GRANTED(),
    DENIED(), 
    DENIED_OVERRIDABLE(), 
    DENIED_HIDDEN();


}
