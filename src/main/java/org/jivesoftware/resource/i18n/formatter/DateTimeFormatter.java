package org.jivesoftware.resource.i18n.formatter;

import dtv.util.CompositeObject;
import dtv.util.MutableString;
import dtv.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Default implementation of the {@link IFormatter formatter} interface which handles date 
 * time patterns.
 * <br/>
 * <b>Implementation Notes:</b> : The format patterns defined and used here meet the formatting 
 * syntax of {@link java.text.SimpleDateFormat java.text.SimpleDateFormat}.
 * <br/>The patterns are looked up by {@link FormatPatternFactory} using the name of the 
 * {@link FormatterType formatter} type as the resource key.
 */
public class DateTimeFormatter extends AbstractFormatter {
    
    private static final Logger logger_ = Logger.getLogger(DateTimeFormatter.class);
    
    /**
     * Shared by all instances and keyed by locale and pattern. Each call gets its own copy of the
     * cached SimpleDateFormat.
     */
    private static final Map<CacheKey, DateFormat> cache_ = new HashMap<CacheKey, DateFormat>();
    
    private final FormatterType formatterType_;
    
    /**
     * Constructor
     */
    public DateTimeFormatter(FormatterType argFormatterType) {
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
        if (!(obj instanceof DateTimeFormatter)) {
            return false;
        }
        DateTimeFormatter compareFormatter = (DateTimeFormatter) obj;
        return formatterType_.equals(compareFormatter.formatterType_);
    }

    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }

    /**
     * @see org.jivesoftware.resource.i18n.formatter.AbstractFormatter#format(Object, OutputContextType, Locale)
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        if (argObject == null) {
            return "";
        }
        MutableString formatPattern = getPattern(argContext, argLocale);
        DateFormat format = getFormat(new CacheKey(argLocale, formatPattern));  
        try {
            // DateFormat.format accepts a Date or a Number of milliseconds. Other types throw
            // IllegalArgumentException, which is logged, and "" is returned.
            String formattedValue = format.format(argObject);
            return formattedValue != null ? formattedValue : "";
        } catch (Exception ex) {
            logger_.error(new StringBuilder(
                "Could not format [").append(argObject).append("] as a Date value!").toString(), ex);
        }
        return "";
    }

    /**
     * @see org.jivesoftware.resource.i18n.formatter.AbstractFormatter#parseObject(String, OutputContextType, Locale)
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext, Locale argLocale) 
        throws ParseException {
        MutableString formatPattern = getPattern(argContext, argLocale);
        // Null or empty text returns null without parsing. The pattern lookup above still runs
        // first.
        if (StringUtils.isEmpty(argFormattedText)) {
            return null;
        }
        DateFormat format = getFormat(new CacheKey(argLocale, formatPattern));
        // ParseException propagates to the caller here, unlike the number formatters, which return
        // null.
        return format.parse(argFormattedText);
    }
    
    private DateFormat getFormat(CacheKey key) {
        synchronized (cache_) {
            DateFormat format = cache_.get(key);
            if (format == null) {
                // The pattern text is read once, when the SimpleDateFormat is created.
                format = new SimpleDateFormat(key.formatPattern().toString(), key.locale()); 
                cache_.put(key, format);
            }
            return (DateFormat) format.clone();
        }
    }
    
    private MutableString getPattern(OutputContextType argContext, Locale argLocale) {
        return FormatPatternFactory.getInstance().getFormatPattern(
            formatterType_, argContext, argLocale);
    }
    
    /**
     * Locale / Format Pattern keys for the date format cache.
     */
    protected static class CacheKey extends CompositeObject.TwoPiece<Locale, MutableString> {
        CacheKey(Locale l, MutableString s) {
            super(l, s);
        }
        MutableString formatPattern() { return b(); }
        Locale locale() { return a(); }
    }
}
