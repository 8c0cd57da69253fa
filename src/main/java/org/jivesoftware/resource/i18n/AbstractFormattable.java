package org.jivesoftware.resource.i18n;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * Base implementation of <code>IFormattable</code>.  Subclasses must provide implementations
 * of:
 * <ul>
 *      <li> getUnformattedData();
 *      <li> isFormattingOptimizable();
 *      <li> toString(<OutputContextType>, <Locale>, <Object>);
 * </ul>
 */
public abstract class AbstractFormattable
    implements IFormattable {

    // instance member data --------------------------------------------------------------------------------------------

    private static final Logger logger_ = Logger.getLogger(AbstractFormattable.class);

    /**
     * Used only by getLocale() and setLocale(); the formatting methods in this class take the
     * locale from the output context instead.
     */
    private Locale locale_;
    private String sourceDescription_;


    // IFormattable methods --------------------------------------------------------------------------------------------
    

    public Locale getLocale() {
        return locale_;
    }

    public void setLocale(Locale argLcoale) {
        locale_ = argLcoale;
    }


    /**
     * @see IFormattable#toString(OutputContextType, Locale)
     */
    public final String toString(OutputContextType argContext, Locale argLocale) {
        // Formats whatever getTargetObject() returns, which is null unless a subclass overrides
        // it.
        return toString(argContext, argLocale, getTargetObject());
    }


    /**
     * @see IFormattable#toString(OutputContextType)
     */
    public final String toString(OutputContextType argContext) {
        // The locale is the context's current locale (DEFAULT's when the context is null), but the
        // context itself is passed on unchanged, even when null.
        return toString(argContext, getLocale(argContext));
    }


    /**
     * Formats the given target object, using the provided context and that context's
     * current locale.  If no context is provided, the default
     * <code>OutputContextType</code> is used.
     * 
     * @see IFormattable#toString(OutputContextType, Object)
     */
    public final String toString(OutputContextType argContext, Object argTarget) {
        // Same locale rule as above: a null context is still handed on as null, with DEFAULT's
        // locale.
        return toString(argContext, getLocale(argContext), argTarget);
    }


    public final String getSourceDescription() {
        return sourceDescription_;
    }
    
    
    public final void setSourceDescription(String argSourceDescription) {
        sourceDescription_ = argSourceDescription;
    }


    /**
     * Returns the last formatted text, or <code>null</code> if no
     * data has yet been formatted by this textual formattable instance.
     * Returns <code>null</code> unless overridden.
     */
    protected String getSaveText() {
        return null;
    }


    // java.lang.Object methods ----------------------------------------------------------------------------------------

    /**
     * Returns the default formatted text, if available (see {@link #getSaveText()}).  If
     * the default text is unavailable (i.e. the formattable has not yet formatted any text) the
     * data is formatted using the default output context, and a warning logged.
     */
    @Override
    public String toString() {
        // With the base getSaveText(), which always returns null, every call reformats and logs a
        // warning.
        if (getSaveText() == null) {
            // The null argument binds to the Locale overload, the more specific one, so this
            // formats getTargetObject() in the DEFAULT context with a null locale.
            String s = toString(OutputContextType.DEFAULT, null);
            logger_.warn(s + ": Using default output context");
            return s;
        }
        return getSaveText();
    }


    // protected implementations ---------------------------------------------------------------------------------------

    /**
     * Returns the object which is the target of the methods to be evaluated
     * on this <code>IFormattable</code>, or <code>null</code> if there is none.
     * 
     * @see IFormattable
     */
    protected Object getTargetObject() {
        return null;
    }
    
    
    /**
     * Returns the locale of the given output context.
     * @param argContext the output context to be used with this
     * formattable instance.  If <code>null</code>,
     * the default <code>OutputContextType</code> is assumed.
     */
    protected Locale getLocale(OutputContextType argContext) {
        // Allows callers to omit the context; without this the next line would throw
        // NullPointerException.
        if (argContext == null) {
            argContext = OutputContextType.DEFAULT;
        }

        return argContext.getCurrentLocale();
    }
}
