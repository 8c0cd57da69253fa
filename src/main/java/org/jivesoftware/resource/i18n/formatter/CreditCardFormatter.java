package org.jivesoftware.resource.i18n.formatter;

import java.util.Locale;

import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Implementation of the {@link IFormatter formatter} interface that formats the argument as a 
 * credit card.  Every digit except those in the last 4 characters is replaced by <code>*</code>.
 * <br>
 */
public class CreditCardFormatter extends AbstractFormatter {
    
    /**
     * Constructor.
     */
    public CreditCardFormatter(FormatterType argFormatterType) {
        // intentionally left blank
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String format(Object argObject, OutputContextType argContext, Locale argLocale) {
        if (argObject == null) {
            // Unlike the other formatters here, null returns null rather than "".
            return null;
        }
        StringBuffer sb = new StringBuffer(argObject.toString());
        // The last four characters stay unmasked whatever they are, and non-digits are kept.
        // "1234-5678-9012-3456" gives "****-****-****-3456". Input of four characters or fewer is
        // unchanged.
        for (int i = 0; i < sb.length() - 4; i++) {
            if (Character.isDigit(sb.charAt(i))) {
                // The replacement has the same length, so the loop indices stay valid.
                sb.replace(i, i + 1, "*");
            }
        }
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     * <br>
     * This implementation does not support parsing of credit card strings and thus always throws an
     * {@link UnsupportedOperationException}.
     */
    @Override
    public Object parseObject(String argFormattedText, OutputContextType argContext, Locale argLocale) {
        throw new UnsupportedOperationException(
            "It is not possible to create a credit card number from a string of X's");
    }
}
