package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;
import dtv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Singleton factory that builds every IFormattable by reflection. Each public method returns
 * IFormattable.EMPTY for empty input before any instance is created, and returns null if
 * reflective creation fails.
 */
public class FormattableFactory {

    /**
     * Maps a configuration name to the IFormattable implementation built for it. getFormattable
     * uses only the class.
     */
    private enum FormattableType {
        APPENDING("Appending", AppendingFormattable.class),
        EVALUATED("Evaluated", EvaluatedFormattable.class),
        PARAMETERIZED("Parameterized", ParameterizedFormattable.class),
        SIMPLE("Simple", SimpleFormattable.class);

        public static final FormattableType DEFAULT = SIMPLE;
        private static Map<String,FormattableType> _values;

        private final String _name;
        private final Class<? extends IFormattable> _formattableClass;

        static {
            // Enum static blocks run after all constants exist, so values() is complete here. Keys
            // are upper case, e.g. "Parameterized" is stored as "PARAMETERIZED".
            _values = new HashMap<String,FormattableType>();
            for (FormattableType f : FormattableType.values()) {
                // keyed in upper case so that forName() lookups are case insensitive
                _values.put(f._name.toUpperCase(), f);
            }
        }

        /**
         * Constructor
         */
        FormattableType(String name, Class<? extends IFormattable> formattableClass) {
            _name = name;
            _formattableClass = formattableClass;
        }

        /**
         * Get the <code>FormattableType</code> based on a configuration setting String.
         * Example String values: "SIMPLE", "Simple", "simple", "Parameterized", etc.
         * <P/>
         * NOTE: If given an unknown String, a warning is logged
         * and the default FormattableType ("Simple") is returned as a fallback.
         *
         * @param name the name of the <code>FormattableType</code> to retrieve
         *
         * @return the specified <code>FormattableType</code>, or null if <code>name</code> is null
         */
        public static FormattableType forName(String name) {
            // Unlike FormatterType.forName, a null name gives null, not DEFAULT.
            if (name == null) {
                return null;
            }

            // Input is trimmed and upper-cased, so " parameterized " finds PARAMETERIZED.
            FormattableType foundType = _values.get(name.trim().toUpperCase());
            if (foundType == null) {
                // NOTE: Only log a warning. Don't throw a RuntimeException; fall back to the default formattable.
                logger_.warn("Configuration setting [" + name + "] not supported!"
                        + "\nUsing default setting: [" + DEFAULT + "].");
                // An unknown name is not an error: the warning is logged and SIMPLE is used.
                foundType = DEFAULT;
            }

            return foundType;
        }

        /**
         * Getter for the <tt>Class<? extends IFormattable></tt> that this object will
         * represent when it is evaluated.
         *
         * @return <tt>Class<? extends IFormattable></tt>
         */
        public Class<? extends IFormattable> getFormattableClass() {
            return _formattableClass;
        }
        
        /*
         * @see java.lang.Enum#toString()
         */
        @Override
        public String toString() {
            return _name;
        }
    }

    /** The logger */
    private static final  Logger logger_ = Logger.getLogger(FormattableFactory.class);

    /**
     * Created eagerly during class initialization. IFormattable.EMPTY is built through
     * getInstance(), so this instance must exist before any factory method runs.
     */
    private static final FormattableFactory INSTANCE = new FormattableFactory();

    private FormattableFactory() {
    }

    /**
     * Retrieve the singleton instance of this Factory.
     * 
     * @return singleton instance
     */
    public static FormattableFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Generate an {@link AppendingFormattable}.
     * 
     * @param unformattedData
     *            the objects to append together (no separator)
     * @return the appending formattable
     */
    public IFormattable getAppendingFormattable(IFormattable... unformattedData) {
        if( unformattedData == null || unformattedData.length == 0 ) {
            return IFormattable.EMPTY;
        }

        // The array is wrapped as one element so that reflection passes it as a single
        // IFormattable[] argument rather than spreading it. The Class array must list
        // IFormattable[].class to match.
        return getFormattable(FormattableType.APPENDING, new Object[] { unformattedData },
                new Class<?>[] { IFormattable[].class });
    }


