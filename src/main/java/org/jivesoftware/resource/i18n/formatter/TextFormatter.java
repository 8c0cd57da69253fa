/*
 * Translates a key into text by looking it up in a DtvResourceBundle. The bundle is named by the
 * formatter type's subtype name, or by the default resource type when there is none. The locale
 * comes from the caller or, when null, from LocaleManager for the output context. A missing or
 * empty translation returns the key with the missing-resource prefix, keeping unresolved keys
 * visible in output; parsing returns the text unchanged.
 */
package org.jivesoftware.resource.i18n.formatter;

import dtv.util.ObjectUtils;
import dtv.util.StringUtils;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.DtvResourceBundle;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * A formatter that looks up the value of a translation key in a
 * {@link DtvResourceBundle}.
 */
public class TextFormatter extends AbstractFormatter {

    /** Default resource type for the DTV ResourceBundles. */
    public static final String RESOURCE_TYPE = "dtv.pos.i18n.translation";

    /** Prefix for missing resource for a translation key. */
    private static final String MISSING_RESOURCE_PREFIX = "mr@";

    private static final Logger logger_ = Logger.getLogger(TextFormatter.class);

    protected final FormatterType formatterType_;

    public TextFormatter(FormatterType argFormatterType) {
        formatterType_ = argFormatterType;
    }

    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {

        if (argObject == null) {
            return "";
        }
        // Non-strings are still looked up by their toString value; the Throwable only attaches the
        // caller's stack trace to the warning.
        if (!(argObject instanceof String)) {

            logger_.warn(new StringBuilder("Attempting to format non-string value [").append(
                    argObject.toString()).append("] of type [").append(
                    ObjectUtils.getClassNameFromObject(argObject)).append(
                    "] with a text formatter!").toString(), new Throwable());
        }

        String translationKey = argObject.toString();

        Locale locale = argLocale;
        if (locale == null) {
            locale = LocaleManager.getInstance().getLocale(argContext);
        }

        // The subtype name doubles as the bundle name, so two TextFormatters of the same base type
        // but different subtypes read different bundles.
        String resourceType = ((formatterType_.getSubTypeName() == null) ? RESOURCE_TYPE
                : formatterType_.getSubTypeName());

        // An empty result is treated like a missing one below, so a key "X" without an entry
        // yields "mr@X".
        String translation = DtvResourceBundle.getInstance(resourceType).getString(translationKey,
                locale, logger_);

        // no translation found, mark the key as missing
        return (StringUtils.isEmpty(translation) ? new StringBuilder(MISSING_RESOURCE_PREFIX)
                .append(translationKey).toString() : translation);
    }

    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext,
            Locale argLocale) {
        return argFormattedText;
    }

    @Override
    public boolean equals(Object argOther) {

        if (argOther == this) {
            return true;
        }

        if (!(argOther instanceof TextFormatter)) {
            return false;
        }

        TextFormatter compareFormatter = (TextFormatter) argOther;
        // Only formatterType_ is compared, so a PosTextFormatter and a TextFormatter of the same
        // type are equal under this method.
        return formatterType_.equals(compareFormatter.formatterType_);
    }

    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }
}
