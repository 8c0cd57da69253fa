/*
 * Formats text for POS output: values that TranslationHelper recognizes as database translation
 * keys pass through unchanged, and any other value goes to TextFormatter's resource bundle lookup.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.ObjectUtils;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.TranslationHelper;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Text formatter for POS only.
 * 
 */
public class PosTextFormatter extends TextFormatter {

    private static final String MISSING_RECORD_PREFIX = "mr@";
    private static final Logger logger_ = Logger.getLogger(PosTextFormatter.class);

    public PosTextFormatter(FormatterType argFormatterType) {
        super(argFormatterType);
    }

    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {

        if (argObject == null) {
            return "";
        }

        // Non-strings are still formatted through toString; the new Throwable only records the
        // caller's stack trace in the warning.
        if (!(argObject instanceof String)) {

            logger_.warn(new StringBuilder("Attempting to format non-string value [").append(
                    argObject.toString()).append("] of type [").append(
                    ObjectUtils.getClassNameFromObject(argObject)).append(
                    "] with a text formatter!").toString(), new Throwable());
        }

        // Database translation keys skip the bundle lookup, so they are never marked as missing
        // resources.
        if (!TranslationHelper.getInstance().isDatabaseTranslationKey(argObject.toString())) {

            return super.format(argObject, argContext, argLocale);
        }
        return argObject.toString();
    }
}
