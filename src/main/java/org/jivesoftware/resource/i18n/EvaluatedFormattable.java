package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;

import java.util.Arrays;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * <code>EvaluatedFormattable</code> treats its input text as a chain of method
 * names that is evaluated at runtime against a target object.  The result is
 * then formatted with the supplied formatter or, if none was supplied, with the
 * text formatter for translation keys and the simple formatter otherwise.
 * 
 * <p>A method name chain of "." formats the target object itself.
 *         
 * <p>The following method must be implemented:
 *  <ul>
 *      <li> toString(OutputContextType, Locale, Object);
 *  </ul> 
 */
public class EvaluatedFormattable extends AbstractFormattable {
    
    // class member data
    // --------------------------------------------------------------------------------------------
    private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];
    /**
     * The constructors without parameters pass these shared empty arrays rather than null, so
     * evaluation takes the invokeMethodChain overload that has parameter classes.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private static final Logger logger_ = Logger.getLogger(EvaluatedFormattable.class);

    // instance member data
    // --------------------------------------------------------------------------------------------

    
    private final String methodNameChain_;
    private final Class[] paramClasses_;
    private final Object[] methodParameters_;
    private final IFormatter formatter_;
    private final Object targetObject_;
    /**
     * Last successfully formatted text. It is left unchanged when evaluation throws or no target
     * is available.
     */
    private String saveText_;
    /**
     * -1 marks a hash not yet computed.
     */
    private volatile int hashCode_ = -1;


    // public
    // ----------------------------------------------------------------------------------

    /**
     * Constructs an EvaluatedFormattable object, based on a method name chain
     * and an optional formatter type.
     * <p>
     * If a null formatter type is specified, the formatter is chosen from the
     * evaluated data.
     * 
     * @param argEvalString the method name chain to evaluate
     * @param argFormatterType the type of output formatter required
     */
    
    public EvaluatedFormattable(String argEvalString, FormatterType argFormatterType) {
        // A non-null type is resolved through FormatterFactory at construction. Null leaves the
        // formatter to be chosen per value at format time.
        this(argEvalString, (argFormatterType != null) 
            ? FormatterFactory.getInstance().getFormatter(argFormatterType) : null);
    }

    
    /**
     * Constructs an EvaluatedFormattable object, with an optional formatter.
     * Based on the supplied formatter, the output data will be
     * formatted accordingly after the method invocation. 
     * @param argEvalString the method name chain to evaluate
     * @param argFormatter the formatter to use, if manually configured.
     */
    public EvaluatedFormattable(String argEvalString, IFormatter argFormatter) {
        this(argEvalString, 
             EMPTY_CLASS_ARRAY, 
             EMPTY_OBJECT_ARRAY, 
             argFormatter, 
             null);
    }
    
    
    /**
     * Constructs an EvaluatedFormattable object for a given target object.
     * 
     * @param argEvalString the method name chain to be used to evaluate the formattable
     * @param argTarget the target object containing the method to be used in evaluation.
     */

    public EvaluatedFormattable(String argEvalString, Object argTarget) {
        // The cast selects the FormatterType overload. A bare null would match both the
        // FormatterType and IFormatter constructors and not compile.
        this(argEvalString, 
             EMPTY_CLASS_ARRAY, 
             EMPTY_OBJECT_ARRAY, 
             (FormatterType) null, 
             argTarget);
    }

    /**
     * Constructs an EvaluatedFormattable object, based on a method name chain and its
     * arguments.
     * <p>
     * Method argument values must match the argument types on the method
     * signature.
     * 
     * @param argEvalString the method name chain to evaluate
     * @param argParamClasses the parameter classes needed to find the method
     * @param argParamValues the parameter items to pass into the method.
     * @param argFormatterType the type of output formatter required
     */
    public EvaluatedFormattable(String argEvalString, 
                                Class[] argParamClasses, 
                                Object[] argParamValues, 
                                FormatterType argFormatterType) {
        this(argEvalString, 
             argParamClasses, 
             argParamValues,
             (argFormatterType != null) 
                 ? FormatterFactory.getInstance().getFormatter(argFormatterType) : null,
             null);
    }


    public EvaluatedFormattable(String argEvalString, 
                                Class[] argParamClasses, 
                                Object[] argParamValues, 
                                FormatterType argFormatterType,
                                Object argTarget) {
        this(argEvalString, 
                argParamClasses, 
                argParamValues,
                (argFormatterType != null) 
                ? FormatterFactory.getInstance().getFormatter(argFormatterType) : null,
                argTarget);
    }


    /**
     * Constructs an EvaluatedFormattable object, based on a method name chain and its
     * arguments.
     * <p>
     * Method argument values must match the argument types on the method
     * signature.
     * 
     * @param argEvalString the method name chain to evaluate
     * @param argParamClasses the parameter classes needed to find the method
     * @param argParamValues the parameter items to pass into the method.
     * @param argFormattable the output formatter to use
     */
    public EvaluatedFormattable(String argEvalString, 
                                Class[] argParamClasses, 
                                Object[] argParamValues,
                                IFormatter argFormattable) {
        this(argEvalString, 
             argParamClasses, 
             argParamValues, 
             argFormattable, 
             null);
    }

    
    /**
     * Constructs an EvaluatedFormattable object, based on a method name chain and its
     * arguments.
     * <p>
     * Method argument values must match the argument types on the method
     * signature.
     * 
     * @param argEvalString the method name chain to evaluate
     * @param argParamClasses the parameter classes needed to find the method
     * @param argParamValues the parameter items to pass into the method.
     * @param argFormatter the formatter to use, if manually configured.
     * @param argTarget the target object on which the methods are evaluated
    */
    public EvaluatedFormattable(String argEvalString, 
                                Class[] argParamClasses, 
                                Object[] argParamValues,
                                IFormatter argFormatter,
                                Object argTarget) {
        // The arrays and the target are stored as given, not copied.
        methodNameChain_ = argEvalString;
        paramClasses_ = argParamClasses;
        methodParameters_ = argParamValues;
        formatter_ = argFormatter;
        targetObject_ = argTarget;
    }


    // IFormattable methods
    // ---------------------------------------------------------------------------------------------
    


    public Object getUnformattedData() {
        return methodNameChain_;
    }


    public boolean isFormattingOptimizable() {
        // Always false: the output depends on the target object of each call.
        return false;
    }

    
    /**
     * Evaluates the method name chain on the given target object (or on the
     * target object supplied at construction, if none is given) and formats
     * the result.  Returns an empty <code>String</code> if no target object is
     * available or the evaluation fails.
     * 
     * @see IFormattable#toString(OutputContextType, Locale, Object)
     */
    public String toString(OutputContextType argDataType, Locale argLocale, Object argTargetObject) {
        String result = "";

        if (argTargetObject == null) {
            // fall back to the target supplied at construction
            argTargetObject = targetObject_;
        }

        // With no target from either source, nothing is evaluated and "" is returned.
        if (argTargetObject != null) {
            // The chain "." formats the target itself with no method call. This branch is outside
            // the try, so exceptions from the formatter propagate to the caller.
            if (".".equals(methodNameChain_)) {
                // Format the target object itself

                IFormatter formatterToUse = determineFormatter(argTargetObject, formatter_);
                saveText_ = formatterToUse.format(argTargetObject, argDataType, argLocale);
                result = saveText_;
            } else {
                try {
                    Object unformattedData;

                    // A null parameter-class array selects the ObjectUtils overload that takes
                    // only parameter values. The empty arrays from the shorter constructors take
                    // the other overload.
                    if (paramClasses_ == null) {
                        unformattedData = ObjectUtils.invokeMethodChain(methodNameChain_, 
                            argTargetObject, 
                            methodParameters_,
                            getSourceDescription());
                    } else {
                        unformattedData = ObjectUtils.invokeMethodChain(methodNameChain_, 
                            argTargetObject, 
                            paramClasses_, 
                            methodParameters_,
                            getSourceDescription());
                    }

                    // The formatter receives the evaluated value itself, which may be null.
                    IFormatter formatterToUse = determineFormatter(unformattedData, formatter_);
                    saveText_ = formatterToUse.format(unformattedData, argDataType, argLocale);
                    result = saveText_;
                } catch (Exception ex) {
                    // Any evaluation or formatting failure is logged with the chain and the
                    // locale, and the method then returns "".
                    logger_.error("Error evaluating method [" + methodNameChain_ + "] on locale [" 
                               + argLocale + "]", ex);
                }
            }
        }

        return result;
    }


    private IFormatter determineFormatter(Object argUnformattedData, IFormatter argFormatter) {
        IFormatter newFormatter = null;

        // Null is treated as "" only for the translation-key checks; the caller still formats the
        // original value.
        if (argUnformattedData == null) {
            argUnformattedData = "";
        }

        // An explicit formatter always wins. Otherwise plain or database translation keys get the
        // text formatter, and everything else gets the simple formatter.
        if (argFormatter != null) {
            newFormatter = argFormatter;
        } else if (TranslationHelper.getInstance().isTranslationKey(argUnformattedData.toString())
                   || TranslationHelper.getInstance().isDatabaseTranslationKey(argUnformattedData.toString())) {
            newFormatter = FormatterFactory.getInstance().getTextFormatter();
        } else {
            newFormatter = FormatterFactory.getInstance().getSimpleFormatter();
        }

        return newFormatter;
    }


    // java.lang.Object methods
    // ------------------------------------------------------------------------------------

    /**
     * If no target object was supplied at construction, logs a warning and
     * returns the method name chain; otherwise behaves as the superclass
     * implementation.
     */
    @Override
    public String toString() {
        // Without a construction target, the base toString could only evaluate against a null
        // target, which yields "". So the chain itself is returned instead.
        if (targetObject_ == null) {
            logger_.warn("Attempting to evaluate methods for a formattable object without supplying a valid target object!");
            return getUnformattedData().toString();
        }
        
        return super.toString();
    }


    /**
     * Checks if this formattable object is equal to the comparison object.
     * Equality requires equivalent method name chains, formatters and target
     * objects, and equal parameter classes and parameter values.
     * 
     * @see IFormattable#equals(Object)
     */
    @Override
    public boolean equals(Object argCompare) {

        if (argCompare == this) {
            return true;
        }

        if (!(argCompare instanceof EvaluatedFormattable)) {
            return false;
        }

        EvaluatedFormattable compare = (EvaluatedFormattable) argCompare;

        if (!ObjectUtils.equivalent(methodNameChain_, compare.methodNameChain_)) {
            return false;
        }

        if (!ObjectUtils.equivalent(formatter_, compare.formatter_)) {
            return false;
        }

        if (!ObjectUtils.equivalent(targetObject_, compare.targetObject_)) {
            return false;
        }


        // Lengths are compared first, with null counted as 0. A null array and an empty one still
        // differ at Arrays.equals below.
        int classLength = (paramClasses_ != null) ? paramClasses_.length : 0;
        int cClassLength = (compare.paramClasses_ != null) ? compare.paramClasses_.length : 0;

        if (classLength != cClassLength) {
            return false;
        }

        classLength = (methodParameters_ != null) ? methodParameters_.length : 0;
        cClassLength = (compare.methodParameters_ != null) ? compare.methodParameters_.length : 0;

        if (classLength != cClassLength) {
            return false;
        }

        // Element-wise, so parameter classes and values must match in order.
        if (Arrays.equals(paramClasses_, compare.paramClasses_)
            && Arrays.equals(methodParameters_, compare.methodParameters_)) {
            return true;
        }

        return false;
    }


    @Override
    public int hashCode() {
        // Computed once from the final fields. If the real result is -1, it is recomputed on every
        // call.
        if (hashCode_ == -1) {
            int result = 17;

            result = 37 * result + ObjectUtils.getHashCode(methodNameChain_);
            result = 37 * result + ObjectUtils.getHashCode(formatter_);
            result = 37 * result + ObjectUtils.getHashCode(targetObject_);
            result = 37 * result + ObjectUtils.getHashCode(paramClasses_);
            result = 37 * result + ObjectUtils.getHashCode(methodParameters_);
            
            hashCode_ = result;
        }
        
        return hashCode_;
    }

    
    // protected implementations
    // ----------------------------------------------------------------------------------
    
    /**
     * Returns the last formatted text, or <code>null</code> if no
     * data has yet been formatted by this EvaluatedFormattable
     * instance.
     */
    @Override
    protected String getSaveText() {
        return saveText_;
    }


    /**
     * Returns the target object supplied at construction, if any.
     */
    @Override
    protected Object getTargetObject() {
        // Supplies the target for the inherited toString(OutputContextType, Locale) when the
        // caller passes none.
        return targetObject_;
    }

 
}
