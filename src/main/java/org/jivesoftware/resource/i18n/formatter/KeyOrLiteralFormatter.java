package org.jivesoftware.resource.i18n.formatter;

import dtv.util.ObjectUtils;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.TranslationHelper;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Extends the {@link TextFormatter text formatter} to be a little more flexible with values 
 * that are basically translation keys. This formatter will format those values as the text 
 * formatter does. Non-key Strings will not be replaced or formatted, and will be returned as-is.
 */
public class KeyOrLiteralFormatter extends TextFormatter {
    
    private static final Logger logger_ = 
        Logger.getLogger(KeyOrLiteralFormatter.class);
    
    /**
     * Constructor.
     */
    public KeyOrLiteralFormatter(FormatterType argFormatterType) {
        super(argFormatterType);
    }

    /**
     * {@inheritDoc}
     * <br>
     * If the placeholder is an actual key, it will be formatted as normal for the {@link TextFormatter 
     * text formatter}. Otherwise, the placeholder's value will be returned as-is.
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        // Null gives "" before the type check.
        if (argObject == null) {
            return "";
        }
        // Non-strings are only logged. Their toString text is still tested as a key below.
        if (!(argObject instanceof String)) { 
            logger_.warn(new StringBuilder(
                "Attempting to format non-string value [").append(argObject.toString()).
                    append("] of type [").append(ObjectUtils.getClassNameFromObject(argObject)).
                    append("] with a text formatter!").toString(), new Throwable());
        }
        
        String keyOrLiteral = argObject.toString();
        // Only recognized translation keys go through TextFormatter. Any other text is returned
        // verbatim, with no substitution.
        if (TranslationHelper.getInstance().isTranslationKey(keyOrLiteral)) {
            // The original object is passed on, not its toString text.
            return super.format(argObject, argContext, argLocale);  // yes, this is a key..
        } else {
            return keyOrLiteral;  // no...it was just a String.
        }
    }
}
