package org.jivesoftware.resource.i18n;

import dtv.util.config.IHasSourceDescription;

import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * An IFormattable represents an ability to format a set of unformatted data in
 * the set locale given an {@link OutputContextType}.
 * 
 * @see OutputContextType
 */
public interface IFormattable extends IHasSourceDescription {

    /**
     * This {@link IFormattable} represents the empty string, as a simple formattable.
     */
    IFormattable EMPTY = FormattableFactory.getInstance().getLiteral("");

    /**
     * Returns a textual representation of all the unformatted data in this {@link IFormattable}
     * subclass
     *
     * @return <code>String</code> which is a textual representation of the data in this {@link IFormattable}
     */
    public String toString(OutputContextType context);

    /**
     * Returns a textual representation of the given unformatted data for the given context.
     */
   public String toString( OutputContextType context, Object unformattedData );
    
    /**
     * Returns a textual representation of all the unformatted data in this {@link IFormattable}
     * subclass in the given locale.
     * @return <code>String</code> which is a textual representation of the data in this {@link IFormattable}
     */
    public String toString(OutputContextType context, Locale locale);

    /**
     * Returns a textual representation of the given unformatted data for the given
     * context in the given locale.
     * @param unformattedData
     * @return <code>String</code> which is a textual representation of the data
     */
    public String toString( OutputContextType context, Locale locale, Object unformattedData );

    /**
     * Returns the actual object being formatted.
     * 
     * @return the actual data being formatted
     */
    public Object getUnformattedData();


    /**
     * Determine if formatting on set unformatted data is permitted to be
     * optimized.
     * 
     * @return boolean indicating that this {@link IFormattable} can be optimized
     */
    boolean isFormattingOptimizable();
    
    /**
     * Sets the source description.
     * 
     * @param description the new source description
     */
    public void setSourceDescription(String description);
    
    /** 
     * Getter for the locale that the output strings should be in. 
     * 
     * @return the locale, if it has been set, null otherwise.
     */
    public Locale getLocale();

    /**
     * Setter for the locale that the output strings should be in.
     * 
     * @param locale the locale
     */
    public void setLocale(Locale locale);
}
