/*
 * Formats postal codes by reducing the input to uppercase letters and digits, then choosing a
 * layout: any letter gives a space after the third character, all digits give a hyphen after the
 * fifth. parseObject returns that reduced form, and the context and locale are ignored.
 */
package org.jivesoftware.resource.i18n.formatter;

import java.util.Locale;
import java.util.regex.Pattern;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.IOutputFormatter;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Type-class for outputting postal code values.
 * 
 */
public class PostalCodeFormatter extends AbstractFormatter implements IOutputFormatter {
    private final Pattern anyCharPattern_ = Pattern.compile("[A-Z]");

    /**
     * Constructs a new {@code PostalCodeFormatter}
     */
    public PostalCodeFormatter() {
        super();
    }

    /**
     * Constructs a new {@code PostalCodeFormatter}
     * 
     * @param argType
     */
    public PostalCodeFormatter(FormatterType argType) {
        super();
    }

    @Override
    public boolean equals(Object argObj) {
        return (argObj instanceof PostalCodeFormatter);
    }

    @Override
    public int hashCode() {
        return PostalCodeFormatter.class.hashCode();
    }

    @Override
    public String format(Object argObj) {
        if (argObj == null) {
            return "";
        }
        String code = clean(argObj);

        StringBuffer results = new StringBuffer();

        // The check runs on the cleaned, uppercased string, so input such as "k1a 0b1" becomes
        // "K1A0B1" and prints as "K1A 0B1".
        if (anyCharPattern_.matcher(code).find()) {
            // any chars, use AAA AAA formatting
            for (int i = 0; i < code.length(); i++) {
                results.append(code.charAt(i));
                if (i == 2) {
                    results.append(' ');
                }
            }
        } else {
            // for all digits, use #####-####
            // allowing for 00000 or 000000000
            if (code.length() == 9 && code.endsWith("0000")) {
                // A nine-digit code ending in four zeros is cut to its first five digits:
                // "123450000" prints as "12345".
                code = code.substring(0, 5);
            }
            for (int i = 0; i < code.length(); i++) {
                results.append(code.charAt(i));
                // The hyphen is added only when characters follow the fifth, so "12345" stays as
                // is and "123456789" becomes "12345-6789".
                if (i == 4 && i < code.length() - 1) {
                    results.append('-');
                }
            }
        }

        return results.toString();
    }

    @Override
    public String format(Object argObj, OutputContextType argContext, Locale argLocale) {
        return format(argObj);
    }

    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext,
            Locale argLocale) {
        if (argFormattedText == null) {
            return null;
        }
        return clean(argFormattedText);
    }

    private String clean(Object o) {
        // Uppercases first so lowercase letters survive the filter; " 12345-6789 " becomes
        // "123456789".
        return o.toString().trim().toUpperCase().replaceAll("[^0-9A-Z]", "");
    }
}
