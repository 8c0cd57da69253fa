/*
 * Formats and parses decimal numbers using the locale's general number format, to which the
 * pattern that FormatPatternFactory resolves for this formatter type is applied. Formatting is
 * inherited, while parsing returns the value from NumberUtils.toBigDecimal rather than the plain
 * Number from NumberFormat.parse.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.MutableString;
import dtv.util.NumberUtils;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Implementation of the {@link IFormatter formatter} interface to format decimal numbers.
 */
public class DecimalFormatter extends AbstractNumberFormatter {
    
    private static final Logger logger_ = 
        Logger.getLogger(DecimalFormatter.class);
    
    /**
     * Constructor.
     */
    public DecimalFormatter(FormatterType argFormatterType) {
        super(argFormatterType);
    }
    
    /**
     * {@inheritDoc}
     * <br>
     * However, unlike the default implementation, this implementation explicitly uses 
     * <code>java.math.BigDecimal</code> as its object type.
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext, Locale argLocale) {
        MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
            getFormatterType(), argContext, argLocale);
        // getFormat hands back a clone of the cached format for this locale and pattern, so no
        // lock is needed while parsing with it.
        NumberFormat format = getFormat(argLocale, formatPattern);
        Object bd = NumberUtils.toBigDecimal(argFormattedText, format, null);
        // A failed parse is only logged, and the caller receives null instead of an exception.
        if (bd == null) {
            logger_.warn(new StringBuilder(
                "Error parsing numeric string [").append(argFormattedText).append("]").toString());
        }
        return bd;
    }

    /**
     * @see org.jivesoftware.resource.i18n.formatter.AbstractNumberFormatter#getNewFormat(java.util.Locale)
     */
    @Override
    protected NumberFormat getNewFormat(Locale locale) {
        // Supplies the base format to which getFormat applies the resolved pattern before caching
        // it.
        return NumberFormat.getInstance(locale);
    }
}
