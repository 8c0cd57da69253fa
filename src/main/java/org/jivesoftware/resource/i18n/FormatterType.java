package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;
import dtv.util.ResourceUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.resource.i18n.formatter.TextFormatter;

/**
 * This class holds the formatter type constants and maps each type to the
 * {@link IFormatter} class that formats it.
 */
public class FormatterType implements Comparable<FormatterType> {

    /**
     * Must stay first. While SIMPLE is being constructed DEFAULT is still null, so its class falls
     * back to TextFormatter. Constants declared after it fall back to SIMPLE's class instead.
     */
    public static final FormatterType SIMPLE = new FormatterType("Simple");
    /**
     * An alias, not a new instance, so nothing is registered a second time.
     */
    public static final FormatterType DEFAULT = SIMPLE;

    // Boolean Formatting
    public static final FormatterType BOOLEAN_SHORT = new FormatterType("BooleanShort");
    public static final FormatterType BOOLEAN_MEDIUM = new FormatterType("BooleanMedium");
    public static final FormatterType BOOLEAN_LONG = new FormatterType("BooleanLong");

    // Date Formatting
    public static final FormatterType DATE_SHORT = new FormatterType("DateShort");
    public static final FormatterType DATE_MEDIUM = new FormatterType("DateMedium");
    public static final FormatterType DATE_LONG = new FormatterType("DateLong");
    public static final FormatterType DATE_FULL = new FormatterType("DateFull");

    // Date And Time Formatting
    public static final FormatterType DATE_TIME_SHORT = new FormatterType("DateTimeShort");
    public static final FormatterType DATE_TIME_MEDIUM = new FormatterType("DateTimeMedium");
    public static final FormatterType DATE_TIME_LONG = new FormatterType("DateTimeLong");
    public static final FormatterType DATE_TIME_FULL = new FormatterType("DateTimeFull");    

    // Units of Date and Time
    public static final FormatterType DATE_EXP_LONG = new FormatterType("DateExpirationLong");
    public static final FormatterType DATE_EXP_SHORT = new FormatterType("DateExpirationShort");

    public static final FormatterType DAY_OF_WEEK_SHORT = new FormatterType("DayOfWeekShort");
    public static final FormatterType DAY_OF_WEEK_LONG = new FormatterType("DayOfWeekLong");
    public static final FormatterType MONTH_OF_YEAR_LONG = new FormatterType("MonthOfYearLong");
    public static final FormatterType MONTH_OF_YEAR_SHORT = new FormatterType("MonthOfYearShort");

    // Decimal and Money Formatting
    public static final FormatterType INTEGER = new FormatterType("Integer");
    public static final FormatterType DECIMAL = new FormatterType("Decimal");
    public static final FormatterType MONEY = new FormatterType("Money");
    public static final FormatterType ACCOUNTING = new FormatterType("Accounting");
    public static final FormatterType PERCENT = new FormatterType("Percent");

    // Text Formatting
    public static final FormatterType TEXT = new FormatterType("Text");
    public static final FormatterType KEY_OR_LITERAL = new FormatterType("KeyOrLiteral");

    // Time Formatting
    public static final FormatterType TIME_SHORT = new FormatterType("TimeShort");
    public static final FormatterType TIME_MEDIUM = new FormatterType("TimeMedium");
    public static final FormatterType TIME_LONG = new FormatterType("TimeLong");
    public static final FormatterType TIME_FULL = new FormatterType("TimeFull");

    // Special Formatting
    public static final FormatterType PHONE = new FormatterType("Phone");
    public static final FormatterType POSTAL_CODE = new FormatterType("PostalCode");

    // Input Formatting
    public static final FormatterType INPUT_DATE = new FormatterType("InputDate");
    public static final FormatterType INPUT_MONTH_DAY = new FormatterType("InputMonthDay");
    public static final FormatterType INPUT_TIME_SHORT = new FormatterType("InputTimeShort");
    public static final FormatterType INPUT_TIME_MEDIUM = new FormatterType("InputTimeMedium");
    public static final FormatterType INPUT_TIME_LONG = new FormatterType("InputTimeLong");
    public static final FormatterType INPUT_INTEGER = new FormatterType("InputInteger");
    public static final FormatterType INPUT_MONEY = new FormatterType("InputMoney");
    public static final FormatterType INPUT_DECIMAL = new FormatterType("InputDecimal");
    public static final FormatterType INPUT_PERCENT = new FormatterType("InputPercent");
    
