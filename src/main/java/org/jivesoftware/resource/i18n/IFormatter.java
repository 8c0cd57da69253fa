package org.jivesoftware.resource.i18n;

import java.text.ParseException;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * This interface provides common methods for formatters to use that are not
 * specific to individual objects.
 *
 * @see org.jivesoftware.resource.i18n.formatter.TextFormatter
 */
public interface IFormatter {

    /**
     * Formatter for {@link FormatterType#DEFAULT}.
     */
    public static final IFormatter DEFAULT_FORMATTER = FormatterFactory.getInstance().getFormatter(FormatterType.DEFAULT);

    /**
     * Format the specified value into a <code>String</code> with the given {@link OutputContextType} and default
     * locale.
     *
     * @param value      the value to format
     * @param context the context of the value to be formatted
     *
     * @return the formatted <code>String</code>
     */
    public String format( Object value, OutputContextType context);

    /**
     * Format the specified value into a <code>String</code> with the given
     * {@link OutputContextType} and locale.
     *
     * @param value      the value to format
     * @param context the context of the value to be formatted
     * @param locale the locale used to format
     *
     * @return the formatted <code>String</code>
     */
    public String format( Object value, OutputContextType context, Locale locale );

    /**
     * Extracts an object from the given source string using the given {@link OutputContextType} and default
     * locale.
     *
     * @param text the <code>String</code> to be parsed
     * @param context the context of the string and desired return type
     * 
     * @return the object extracted from the given <code>String</code>
     * @throws ParseException
     */
    public Object parseObject( String text,
                               OutputContextType context) throws ParseException;
    
    /**
     * Extracts an object from the given source string using the given {@link OutputContextType} and 
     * locale.
     *
     * @param text the <code>String</code> to be parsed
     * @param context the context of the string and desired return type
     * @param locale the locale used to parse
     * 
     * @return the object extracted from the given <code>String</code>
     * @throws ParseException
     */
    public Object parseObject( String text,
                               OutputContextType context,
                               Locale locale ) throws ParseException;

} // end of interface IFormatter
