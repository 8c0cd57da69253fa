package org.jivesoftware.resource.i18n.formatter;

import java.math.BigDecimal;
import java.util.Locale;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * For super-specialized cases, this will invert the sign/value of any <code>BigDecimal</code>
 * object before formatting it. This is useful for cases where the value ultimately formats as
 * a debit where a credit is required or vice-versa.
 * <br/>
 * <b>Implementation Notes:</b> : The format patterns defined and used here meet the formatting 
 * syntax of {@link java.text.DecimalFormat java.text.DecimalFormat}.
 * <br/>The patterns are looked up by {@link FormatPatternFactory} using the name of the 
 * {@link FormatterType formatter} type as the resource key.
 */
public class InverseMoneyFormatter extends MoneyFormatter {
    /**
     * Constructor.
     * @param argFormatterType
     */
    public InverseMoneyFormatter(FormatterType argFormatterType) {
        super(argFormatterType);
    }
    
    /**
     * Returns a monetary format String starting from the {@link BigDecimal} or 
     * String argument. This will always invert an object argument before formatting it. If it is 
     * not an object that can be inverted, it will simply be formatted as a monetary value. It does 
     * not check for negative/parenthesis formatting issues.
     * @see org.jivesoftware.resource.i18n.formatter.AbstractNumberFormatter#format(java.lang.Object, OutputContextType, java.util.Locale)
     * @see BigDecimal#negate()
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        // short cut if argObject is null
        BigDecimal decObj = null;
        // Null is passed through unchanged to the money formatting.
        if (argObject == null) {
            return super.format(argObject, argContext, argLocale);
        } else if (argObject instanceof String) {
            // A String is parsed with this formatter's own pattern and locale before negation.
            decObj = (BigDecimal) parseObject((String) argObject, argContext, argLocale);
        } else if (argObject instanceof BigDecimal) {
            decObj = (BigDecimal) argObject;
        } else {
            // Number types other than BigDecimal, e.g. Integer, are formatted without negation.
            return super.format(argObject, argContext, argLocale);
        }

        // invert the value and return it
        decObj = decObj.negate();
        // The value is negated before formatting: 12.50 formats as -12.50, and -3 as 3.
        return super.format(decObj, argContext, argLocale);
    }
}
