package org.jivesoftware.resource.i18n;

import java.text.ParseException;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Base class for <code>IFormatter</code> implementations.
 * 
 * <p>The following method must be implemented:
 *  <ul>
 *      <li> format(Object, OutputContextType, Locale);
 *      <li> parseObject(String, OutputContextType, Locale);
 *  </ul> 
 */
public abstract class AbstractFormatter implements IFormatter {

    // IFormatter methods --------------------------------------------------------------------------------------------


    /**
     * @see IFormatter#format(Object, OutputContextType)
     */
    @Override
    public final String format(Object argUnformattedData, OutputContextType argContext) {
        // Fills in the locale from the context. A null context is still passed to the subclass as
        // null, along with DEFAULT's locale.
        return format(argUnformattedData, argContext, getLocale(argContext));
    }


    /**
     * @see IFormatter#parseObject(String, OutputContextType)
     */
    @Override
    public final Object parseObject(String argFormattedText, OutputContextType argContext)
        throws ParseException {
        // Same rule as format: parsing uses the context's current locale at the time of the call.
        return parseObject(argFormattedText, argContext, getLocale(argContext));
    }


    /**
     * @see IFormatter#format(Object, OutputContextType, Locale)
     */
    @Override
    public abstract String format(Object argUntranslated, OutputContextType argContext, Locale argLocale);


    /**
     * @see IFormatter#parseObject(String, OutputContextType, Locale)
     */
    @Override
    public abstract Object parseObject(String argFormattedText, OutputContextType argContext, Locale argLocale)
        throws ParseException;


    // protected implementations ---------------------------------------------------------------------------------------

    /**
     * Returns the current locale of the given output context.
     *  
     * @param argContext the output context; if <code>null</code>, OutputContextType.DEFAULT is assumed
     */
    protected Locale getLocale(OutputContextType argContext) {
        // A null context resolves to OutputContextType.DEFAULT, so callers may omit it.
        if (argContext == null) {
            argContext = OutputContextType.DEFAULT;
        }

        return argContext.getCurrentLocale();
    }
}
