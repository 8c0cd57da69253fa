package org.jivesoftware.resource.i18n.formatter;

import java.text.MessageFormat;

/**
 * Quotes are processed by <code>MessageFormat</code> as indicating that substitution will not 
 * occur, and they are removed from the result. This class formats a pattern with
 * <code>MessageFormat</code>, optionally doubling the single quotes in the pattern first so that
 * they are kept in the formatted text.
 *
 * @see java.text.MessageFormat
 */

public class DtvMessageFormat {

    /**
     * Formats the pattern with its single quotes escaped.
     * @param pattern The text with substitution indicators.
     * @param arguments The arguments.
     * @return The formatted text.
     */
    public static String format(String pattern, Object[] arguments) {
        // Single quotes are escaped by default.
        return format(pattern, arguments, true);
    }
    
    /**
     * Special format routine that handles quotes.
     * @param pattern The text with substitution indicators.
     * @param arguments The arguments.
     * @param addEscapes A flag to indicate whether to double the single quotes in the pattern
     * @return The formatted text.
     */
    public static String format(String pattern, Object[] arguments, boolean addEscapes) {
        //Use regular expressions (via String) to double-up the single-quotes, to keep
        //the final text from having them removed by MessageFormat
        if(addEscapes) {
            // Every quote is doubled so MessageFormat prints it literally: "it's {0}" becomes
            // "it''s {0}", which formats as "it's x". With escaping on, quotes cannot be used to
            // quote braces.
            pattern = pattern.replaceAll("'", "''");
        }
        return MessageFormat.format(pattern, arguments);
    }
}
