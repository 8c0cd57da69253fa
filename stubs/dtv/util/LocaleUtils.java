/*
 * Stand-in for dtv.util.LocaleUtils of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Converts "zh_CN", "zh-CN", "en" or "de_DE_EURO" into a Locale.
     *
     * @throws IllegalArgumentException for empty text
     */
    public static Locale convertStringToLocale(String argText) {
        if (argText == null || argText.trim().length() == 0) {
            throw new IllegalArgumentException("no locale given");
        }
        String[] parts = argText.trim().split("[_-]", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
