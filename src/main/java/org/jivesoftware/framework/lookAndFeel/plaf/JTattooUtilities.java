package org.jivesoftware.framework.lookAndFeel.plaf;

/**
 * Static helpers of the look and feel (Java version, platform, painting): JTattoo's
 * {@link com.jtattoo.plaf.JTattooUtilities}.
 */
public class JTattooUtilities extends com.jtattoo.plaf.JTattooUtilities {
}