    // Hidden Static Fields
    private static final String FORMATTER_CLASS_MAP_FILE_NAME = "FormatterClassMap";

    // Static Member Variables (no initializers: the constants above fill them during class initialization)
    private static Properties formatterTypeMap_;
    private static Map<String, FormatterType> values_;
    private static FormatterType[] sortedInstances_;
    private static Map<String, FormatterType> subTypeValues_;

    // Member Variables
    private final String name_;
    private final Class< ? extends IFormatter > formatterClass_;
    private final String subType_;
    private volatile int hashCode_;

    /**
     * Constructor
     *
     * @param argName the simple name of the FormatterType constant (i.e. "Simple")
     */
    protected FormatterType(String argName) {
        this(argName, null);
    }

    /**
     * Constructor
     *
     * @param argName the simple name of the FormatterType constant (i.e. "Simple")
     * @param argSubType the sub type name
     */
    protected FormatterType(String argName, String argSubType) {
        // Each constructor call registers the new instance itself. Both the constants and the
        // types created at runtime by forName or by subtype lookup are added to the maps.
        name_ = argName;
        subType_ = argSubType;
        // The bundle lookup needs name_ only. It runs during class initialization for every
        // constant.
        formatterClass_ = getFormatterClass(argName);

        if( argSubType == null ) {

            // Created lazily because the constants run this constructor during static
            // initialization.
            if( values_ == null ) {
                values_ = new ConcurrentHashMap<String, FormatterType>();
            }
            // Key example: "DateShort" is stored as "DATESHORT". A later type with the same key
            // replaces the earlier entry.
            values_.put(argName.trim().toUpperCase(), this);

        }
        else {
            // subtypes are cached separately
            if( subTypeValues_ == null ) {
                subTypeValues_ = new HashMap<String, FormatterType>();
            }

            // Key example: "DateShort" with subtype "ExpirationLong" is stored as
            // "DATESHORT_EXPIRATIONLONG".
            subTypeValues_.put(argName.trim().toUpperCase() + '_' + argSubType.trim().toUpperCase(), this);
        }
    }

    /**
     * Returns an instance for the specified arguments. This can be a new instance or an already existing one.
     *
     * @param argType the base type (i.e. FormatterType.DATE_SHORT)
     * @param argSubType the sub type (i.e. "ExpirationLong")
     * @return instance of formatter for specified type and subtype
     */
    public static FormatterType getFormatterTypeForSubType(FormatterType argType, String argSubType) {
        return getFormatterTypeForSubTypeImpl(argType, argSubType);
    } // end of method getFormatterTypeForSubType()

    private static synchronized FormatterType getFormatterTypeForSubTypeImpl(FormatterType argType, String argSubType) {
        FormatterType returnType = null;
        if( subTypeValues_ != null ) {
            // Both arguments must be non-null, or trim() throws NullPointerException. The key is
            // built the same way as in the constructor.
            returnType = subTypeValues_.get( argType.getTypeName().trim().toUpperCase() + '_' + argSubType.trim().toUpperCase() );
        }

        if( returnType == null ) {
            // The constructor stores the new type in subTypeValues_, so later calls with the same
            // pair get this instance.
            returnType = new FormatterType( argType.getTypeName(), argSubType );
        }

        return returnType;
    }

    /**
     * Get the <code>FormatterType</code> based on a configuration setting String.
     * Example String values: "DATESHORT", "DateShort", "dateshort", etc.
     * <P/>
     * NOTE: If <code>argName</code> is null, {@link #DEFAULT} is returned. If no
     * type with that name exists yet, a new <code>FormatterType</code> is created for it.
     *
     * @param argName the name of the <code>FormatterType</code> to retrieve
     * @return the specified <code>FormatterType</code>
     */
    public static synchronized FormatterType forName(String argName) {
        if (argName == null) {
            return DEFAULT;
        }

        // " dateshort " finds DATE_SHORT. An unknown name creates and registers a new type, so a
        // second call returns the same object.
        FormatterType foundType = values_.get(argName.trim().toUpperCase());
        if (foundType == null) {
            return new FormatterType(argName);
        }

        return foundType;
    }

    /**
     * Getter for all registered {@link FormatterType} values (sub types excluded).
     *
     * @return Collection of <code>FormatterType</code> objects
     */
    public static Collection<FormatterType> getValues() {
        // The map's values() is a live view: types created later by forName appear in it.
        return values_.values();
    }

