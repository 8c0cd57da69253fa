/*
 * Formats Money and numeric values as currency text for an output context and locale. format
 * derives a currency-specific subtype of the formatter type from the value's currency code and
 * asks FormatPatternFactory for that subtype's pattern, falling back to the base type's pattern.
 * It then formats with a clone of a NumberFormat held in a static cache keyed by locale and
 * pattern. Values that carry no currency use the currency read from LocaleManager at construction,
 * which setCurrency can replace. Subclasses can change the base NumberFormat through getNewFormat
 * and adjust the value through preFormat.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.CompositeObject;
import dtv.util.Money;
import dtv.util.MutableString;
import dtv.util.NumberUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * type classes for outputting Money values to an OutputContext.
 * 
 */
public class MoneyFormatter extends AbstractFormatter {
    /**
     * Shared by every instance and subclass; a format is cached per locale and pattern, and each
     * call gets its own copy of the cached NumberFormat.
     */
    private static final Logger logger_ = Logger.getLogger(MoneyFormatter.class);
    /**
     * Static, so all instances and subclasses share entries; the synchronized wrapper makes each
     * single get or put atomic, while getFormat's lookup and insert are separate calls.
     */
    private static final Map<CacheKey, NumberFormat> formatCache_ = Collections.synchronizedMap(new HashMap<CacheKey, NumberFormat>());
    protected final FormatterType formatterType_;
    /**
     * Not part of equals or hashCode, so two formatters of the same type compare equal even after
     * setCurrency gives them different currencies.
     */
    private Currency currency_;

    public MoneyFormatter(FormatterType formatterType) {
        formatterType_ = formatterType;
        currency_ = LocaleManager.getInstance().getLocalCurrency();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MoneyFormatter)) {
            return false;
        }
        MoneyFormatter compareFormatter = (MoneyFormatter) obj;
        // Equality rests on formatterType_ alone, matching hashCode.
        return formatterType_.equals(compareFormatter.formatterType_);
    }

    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }

    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        if (argObject == null) {
            return "";
        }

        FormatterType newType = null;
        // The subtype is derived from a code such as EUR, so each currency can have its own
        // pattern.
        newType = formatterType_.deriveSubtype(getCurrencyCode(argObject));
        MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
                newType, argContext, argLocale);
        // no currency-specific pattern, fall back to the base type's pattern
        if (formatPattern == null) {
            formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
                    formatterType_, argContext, argLocale);
        }

        final NumberFormat format = getFormat(argContext, argLocale, formatPattern);
        // preFormat sees the raw argument; for a String its result is replaced below by the parsed
        // BigDecimal.
        Object actualObj = preFormat(argObject, format);

        String formattedValue;
        try {
            if (argObject instanceof String) {
                // Strings are converted to BigDecimal for the given locale, so NumberFormat
                // receives a number rather than text.
                actualObj = parseObject((String) argObject, argContext, argLocale);
            }
            formattedValue = format.format(actualObj);
            return (formattedValue != null ? formattedValue : "");
        } catch (Exception ex) {
            logger_.error(new StringBuilder("Could not format [").append(argObject).append(
                    "] as a Decimal value!").toString(), ex);
        }

        return "";
    }

    /**
     * Returns the cloned NumberFormat for the value's currency subtype, taking the locale from the
     * output context rather than from the caller; null input yields null. Unlike format, it does
     * not fall back to the base type's pattern.
     */
    public NumberFormat getCurrencyInfo(Object argObject, OutputContextType argContext) {

        Locale locale = getLocale(argContext);
        if (argObject == null) {
            return null;
        }

        FormatterType newType = null;
        newType = formatterType_.deriveSubtype(getCurrencyCode(argObject));
        final MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
                newType, argContext, locale);
        return getFormat(argContext, locale, formatPattern);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext,
            Locale argLocale) {
        return NumberUtils.toBigDecimal(argFormattedText, argLocale);

    }

    public void setCurrency(final Currency argCurrency) {
        currency_ = argCurrency;
    }

    protected NumberFormat getNewFormat(Locale argLocale) {
        return NumberFormat.getCurrencyInstance(argLocale);
    }

    protected Object preFormat(Object obj, NumberFormat format) {
        return obj;
    }

    /**
     * A Money carrying its own currency wins; otherwise the configured currency, then the
     * LocaleManager's local currency.
     */
    private String getCurrencyCode(Object argObj) {

        Currency cur = null;
        if ((argObj instanceof Money) && ((Money) argObj).getCurrency() != null) {
            cur = ((Money) argObj).getCurrency();
        } else {
            cur = (currency_ != null) ? currency_ : LocaleManager.getInstance().getLocalCurrency();
        }

        return cur.getCurrencyCode();
    }

    private NumberFormat getFormat(OutputContextType argContext, Locale argLocale,
            MutableString argFormatPattern) {
        // A hit depends on CacheKey equality over both the locale and the pattern.
        NumberFormat format = formatCache_.get(new CacheKey(argLocale, argFormatPattern));
        if (format == null) {
            format = getNewFormat(argLocale);
            if (!(format instanceof DecimalFormat)) {
                logger_.warn(new StringBuilder("[").append(argLocale).append(
                        "] does not support decimal formats!").toString());
                // Formats that are not DecimalFormat cannot take a pattern, so they are returned
                // as created and never cached.
                return format;
            }
            ((DecimalFormat) format).applyPattern(argFormatPattern.toString());
            formatCache_.put(new CacheKey(argLocale, argFormatPattern), format);
        }
        // Each caller gets its own clone, so changes a caller makes never reach the cached
        // instance and the cached one is never shared between threads.
        return (NumberFormat) format.clone();
    }

    private static class CacheKey extends CompositeObject.TwoPiece<Locale, MutableString> {
        CacheKey(Locale l, MutableString f) {
            super(l, f);
        }

        MutableString formatPattern() {
            return b();
        }

        Locale locale() {
            return a();
        }
    }
}