    /**
     * Generate an {@link AppendingFormattable}.
     * 
     * @param unformattedData
     *            the objects to append together
     * @param separator
     *            the string that separates sub formattable
     * @return the appending formattable
     * @deprecated use {@link #getAppendingFormattable(String, IFormattable...)} instead.
     */
    @Deprecated
    public IFormattable getAppendingFormattable(IFormattable[] unformattedData,
            String separator) {
        // Forwards with the arguments swapped to reach the varargs overload. A null or empty array
        // still gives EMPTY.
        return getAppendingFormattable(separator, unformattedData);
    }

    /**
     * Generate an {@link AppendingFormattable}.
     * 
     * @param separator
     *            the string that separates sub formattable
     * @param unformattedData
     *            the objects to append together
     * @return the appending formattable
     */
    public IFormattable getAppendingFormattable(String separator, IFormattable... unformattedData) {
        if( unformattedData == null || unformattedData.length == 0 ) {
            return IFormattable.EMPTY;
        }

        // Argument order (data, separator) must match the Class array position by position.
        return getFormattable(FormattableType.APPENDING, new Object[] { unformattedData, separator },
                new Class<?>[] { IFormattable[].class, String.class });
    }


    /**
     * The declared Class array, not the runtime types of the arguments, picks the constructor. A
     * null formatterType still selects the (String, FormatterType) constructor.
     */
    public IFormattable getEvaluatedFormattable(String methodNameChain, FormatterType formatterType) {
        if( StringUtils.isEmpty(methodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{methodNameChain,formatterType},
                              new Class<?>[]{String.class, FormatterType.class});
    }

    public IFormattable getEvaluatedFormattable(String methodNameChain, IFormatter formatter) {
        if (StringUtils.isEmpty(methodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{methodNameChain,formatter},
                              new Class<?>[]{String.class, IFormatter.class});
    }


    /**
     * Java picks this overload only when the second argument's static type is neither
     * FormatterType nor IFormatter. The target object is then passed as a plain Object.
     */
    public IFormattable getEvaluatedFormattable(String methodNameChain, Object targetObject) {
        if (StringUtils.isEmpty(methodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{methodNameChain,targetObject},
                              new Class<?>[]{String.class, Object.class});
    }

    /**
     * Only the method chain is checked. Null class or parameter arrays are handed to the
     * constructor as they are.
     */
    public IFormattable getEvaluatedFormattable(String methodNameChain,
                                                Class<?>[] argParamClasses,
                                                Object[] methodParameters,
                                                FormatterType formatterType) {

        if( StringUtils.isEmpty(methodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{methodNameChain,argParamClasses,methodParameters,formatterType},
                              new Class<?>[]{String.class, Class[].class, Object[].class, FormatterType.class});

    }

    public IFormattable getEvaluatedFormattable(String methodNameChain,
                                                Class<?>[] paramClasses,
                                                Object[] methodParameters,
                                                FormatterType formatterType,
                                                Object argTargetObject ) {

        if (StringUtils.isEmpty(methodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{methodNameChain,paramClasses,methodParameters,formatterType,argTargetObject},
                              new Class<?>[]{String.class, Class[].class, Object[].class, FormatterType.class,Object.class});
    }

    public IFormattable getEvaluatedFormattable(String argMethodNameChain,
                                                Class<?>[] argParamClasses,
                                                Object[] argMethodParameters,
                                                IFormatter argFormatter) {

        if( StringUtils.isEmpty(argMethodNameChain) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.EVALUATED,
                              new Object[]{argMethodNameChain,argParamClasses,argMethodParameters,argFormatter},
                              new Class<?>[]{String.class, Class[].class, Object[].class, IFormatter.class});

    }

    /**
     * Generate a {@link ParameterizedFormattable}.
     * 
     * @param patternKey
     *            a IFormattable of the pattern that the pseudo key will resolve to.
     * @param unformattedParameters
     *            the parameters for the pattern
     * @return the parameterized formattable
     */
    public IFormattable getParameterizedFormattable(IFormattable patternKey,
                                                    IFormattable ... unformattedParameters) {

        // Only the pattern is checked. A null or empty parameter array is passed through
        // unchanged.
        if( patternKey == null || IFormattable.EMPTY.equals( patternKey ) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.PARAMETERIZED, new Object[] { patternKey, unformattedParameters },
                new Class<?>[] { IFormattable.class, IFormattable[].class });
    }

    /**
     * Generate a {@link ParameterizedFormattable}.
     * 
     * @param patternKey
     *            a IFormattable of the pattern that the pseudo key will resolve to.
     * @param unformattedParameters
     *            the parameters for the pattern
     * @param argSourceObject
     *            the source of the parameterizedFormattable
     * @return the parameterized formattable
     */
    public IFormattable getParameterizedFormattable(IFormattable patternKey,
                                                    IFormattable[] unformattedParameters,
                                                    Object argSourceObject ) {

        // argSourceObject may be null; it is forwarded as the third constructor argument.
        if( patternKey == null || IFormattable.EMPTY.equals( patternKey ) ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.PARAMETERIZED,
                              new Object[]{patternKey,unformattedParameters,argSourceObject},
                              new Class<?>[]{IFormattable.class, IFormattable[].class, Object.class});
    }

    /**
     * Generate a {@link SimpleFormattable} using the {@link FormatterType#TEXT} to format the output
     * of the <code>literalOrKey</code>.
     *
     * @param literalOrKey
     *            the unformatted literal string
     * @return the simple formattable
     */
    public IFormattable getSimpleFormattable( String literalOrKey ) {
        // The empty string gives EMPTY here, while the Object overloads below reject only null.
        if( StringUtils.isEmpty(literalOrKey) ) {
            return IFormattable.EMPTY;
        }

        return getSimpleFormattable(literalOrKey, FormatterType.TEXT);
    }

    /**
     * Generate a {@link SimpleFormattable} from an object and a formatter type constant.
     *
     * @param unformattedData the unformatted data
     * @param formatterType the formatter type constant
     *
     * @return a simple formattable
     */
    public IFormattable getSimpleFormattable( Object unformattedData, FormatterType formatterType) {
        // Only null is rejected. IFormattable.EMPTY is itself built by getLiteral(""), which
        // reaches this method. An emptiness check on this path would hand back EMPTY while EMPTY
        // is still being initialized.
        if( unformattedData == null ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.SIMPLE,
                              new Object[]{unformattedData,formatterType},
                              new Class<?>[]{Object.class, FormatterType.class});
    }

    /**
     * Generate a {@link SimpleFormattable} using a custom {@link IFormatter}.
     *
     * @param unformattedData
     *            the unformatted data
     * @param formatter
     *            an instance of {@link IFormatter}
     * @return the simple formattable object
     */
    public IFormattable getSimpleFormattable( Object unformattedData, IFormatter formatter) {
        if( unformattedData == null ) {
            return IFormattable.EMPTY;
        }

        return getFormattable(FormattableType.SIMPLE, new Object[] { unformattedData, formatter },
                new Class<?>[] { Object.class, IFormatter.class });
    }

    /**
     * Generate a {@link SimpleFormattable} using the
     * {@link FormatterType#SIMPLE} to format the output of the
     * unformatted data.
     * 
     * @param unformattedData
     *            the unformatted data
     * @return the simple formattable object
     */
    public IFormattable getLiteral( Object unformattedData ) {
        // As above, "" must get past this check so that EMPTY can be constructed.
        if( unformattedData == null ) {
            return IFormattable.EMPTY;
        }
 
        return getSimpleFormattable( unformattedData, FormatterType.SIMPLE );
    }


    /**
     * Generate a {@link SimpleFormattable} using the {@link FormatterType#TEXT}
     * to format the translation key derived from the given pseudo key.
     *
     * @param translationKey a key that will be resolved to something via the
     * general translation resource bundle.
     * @return the resolved key
     */
    public IFormattable getTranslatable( String translationKey ) {
        if( StringUtils.isEmpty(translationKey) ) {
            return IFormattable.EMPTY;
        }

        // The key is converted by TranslationHelper before it is wrapped, and is formatted with
        // TEXT.
        return getSimpleFormattable( TranslationHelper.getInstance().toTranslationKey(translationKey), FormatterType.TEXT);
    }

    /**
     * Resolves a pseudo key to a pattern, then parameterizes that pattern with
     * the given IFormattable parameters (if any)
     * 
     * @param patternKey
     *            a key that will be resolved to a pattern via the general
     *            resource bundle.
     * @param unformattedParameters
     *            parameters that will be inserted into the given pattern.
     * @return the parameterized resolved resource bundle value of the pseudo
     *         key.
     */
    public IFormattable getTranslatable(String patternKey,
                                              IFormattable ... unformattedParameters) {
        if( StringUtils.isEmpty(patternKey) ) {
            return IFormattable.EMPTY;
        }

        // The key is wrapped first, then parameterized. The emptiness check above guarantees this
        // is not EMPTY.
        IFormattable formattablePatternKey = getTranslatable( patternKey );

        return getTranslatable( formattablePatternKey, unformattedParameters );
    }

    /**
     * Parameterizes the given pattern with the given IFormattable parameter.
     * 
     * @param patternKey
     *            a IFormattable that will be parameterized via
     *            {@link #getParameterizedFormattable(IFormattable, IFormattable...)}.
     * @param unformattedParameter
     *            IFormattable parameter (if any)
     * @return the parameterized resolved resource bundle value of the pseudo key.
     */
    public IFormattable getTranslatable(IFormattable patternKey,
                                              IFormattable unformattedParameter) {

        if( patternKey == null || IFormattable.EMPTY.equals( patternKey ) ) {
            return IFormattable.EMPTY;
        }

        // Wrapping in an array makes Java choose the varargs overload instead of calling this
        // method again. A null parameter becomes a one-element array holding null, not an empty
        // array.
        return getTranslatable( patternKey, new IFormattable[] { unformattedParameter } );
    }

    /**
     * Parameterizes the given pattern with the given IFormattable parameters.
     * 
     * @param patternKey
     *            a IFormattable that will be parameterized via
     *            {@link #getParameterizedFormattable(IFormattable, IFormattable...)}.
     * @param unformattedParameters
     *            IFormattable parameters (if any)
     * @return the parameterized resolved resource bundle value of the pseudo key.
     */
    public IFormattable getTranslatable(IFormattable patternKey,
                                                IFormattable ... unformattedParameters) {

        if( patternKey == null || IFormattable.EMPTY.equals( patternKey ) ) {
            return IFormattable.EMPTY;
        }

        // Both EMPTY checks are repeated because the public overloads can be called directly.
        return getParameterizedFormattable( patternKey, unformattedParameters );
    }

    /**
     * Creates the formattable through ObjectUtils.createInstance. parameters and parameterClasses
     * must have the same length and order. Callers get null, not EMPTY, when creation throws.
     */
    private IFormattable getFormattable( FormattableType formattableType,
                                         Object[] parameters,
                                         Class<?>[] parameterClasses ) {

        Class<? extends IFormattable> formattableClass = formattableType.getFormattableClass();

        try {
            return ObjectUtils.<IFormattable>createInstance(formattableClass, parameterClasses, parameters);
        }
        catch( ClassCastException e ) {
            // Execution then falls through to the final return null.
            logger_.error("[" + formattableClass + "] is not an " + IFormattable.class + " class!");
        }
        catch( Exception e ) {
            logger_.error("Could not create formattable [" + formattableClass + "] for type [" + formattableType + "]", e);
            return null;
        }

        return null;
    }

}
