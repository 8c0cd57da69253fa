package org.jivesoftware.resource.i18n.formatter;

import dtv.util.MutableString;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Implementation of the {@link IFormatter formatter} interface to format boolean text.
 * <br/>
 * The default implementation of this class will take a pattern defined in the
 * format resources in the following format:
 * <pre>
 * True text|False text
 * </pre>
 * Which, for the pattern <code>Yes|No</code>, would yield the following result when executing the
 * format method:
 * <pre>
 * format(null, OutputContextType.VIEW} // Result: ""
 * format(true, OutputContextType.VIEW} // Result: "Yes"
 * format(false, OutputContextType.VIEW} // Result: "No"
 * </pre>
 */
public class BooleanFormatter extends AbstractFormatter {
    
    /**
     * String.split takes a regular expression, so the pipe must be escaped. An unescaped "|" would
     * split between every character.
     */
    private static final String TRUE_FALSE_SEPARATOR = "\\|";
    private static final int TRUE_INDEX = 0;
    private static final int FALSE_INDEX = 1;
    
    private static final Logger logger_ = Logger.getLogger(BooleanFormatter.class);
    
    private final FormatterType formatterType_;
    
    /**
     * Constructor.
     */
    public BooleanFormatter(FormatterType argFormatterType) {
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
        if (!(obj instanceof BooleanFormatter)) {
            return false;
        }
        BooleanFormatter compareFormatter = (BooleanFormatter) obj;
        return formatterType_.equals(compareFormatter.formatterType_);
    }

    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        if (argObject == null) {
            return "";
        }
        // A non-Boolean value is only logged. It is still formatted from its toString text.
        if (!(argObject instanceof Boolean)) { 
            logger_.warn(new StringBuilder(
                "Attempting to format non-boolean value [").append(argObject).
                    append("] with a boolean formatter!").toString(), new Throwable());
        }
        // Boolean.valueOf(String) is true only for "true" in any case. Any other text, e.g. "yes"
        // or "1", gives false.
        boolean booleanValue = Boolean.valueOf(argObject.toString());
        MutableString formatPattern = FormatPatternFactory.getInstance().getFormatPattern(
            formatterType_, argContext, argLocale);
        // "Yes|No" gives ["Yes", "No"]. split drops trailing empty strings, so "Yes|" gives one
        // element and is rejected below.
        String[] formats = formatPattern.toString().split(TRUE_FALSE_SEPARATOR);
        // Exactly two parts are required. "A|B|C", or a pattern with no separator, formats as "".
        if (formats == null || formats.length != 2) { // cannot determine pattern;
            logger_.warn(new StringBuilder(
                "[").append(formatPattern).append("] is not a valid boolean format ").
                    append("pattern!").toString(), new Throwable());
            return "";
        }
        
        // If pattern is valid, generate format based on boolean value
        String formattedValue = booleanValue ? formats[TRUE_INDEX].trim() : formats[FALSE_INDEX].trim();
        return formattedValue != null ? formattedValue : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext, 
            Locale argLocale) {
        // The pattern is not used here. Only "true" in any case parses to TRUE, so "Yes" parses to
        // false.
        return Boolean.valueOf(argFormattedText);
    }
}
