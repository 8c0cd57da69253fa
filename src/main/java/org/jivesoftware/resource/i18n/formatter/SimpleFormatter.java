package org.jivesoftware.resource.i18n.formatter;

import dtv.util.StringUtils;

import java.util.Locale;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.IFormattable;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * This is a simple formatter that will simply use the
 * {@link Object#toString()} to obtain a {@link String} representation of the
 * object and pass it back. This is the lowest possible types of formatter.
 */
public class SimpleFormatter extends org.jivesoftware.resource.i18n.AbstractFormatter {

    private final FormatterType formatterType_;

    public SimpleFormatter(FormatterType formatterType) {
        formatterType_ = formatterType;
    }

    /**
     * Simply use the {@link Object#toString()} method. If the object implements
     * {@link IFormattable}, then it will be asked to format itself using the
     * passed {@link OutputContextType} and {@link Locale}.
     * 
     * @param argObj
     *            the object to format; {@code null} yields an empty string
     * @param argContext
     * @param argLocale
     */
    @Override
    public String format(Object argObj, OutputContextType argContext, Locale argLocale) {
        if (argObj == null) {
            return "";
        }
        // IFormattable values render themselves for the context and locale. In both branches the
        // text is then unescaped.
        if (argObj instanceof IFormattable) {
            return StringUtils.unescape(((IFormattable) argObj).toString(argContext, argLocale));
        } else {
            return StringUtils.unescape(argObj.toString());
        }
    }

    /**
     * Simply returns {@code argFormattedText}.
     * 
     * @param argFormattedText
     * @param argContext
     * @param argLocale
     */

    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext,
            Locale argLocale) {
        // Returns the text unchanged, so parsing never undoes the unescaping done in format.
        return argFormattedText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof SimpleFormatter))
            return false;
        SimpleFormatter compareFormatter = (SimpleFormatter) obj;
        // Formatters are equal when their formatter types are equal.
        return formatterType_.equals(compareFormatter.formatterType_);
    }

    @Override
    public int hashCode() {
        return formatterType_.hashCode();
    }

}
