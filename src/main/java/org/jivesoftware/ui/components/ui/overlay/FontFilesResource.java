/*
 * Gives access to the fonts.fontfiles resource bundle, loaded once for the default locale when the
 * class initializes, or per locale on request.
 */
package org.jivesoftware.ui.components.ui.overlay;

import java.util.Locale;
import java.util.ResourceBundle;

class FontFilesResource {
    final static String BASENAME = "fonts.fontfiles";
    /**
     * A missing bundle makes getBundle throw here, so the class fails to initialize.
     */
    final static ResourceBundle RB =
            ResourceBundle.getBundle(BASENAME);

    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle(BASENAME, locale);
    }
}
