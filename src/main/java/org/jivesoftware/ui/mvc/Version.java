package org.jivesoftware.ui.mvc;

/**
 * Manage the libraries version
 *
 *
 */
public class Version {
    private static String LIBRARY_TITLE = "DtvMvc";

    private static final String BUILD_DATE = "October 24 2006 at 1131";

    /**
     * @return a string containing the build date
     */
    public static String getBuildDateString() {
        // Returns a fixed string constant; nothing is computed at run time.
        return BUILD_DATE;
    }
}
