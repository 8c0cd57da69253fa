package org.jivesoftware.resource.i18n.formatter;

import dtv.util.CompositeObject;
import dtv.util.MutableString;
import dtv.util.NumberUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Abstract implementation of the {@link IFormatter formatter} interface that can be used as a 
 * base class for implementations that handle number formatting.
 * <br>
 * <br><b>Implementation Notes:</b> : The format patterns defined and used here meet the formatting 
 * syntax of {@link java.text.DecimalFormat java.text.DecimalFormat}.
 * <br/>The patterns are looked up by {@link FormatPatternFactory} using the name of the 
 * {@link FormatterType formatter} type as the resource key.
 */
public abstract class AbstractNumberFormatter extends AbstractFormatter {
    
    private static final Logger logger_ = 
        Logger.getLogger(AbstractNumberFormatter.class);
    
    /**
     * Shared by every number formatter subclass and keyed only by locale and pattern. Each call
     * receives its own copy of a cached NumberFormat object.
     */
    private static final Map<CacheKey, NumberFormat> formatCache_ = 
        new HashMap<CacheKey, NumberFormat>();
    
    private final FormatterType formatterType_;
    
    /**
     * Basic constructor. <code>argFormatterType</code> defines the type of 
     * {@link FormatterType#getName() format} represented by this instance. It cannot be null.
     */
    public AbstractNumberFormatter(FormatterType argFormatterType) {
        formatterType_ = argFormatterType;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbstractNumberFormatter)) {
            return false;
        }
        AbstractNumberFormatter other = (AbstractNumberFormatter) obj;
        // Equality uses only the formatter type. The concrete subclass is not compared.
        return formatterType_.equals(other.formatterType_);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        // Null formats as an empty string, not "null".
        if (argObject == null) {
            return "";
        }
        
        MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
            formatterType_, argContext, argLocale);
        NumberFormat format = getFormat(argLocale, formatPattern);
        Object actualObj = argObject;
        try {
            if (argObject instanceof String) {
                // NumberFormat.format rejects a String argument, so String input is first
                // converted to a BigDecimal using the locale.
                actualObj = NumberUtils.toBigDecimal((String) argObject, argLocale);
            }
            String formattedValue = format.format(actualObj);
            return formattedValue != null ? formattedValue : "";
        } catch (Exception ex) {
            // Any failure, including a non-numeric argument, is logged and yields "" rather than
            // propagating.
            logger_.error(new StringBuilder(
                "Could not format [").append(argObject).
                    append("] as a Decimal value!").toString(), ex);
        }
        return "";
    }
    
    /**
     * {@inheritDoc}
     * <br>
     * Regarding number parsing:
     * <br/>The default implementation returns the <code>Number</code> produced by the number format
     * registered for the specified formatter type, or null if the text cannot be parsed. Subclasses 
     * should override this method when they require a specific representation.
     */
    @Override
    public Object parseObject(String formattedText, OutputContextType argContext, Locale argLocale) {
        MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
            formatterType_, argContext, argLocale);
        NumberFormat format = getFormat(argLocale, formatPattern);
        try {
            // NumberFormat.parse reads a leading number and ignores trailing text. It throws
            // ParseException only when nothing at the start parses.
            return format.parse(formattedText);
        } catch (ParseException ex) {
            logger_.warn(new StringBuilder(
                "Error parsing numeric string [").append(formattedText).append("]").toString(), ex);
        }
        // Unparseable text returns null instead of throwing ParseException.
        return null;
    }
    
    /**
     * @return The number format cache, not null.
     */
    protected Map<CacheKey, NumberFormat> formatCache() {
        return formatCache_;
    }
    
    /**
     * @param argLocale
     * @param argFormatPattern
     * @return The number format for the locale and pattern.
     */
    protected NumberFormat getFormat(Locale argLocale, MutableString argFormatPattern) {
        CacheKey key = new CacheKey(argLocale, argFormatPattern);
        synchronized (formatCache_) {
            NumberFormat format = formatCache_.get(key);
            if (format == null) {
                format = getNewFormat(argLocale);
                // A locale may give a format that is not a DecimalFormat. It is returned without the
                // pattern and is not cached, so each call creates a new one.
                if (!(format instanceof DecimalFormat)) {
                    logger_.warn(new StringBuilder(
                        "[").append(argLocale).append("] does not support decimal formats!").toString());
                    return format; // early exit: no choice for non-decimal formater 
                } 
                ((DecimalFormat) format).applyPattern(argFormatPattern.toString());
                formatCache_.put(key, format);
            }
            return (NumberFormat) format.clone();
        }
    }
    
    /**
     * @return The formatter type.
     */
    protected FormatterType getFormatterType() {
        return formatterType_;
    }
    
    /**
     * @param argLocale
     * @return The new format.
     */
    protected abstract NumberFormat getNewFormat(Locale argLocale);
    
    /**
     * Locale / Format Pattern keys for the number format cache.
     */
    protected static class CacheKey extends CompositeObject.TwoPiece<Locale, MutableString> {
        CacheKey(Locale l, MutableString s) {
            super(l, s);
        }
    }    
}
