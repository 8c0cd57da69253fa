package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class caches one formatter instance per {@link FormatterType}.
 * The class used to create each formatter is the one given by
 * {@link FormatterType#getFormatterClass()}.
 */
public class FormatterFactory {

    private static final Logger logger = Logger.getLogger(FormatterFactory.class);

    /**
     * One cached formatter per FormatterType, keyed by FormatterType.equals and hashCode. A
     * subtype therefore gets its own entry, separate from its base type.
     */
    private Map<FormatterType, IFormatter> formatterMap_ = new HashMap<FormatterType, IFormatter>();

    private static FormatterFactory INSTANCE = new FormatterFactory();


    /**
     * Private constructor for Singleton
     */
    private FormatterFactory() {
    }

    /**
     * Retrieve the singleton instance of this Factory.
     *
     * @return singleton instance
     */
    public static FormatterFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#BOOLEAN_SHORT}.
     *
     * This method recycles existing formatters.
     *
     * @return the short boolean formatter
     */
    public IFormatter getBooleanShortFormatter() {
        return getFormatter( FormatterType.BOOLEAN_SHORT );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#BOOLEAN_MEDIUM}.
     *
     * This method recycles existing formatters.
     *
     * @return the medium boolean formatter
     */
    public IFormatter getBooleanMediumFormatter() {
        return getFormatter( FormatterType.BOOLEAN_MEDIUM );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#BOOLEAN_LONG}.
     *
     * This method recycles existing formatters.
     *
     * @return the long boolean formatter
     */
    public IFormatter getBooleanLongFormatter() {
        return getFormatter( FormatterType.BOOLEAN_LONG );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#DATE_SHORT}.
     *
     * This method recycles existing formatters.
     *
     * @return the short date formatter
     */
    public IFormatter getDateShortFormatter() {
        return getFormatter( FormatterType.DATE_SHORT );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#DATE_MEDIUM}.
     *
     * This method recycles existing formatters.
     *
     * @return the medium date formatter
     */
    public IFormatter getDateMediumFormatter() {
        return getFormatter( FormatterType.DATE_MEDIUM );
    }


    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#DATE_LONG}.
     *
     * This method recycles existing formatters.
     *
     * @return the long date formatter
     */
    public IFormatter getDateLongFormatter() {
        return getFormatter( FormatterType.DATE_LONG );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#DATE_FULL}.
     *
     * This method recycles existing formatters.
     *
     * @return the full date formatter
     */
    public IFormatter getDateFullFormatter() {
        return getFormatter( FormatterType.DATE_FULL );
    }

    /**
     * The date-time and time wrappers below behave like the documented ones: each returns the
     * cached formatter for its type.
     */
    public IFormatter getDateTimeShortFormatter() {
        return getFormatter( FormatterType.DATE_TIME_SHORT );
    }

    public IFormatter getDateTimeMediumFormatter() {
        return getFormatter( FormatterType.DATE_TIME_MEDIUM );
    }

    public IFormatter getDateTimeLongFormatter() {
        return getFormatter( FormatterType.DATE_TIME_LONG );
    }

    public IFormatter getDateTimeFullFormatter() {
        return getFormatter( FormatterType.DATE_TIME_FULL );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#DECIMAL}.
     *
     * This method recycles existing formatters.
     *
     * @return the decimal formatter
     */
    public IFormatter getDecimalFormatter() {
        return getFormatter( FormatterType.DECIMAL );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#INTEGER}.
     *
     * This method recycles existing formatters.
     *
     * @return the integer formatter
     */
    public IFormatter getIntegerFormatter() {
        return getFormatter( FormatterType.INTEGER );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#MONEY}.
     *
     * This method recycles existing formatters.
     *
     * @return the money formatter
     */
    public IFormatter getMoneyFormatter() {
        return getFormatter( FormatterType.MONEY );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#ACCOUNTING}.
     *
     * This method recycles existing formatters.
     *
     * @return the accounting formatter
     */
    public IFormatter getAccountingFormatter() {
        return getFormatter( FormatterType.ACCOUNTING );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)} with
     * {@link FormatterType#PERCENT}.
     *
     * This method recycles existing formatters.
     *
     * @return the percent formatter
     */
    public IFormatter getPercentFormatter() {
        return getFormatter( FormatterType.PERCENT );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)}. Equivalent to
     * the format type SIMPLE
     *
     * @return the simple formatter
     */
    public IFormatter getSimpleFormatter() {
        return getFormatter( FormatterType.SIMPLE );
    }

    /**
     * Wrapper method for {@link #getFormatter(FormatterType)}. Equivalent
     * to the format type TEXT.
     *
     * @return the text formatter
     */
    public IFormatter getTextFormatter() {
        return getFormatter(FormatterType.TEXT);
    }

    public IFormatter getTimeShortFormatter() {
        return getFormatter( FormatterType.TIME_SHORT );
    }

    public IFormatter getTimeMediumFormatter() {
        return getFormatter( FormatterType.TIME_MEDIUM );
    }

    public IFormatter getTimeLongFormatter() {
        return getFormatter( FormatterType.TIME_LONG );
    }

    public IFormatter getTimeFullFormatter() {
        return getFormatter( FormatterType.TIME_FULL );
    }


    /**
     * Returns the cached instance, creating it on first request. A null type throws
     * NullPointerException at getFormatterClass. A failed creation returns null and caches
     * nothing, so the next call tries again.
     */
    public IFormatter getFormatter( FormatterType argFormatterType ) {

        IFormatter formatter = formatterMap_.get( argFormatterType );

        if (formatter == null) {

            Class<? extends IFormatter> formatterClass = argFormatterType.getFormatterClass();

            try {
                // The formatter class must accept a FormatterType argument. Several types may map
                // to the same class, and each instance receives the type it serves.
                formatter = ObjectUtils.<IFormatter>createInstance(formatterClass,
                        new Class<?>[] { FormatterType.class }, new Object[] { argFormatterType });
            }
            catch( ClassCastException ex ) {
                logger.error("[" + formatterClass + "] is not an " + IFormatter.class.getName() + " class!", ex);
                return null;
            }
            catch( Exception ex ) {
                logger.error("Could not create formatter [" + formatterClass + "] for type [" + argFormatterType + "]", ex);
                return null;
            }

            // Only reached on success, so null is never stored in the map.
            formatterMap_.put(argFormatterType, formatter);
        }

        return formatter;
    }

}
