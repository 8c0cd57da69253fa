/*
 * Formats a phone number by laying its characters into a pattern from FormatPatternFactory;
 * parsing is not supported and returns null.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.MutableString;
import dtv.util.StringUtils;

import java.util.Locale;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Type-class for outputting phone number values.
 */
public class PhoneFormatter extends AbstractFormatter {

    public PhoneFormatter(FormatterType argType) {
        super();
    }

    @Override
    public boolean equals(Object argObj) {
        // Every PhoneFormatter equals every other, matching the class-based hashCode; the
        // constructor's type argument is not kept.
        return argObj instanceof PhoneFormatter;
    }

    @Override
    public int hashCode() {
        return PhoneFormatter.class.hashCode();
    }

    @Override
    public String format(Object argObj, OutputContextType argContext, Locale argLocale) {
        StringBuilder phoneString = new StringBuilder();

        if (argObj != null) {
            String rawNumber = argObj.toString();

            MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
                    getFormatterType(), argContext, argLocale);

            // A null pattern becomes an empty string, so every raw character is then copied
            // unchanged.
            String pattern = StringUtils.nonNull(formatPattern);

            // '#' in the pattern takes the next digit; other pattern chars are copied;
            // digits left over after the pattern ends are appended as-is
            for (int i = 0, j = 0, pn = pattern.length(), rn = rawNumber.length(); i < rn;) {
                // With pattern "(###) ###-####" and raw "5551234567" the result is "(555)
                // 123-4567". The loop stops when the raw characters run out, so pattern text after
                // the last used digit is dropped: raw "555" gives "(555".
                if (j < pn) {
                    char patternChar = pattern.charAt(j++);
                    phoneString.append(patternChar == '#' ? rawNumber.charAt(i++) : patternChar);
                } else {
                    phoneString.append(rawNumber.charAt(i++));
                }
            }
        }

        return phoneString.toString();
    }

    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext,
            Locale argLocale) {
        return null;
    }

    protected FormatterType getFormatterType() {
        return FormatterType.PHONE;
    }

}