    /**
     * Getter for the <tt>Class&lt;? extends IFormatter&gt;</tt> that this object will
     * represent when it is evaluated.
     *
     * @return <tt>Class&lt;? extends IFormatter&gt;</tt> represented by this object
     */
    public Class< ? extends IFormatter > getFormatterClass() {
        return this.formatterClass_;
    }

    /**
     * @return the name of this <code>FormatterType</code>, followed by "_" and the
     *         sub type name if a sub type is set
     */
     @Override
    public String toString() {

        if (subType_ == null) {
            return name_;
        }

        return name_ + '_' + subType_;
    }

    /**
     * Get the name of this type
     *
     * @return the name of this type
     */
    public String getTypeName() {
        return name_;
    }

    /**
     * Get the name of the subtype
     *
     * @return sub type, null otherwise
     */
    public String getSubTypeName() {
        return subType_;
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
     
    @Override
    public boolean equals(Object argOther) {

        if( argOther == this ) {
            return true;
        }

        if( !(argOther instanceof FormatterType) ) {
            return false;
        }

        FormatterType compareFormatterType = (FormatterType)argOther;

        // Compares the same three fields that hashCode combines, keeping equals and hashCode
        // consistent.
        if( !ObjectUtils.equivalent( subType_, compareFormatterType.subType_ ) ) {
            return false;
        }

        if( !ObjectUtils.equivalent( name_, compareFormatterType.name_ ) ) {
            return false;
        }

        if( !ObjectUtils.equivalent( formatterClass_, compareFormatterType.formatterClass_ ) ) {
            return false;
        }

        return true;
    }

    /*
     * @see java.lang.Object#hashCode()
     */
        @Override
    public int hashCode() {
        // 0 marks "not computed". A result of exactly 0 is recomputed on each call, giving the
        // same value.
        if( this.hashCode_ == 0 ) {
            int result = 17;
            result = 37 * result + ObjectUtils.getHashCode(this.name_);
            result = 37 * result + ObjectUtils.getHashCode(this.formatterClass_);
            result = 37 * result + ObjectUtils.getHashCode(this.subType_);
            this.hashCode_ = result;
        }
        return this.hashCode_;
    }

 
    /**
     * Getter for the <code>{@link IFormatter}</code> class to use with the specified name,
     * using the {@link #FORMATTER_CLASS_MAP_FILE_NAME} resource bundle.
     * <p/>
     * Falls back to the default type's class, or {@link TextFormatter}, when no class is found for the specified name. 
     *
     * @param argName the formatter type name
     * @return <code>Class&lt;? extends IFormatter&gt;</code> matching specified name 
     */
    private Class< ? extends IFormatter > getFormatterClass( String argName ) {

        // Load the bundle map
        if ( formatterTypeMap_ == null ) {
            // Loaded once, on the first constructor call, and shared by every type created
            // afterwards.
            formatterTypeMap_ = ResourceUtils.getProperties( FORMATTER_CLASS_MAP_FILE_NAME );
        }

        Class< ? extends IFormatter > formatterClass = ObjectUtils.< IFormatter > getClass( FORMATTER_CLASS_MAP_FILE_NAME, formatterTypeMap_, argName);

        // A name missing from the map falls through to the defaults below.
        if( formatterClass != null ) {
            return formatterClass;
        }

        if( DEFAULT != null && DEFAULT.formatterClass_ != null ) {
            return DEFAULT.formatterClass_;
        }

        // DEFAULT is not available yet while the constants are being created
        return TextFormatter.class;
    }

    public static FormatterType[] getInstances() {
        // Built and sorted once, on the first call. Types registered afterwards are not included.
        // values_ holds no subtypes.
        if (sortedInstances_ == null ) {
            sortedInstances_ = values_.values().toArray(new FormatterType[0]);
            Arrays.sort(sortedInstances_);
        }

        return sortedInstances_;
    }

    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo( FormatterType argOther ) {
        // Orders by name only, case sensitive.
        return name_.compareTo(argOther.name_);
    }

    /**
     * Note: uses {@link #getFormatterTypeForSubType(FormatterType, String)}, so same objects will be returned for the same parameters
     * @param argSubtype
     *
     * @return instance of formatter type using sub type, may be the same object held by another reference
     */
    public FormatterType deriveSubtype( String argSubtype ) {
        return FormatterType.getFormatterTypeForSubType( this, argSubtype );
    }

}
