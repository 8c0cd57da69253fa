/*
 * Formats and parses percentages with percent NumberFormats built from FormatPatternFactory
 * patterns. Both format and parseObject fetch the pattern for the formatter type, context and
 * locale, then take a cloned format from the cache reached through formatCache(). Values become
 * BigDecimals with two more fraction digits than the format shows, because a percent format
 * multiplies by 100.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.MutableString;
import dtv.util.NumberUtils;
import dtv.util.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * A formatter for converting percentages using the
 * {@link NumberFormat#getPercentInstance(Locale)} class.
 */
public class PercentFormatter extends AbstractNumberFormatter {

    private static final Logger logger_ = Logger.getLogger(PercentFormatter.class);

    public PercentFormatter(FormatterType formatterType) {
        super(formatterType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        String formattedValue = null;
        if (argObject != null) {
            final MutableString formatPattern = FormatPatternFactory.getInstance()
                    .getFormatPattern(getFormatterType(), argContext, argLocale);

            final NumberFormat format = getFormat(argLocale, formatPattern);
            Object actualObj = argObject;
            try {
                if (argObject instanceof String) {
                    // String input is first read as a decimal in the caller's locale; any other
                    // value must be a Number, or the cast fails and is logged.
                    actualObj = NumberUtils.toBigDecimal((String) argObject, argLocale);
                }
                // With two fraction digits shown, 0.123456 is rounded HALF_UP to four places,
                // 0.1235, which prints as 12.35%.
                actualObj = NumberUtils.toBigDecimal((Number) actualObj,
                        format.getMaximumFractionDigits() + 2, RoundingMode.HALF_UP);
                formattedValue = format.format(actualObj);
            } catch (Exception ex) {
                logger_.error(new StringBuilder("Could not format [").append(argObject).append(
                        "] as a Decimal value!").toString(), ex);
            }
        }
        // A null input or a failed format both come out as an empty string.
        return StringUtils.nonNull(formattedValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object parseObject(String formattedText, OutputContextType argContext, Locale argLocale) {
        Object parsedValue = null;

        final MutableString formatPattern = FormatPatternFactory.getInstance()
                .getFormatPattern(getFormatterType(), argContext, argLocale);
        final NumberFormat format = getFormat(argLocale, formatPattern);

        try {
            // Parsing uses the same patterned format, so text must match the output pattern; a
            // failure logs a warning and returns null.
            final Number number = format.parse(formattedText);
            parsedValue = NumberUtils.toBigDecimal(number, format.getMaximumFractionDigits() + 2,
                    RoundingMode.HALF_UP);

        } catch (ParseException ex) {
            logger_.warn(new StringBuilder("Error parsing numeric string [").append(formattedText)
                    .append("]").toString(), ex);
        }

        return parsedValue;
    }

    @Override
    protected NumberFormat getFormat(Locale argLocale, MutableString argFormatPattern) {
        final CacheKey key = new CacheKey(argLocale, argFormatPattern);
        // Locking the shared cache makes lookup, creation and insertion one atomic step, so
        // concurrent callers do not build two formats for the same key.
        synchronized (formatCache()) {
            NumberFormat format = formatCache().get(key);
            if (format == null) {
                format = getNewFormat(argLocale);
                if (!(format instanceof DecimalFormat)) {
                    logger_.warn(new StringBuilder("[").append(argLocale).append(
                            "] does not support decimal formats!").toString());
                    // Non-decimal formats are returned without a pattern and without being cached.
                    return format;
                }
                ((DecimalFormat) format).applyPattern(argFormatPattern.toString());
                formatCache().put(key, format);
            }
            // The clone is made inside the lock, so callers never touch the cached instance.
            return (NumberFormat) format.clone();
        }
    }

    @Override
    protected NumberFormat getNewFormat(Locale locale) {
        return NumberFormat.getPercentInstance(locale);
    }

}
