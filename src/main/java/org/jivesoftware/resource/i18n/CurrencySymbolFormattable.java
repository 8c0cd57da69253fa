package org.jivesoftware.resource.i18n;

import java.util.Currency;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * This implementation of <code>IFormattable</code> takes a <code>Currency</code> object
 * and renders it as a string according to the currency symbol established with respect to the
 * <code>OutputContextType</code>'s <code>Locale</code>. It uses the 
 * <code>Currency.getSymbol(locale)</code> method of fetching the symbol.
 */
public class CurrencySymbolFormattable extends AbstractFormattable 
    implements IFormattable {

    private final Currency currency_;



    /**
     * Creates a new <code>CurrencySymbolFormattable</code> object.
     * 
     * @param argCurrency
     *        The <code>Currency</code> object
     */
    public CurrencySymbolFormattable(Currency argCurrency) {
        super();

        currency_ = argCurrency;
    }


    /**
     * @see IFormattable#toString(OutputContextType, Locale, Object)
     */
    public String toString(OutputContextType argOutputContextType, Locale argLocale, Object argTarget) {
        // Unlike getLocale(OutputContextType), this has no DEFAULT fallback: a null locale
        // requires a non-null context.
        if (argLocale == null) {
            argLocale = argOutputContextType.getCurrentLocale();
        }

        // The symbol depends on the locale, so one currency can render differently per context.
        return currency_.getSymbol(argLocale);
    }


    /**
     * @see IFormattable#getUnformattedData()
     */
    public Object getUnformattedData() {
        return currency_;
    }

    /**
     * Returns true since formatting is optimizable.
     * @see IFormattable#isFormattingOptimizable()
     */
    public boolean isFormattingOptimizable() {
        // The text depends only on the currency and the locale, never on a target object.
        return true;
    }
}
