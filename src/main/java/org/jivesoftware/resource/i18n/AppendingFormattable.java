package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;
import dtv.util.StringUtils;

import java.util.Arrays;
import java.util.Locale;

import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * An <code>AppendingFormattable</code> concatenates the formatted text of
 * a collection of formattables, optionally separated by a separator.
 */
public class AppendingFormattable extends AbstractFormattable {

    // instance member data --------------------------------------------------------------------------------------------
    private static final String DEFAULT_SEPARATOR = "";
    private final IFormattable[] unformattedData_;
    private final String separator_;
    private String saveText_;
    /**
     * -1 marks a hash not yet computed. The field is volatile so that a value computed by one
     * thread is seen by others.
     */
    private volatile int hashCode_ = -1;


    // public  ---------------------------------------------------------------------------------------------------------
    
    /**
     * Constructs an AppendingFormattable object.
     * 
     * @param argContent an array of IFormattables to be appended together
     * with no separator.
     */
    public AppendingFormattable(IFormattable[] argContent) {
        // A null separator becomes the empty string, so the elements are joined directly.
        this(argContent, null);
    }
    
    
    /**
     * Constructs an AppendingFormattable object.
     * 
     * @param argContent an array of IFormattables
     * @param argSeparator a separator that will be inserted between each of
     * the content elements.  If <code>null</code>, the empty string
     * is assumed.  Escape sequences in the separator are unescaped.
     */
    public AppendingFormattable(IFormattable[] argContent, String argSeparator) {
        if (argSeparator == null) {
            argSeparator = DEFAULT_SEPARATOR;
        }

        unformattedData_ = argContent;
        // Unescaped once here, so equals and hashCode both work on the unescaped separator.
        separator_ = StringUtils.unescape(argSeparator);
    }
    
    // AbstractFormattable methods -------------------------------------------------------------------------------------
    


    /**
     * For an AppendingFormattable, returns the IFormattable content
     * that was used when constructed.
     * @see IFormattable#getUnformattedData()
     */
    public Object getUnformattedData() {
        // Returns the array passed to the constructor itself, not a copy.
        return unformattedData_;
    }


    /**
     * Returns true only if all IFormattable content values
     * return true from their own <code>isFormattingOptimizable()</code>.
     * 
     * @see IFormattable#isFormattingOptimizable()
     */
    public boolean isFormattingOptimizable() {
        // Null elements are skipped and never make this false; an empty array gives true.
        for (int i = 0; i < unformattedData_.length; i++) {
            if (unformattedData_[i] != null && !unformattedData_[i].isFormattingOptimizable()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the formatted <code>String</code> representation of this formattable
     * object, given the context type, locale and target object.
     * 
     * @see IFormattable#toString(OutputContextType, Locale, Object)
     */
    
    public String toString(OutputContextType argContext, Locale argLocale, Object argTarget) {
        StringBuilder sb = new StringBuilder();

        // Null elements and elements with empty text add nothing, not even a separator. A
        // separator goes between each pair of appended elements; e.g. "a",
        // "", "b" with "," gives "a,b".
        for (int i = 0; i < unformattedData_.length; i++) {
            if (unformattedData_[i] != null) {
                String elementText = unformattedData_[i].toString(argContext, argLocale, argTarget);

                if (!StringUtils.isEmpty(elementText)) {
                    if (sb.length() > 0) {
                        sb.append(separator_);
                    }
                    sb.append(elementText);
                }
            }
        }

        // Kept for getSaveText() and so for toString(); each call overwrites it with the text for
        // its own context and locale.
        saveText_ = sb.toString(); 
        return saveText_;
    }


    // java.lang.Object ------------------------------------------------------------------------------------------------


    /**
     * Checks if this formattable object is equal to the comparison object.
     * Equality requires an equivalent separator and equal content.
     * 
     * @see IFormattable#equals(Object)
     */
    @Override
    public boolean equals(Object argCompare) {
        if (argCompare == this) {
            return true;
        }

        if (!(argCompare instanceof AppendingFormattable)) {
            return false;
        }

        AppendingFormattable compare = (AppendingFormattable) argCompare;

        // Check the separator items:
        if (!ObjectUtils.equivalent(separator_, compare.separator_)) {
            return false;
        }

        // Element-wise equals, so both arrays must hold equal formattables in the same order.
        return Arrays.equals(unformattedData_, compare.unformattedData_);
    }


    @Override
    public int hashCode() {
        // Computed once from the separator and the content array. If the real result is -1, it is
        // recomputed on every call.
        if (hashCode_ == -1) {
            int result = 17;
            
            result = 37 * result + ObjectUtils.getHashCode(separator_);
            result = 37 * result + ObjectUtils.getHashCode(unformattedData_);
            
            hashCode_ = result;
        }
        
        return hashCode_;
    }
    
    
    // protected implementations ---------------------------------------------------------------------------------------
    
    /**
     * Returns the last formatted text, or <code>null</code> if no
     * data has yet been formatted by this IFormattable instance.
     */
    @Override
    protected String getSaveText() {
        return saveText_;
    }
}
