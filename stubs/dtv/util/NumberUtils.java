/*
 * Stand-in for dtv.util.NumberUtils of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Conversions to BigDecimal.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses a number written in the given locale ("1,234.5" in en_US).
     *
     * @return the value, or null for empty or unreadable text
     */
    public static BigDecimal toBigDecimal(String argText, Locale argLocale) {
        NumberFormat format = NumberFormat.getNumberInstance(argLocale != null ? argLocale : Locale.getDefault());
        return toBigDecimal(argText, format, null);
    }

    /**
     * Parses text with the given format; the whole text (bar surrounding blanks) must be read.
     *
     * @param argDefault returned when the text is empty or can't be read
     */
    public static BigDecimal toBigDecimal(String argText, NumberFormat argFormat, BigDecimal argDefault) {
        if (argText == null || argText.trim().length() == 0) {
            return argDefault;
        }
        String text = argText.trim();
        if (argFormat != null) {
            NumberFormat format = (NumberFormat) argFormat.clone();
            if (format instanceof DecimalFormat) {
                ((DecimalFormat) format).setParseBigDecimal(true);
            }
            ParsePosition pos = new ParsePosition(0);
            Number n = format.parse(text, pos);
            if (n != null && pos.getIndex() == text.length()) {
                return (n instanceof BigDecimal) ? (BigDecimal) n : new BigDecimal(n.toString());
            }
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException ex) {
            return argDefault;
        }
    }

    /**
     * @return the number as a BigDecimal of the given scale, or null for null
     */
    public static BigDecimal toBigDecimal(Number argNumber, int argScale, RoundingMode argMode) {
        if (argNumber == null) {
            return null;
        }
        BigDecimal bd = (argNumber instanceof BigDecimal) ? (BigDecimal) argNumber : new BigDecimal(argNumber.toString());
        return bd.setScale(argScale, argMode);
    }
}
