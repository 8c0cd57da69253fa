/*
 * Formats integers using the locale's integer number format with the resolved pattern applied, and
 * narrows each parsed number to an Integer.
 */
package org.jivesoftware.resource.i18n.formatter;

import java.text.NumberFormat;
import java.util.Locale;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Implementation of the {@link IFormatter formatter} interface to format integer numbers.
 */
public class IntegerFormatter extends AbstractNumberFormatter {
    /**
     * Constructor.
     */
    public IntegerFormatter(FormatterType argFormatterType) {
        super(argFormatterType);
    }
    
    /**
     * @see org.jivesoftware.resource.i18n.formatter.AbstractNumberFormatter#parseObject(java.lang.String,
     * OutputContextType, java.util.Locale)
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext, Locale argLocale) {
        // The inherited parse returns null for text it cannot read, so the null check must come
        // before intValue.
        Number number = (Number) super.parseObject(argFormattedText, argContext, argLocale);
        if (number != null) {
            // Narrowing wraps values outside the int range; a parsed Long of 2147483648 becomes
            // -2147483648.
            number = new Integer(number.intValue());
        }
        return number;
    }

    /**
     * @see org.jivesoftware.resource.i18n.formatter.AbstractNumberFormatter#getNewFormat(java.util.Locale)
     */
    @Override
    protected NumberFormat getNewFormat(Locale argLocale) {
        // The integer instance parses only the integer part of the text.
        return NumberFormat.getIntegerInstance(argLocale);
    }
}
