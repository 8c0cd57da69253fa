package org.jivesoftware.sparkimpl.profile;

/**
 * Component constant
 */
public class CompnentConstant {
}
