package org.jivesoftware.resource.i18n.formatter;

import java.text.ParseException;
import java.util.Locale;

import org.jivesoftware.resource.i18n.IFormatter;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * This is the abstract base class for all {@link IFormatter formatter} implementations.
 * <br/>
 * <b>Extension Notes:</b> 
 * Rather than implementing {@link IFormatter} directly, please consider extending this helper 
 * class instead.
 */
public abstract class AbstractFormatter implements IFormatter {
    
    /**
     * Constructor
     */
    public AbstractFormatter() {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final String format(Object argObject, OutputContextType argContext) {
        // The locale comes from the context before delegating, so a null context formats with the
        // default context's locale.
        return format(argObject, argContext, getLocale(argContext));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object parseObject(String argFormattedText, OutputContextType argContext) 
        throws ParseException {
        // Parsing resolves the locale the same way as format, so text produced for a context
        // parses back with that context's locale.
        return parseObject(argFormattedText, argContext, getLocale(argContext));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract String format(Object argObject, OutputContextType argContext, Locale argLocale);
    
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Object parseObject(String argFormattedText, OutputContextType argContext, 
            Locale argLocale) throws ParseException;
    
    /**
     * Returns the correct {@link Locale locale} to use for the specified {@link OutputContextType
     * output context}. If the specified context is null the 
     * {@link OutputContextType#DEFAULT default output context} will be used. Otherwise,
     * this method will simply <code>return argContext.getCurrentLocale();</code>.
     * <br>
     * Refer to {@link OutputContextType#getCurrentLocale()} for more information on how the locale
     * for an instance of <code>OutputContextType</code> is derived.
     * <br>
     * <br>
     * <b>Extension Notes:</b> Please override this if you have complex rules around default
     * output contexts: i.e. if the context is null, you want to use the current View context of the 
     * current user.
     * @param argContext The output context.
     * @return the Locale determined by the output context.
     */
    protected Locale getLocale(OutputContextType argContext) {
        // A null context falls back to the default context instead of failing. Only the local
        // parameter is reassigned.
        if (argContext == null) {
            argContext = OutputContextType.DEFAULT;
        }
        return argContext.getCurrentLocale();
    }
}
