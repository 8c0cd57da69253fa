/*
 * Defines an extensible, enum-like set of text-field input types. Each pairs a name with a
 * FormatterType, an optional parameter (used by the case-policy types) and a text formatter class
 * looked up by name in the TextFormatterClassMap properties resource. Every constructed instance
 * registers itself in a static map keyed by its trimmed, upper-cased name. That lets forName
 * resolve names case-insensitively and create and register a new type for an unknown name.
 * TextFieldFormatterFactory reads an instance's formatter type, parameter and formatter class to
 * build a Swing formatter.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.ObjectUtils;
import dtv.util.ResourceUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jivesoftware.resource.i18n.FormatterType;

public class TextFieldInputType
{
  public static final TextFieldInputType SIMPLE = new TextFieldInputType("Simple", FormatterType.SIMPLE);
  /**
   * DEFAULT aliases SIMPLE, so it is a registered instance and the source of the fallback
   * formatter class for unmapped names.
   */
  public static final TextFieldInputType DEFAULT = SIMPLE;
  public static final TextFieldInputType CASE_ALL_UPPER = new TextFieldInputType("CaseAllUpper", FormatterType.SIMPLE, CasePolicy.ALL_UPPER.toString());
  public static final TextFieldInputType CASE_ALL_LOWER = new TextFieldInputType("CaseAllLower", FormatterType.SIMPLE, CasePolicy.ALL_LOWER.toString());
  public static final TextFieldInputType CASE_PROPER_NAME = new TextFieldInputType("CaseProperName", FormatterType.SIMPLE, CasePolicy.PROPER_NAME.toString());
  public static final TextFieldInputType CASE_MIXED = new TextFieldInputType("CaseMixed", FormatterType.SIMPLE, CasePolicy.MIXED.toString());
  public static final TextFieldInputType DATE = new TextFieldInputType("Date", FormatterType.INPUT_DATE);
  public static final TextFieldInputType MONTH_DAY = new TextFieldInputType("MonthDay", FormatterType.INPUT_MONTH_DAY);
  public static final TextFieldInputType INTEGER = new TextFieldInputType("Integer", FormatterType.INPUT_INTEGER);
  /**
   * NUMERIC and MASK share the SIMPLE formatter type. They can differ from SIMPLE only through the
   * formatter class mapped to their names.
   */
  public static final TextFieldInputType NUMERIC = new TextFieldInputType("Numeric", FormatterType.SIMPLE);
  public static final TextFieldInputType DECIMAL = new TextFieldInputType("Decimal", FormatterType.INPUT_DECIMAL);
  public static final TextFieldInputType MASK = new TextFieldInputType("Mask", FormatterType.SIMPLE);
  public static final TextFieldInputType MONEY = new TextFieldInputType("Money", FormatterType.INPUT_MONEY);
  /**
   * Shares INPUT_MONEY with MONEY and differs only by name, and so possibly by mapped formatter
   * class.
   */
  public static final TextFieldInputType MONEY_NEGATIVE = new TextFieldInputType("MoneyNegative", FormatterType.INPUT_MONEY);
  public static final TextFieldInputType PERCENT = new TextFieldInputType("Percent", FormatterType.INPUT_PERCENT);
  public static final TextFieldInputType TIME_SHORT = new TextFieldInputType("TimeShort", FormatterType.INPUT_TIME_SHORT);
  public static final TextFieldInputType TIME_MEDIUM = new TextFieldInputType("TimeMedium", FormatterType.INPUT_TIME_MEDIUM);
  public static final TextFieldInputType TIME_LONG = new TextFieldInputType("TimeLong", FormatterType.INPUT_TIME_LONG);
  public static final TextFieldInputType DISABLE = new TextFieldInputType("Disable", FormatterType.DEFAULT);
  private static final String TEXT_FORMATTER_CLASS_MAP_FILE_NAME = "TextFormatterClassMap";
  /**
   * These two fields must have no initializer. An initializer would run after the constants above
   * are built and would replace the map and registry those constructors already filled.
   */
  private static Properties inputTypeMap_;
  private static Map<String, TextFieldInputType> values_;
  private final String name_;
  private final FormatterType formatterType_;
  private final Class<?> textFormatterClass_;
  private final String parameter_;
  /**
   * Cached hash; 0 means not yet computed.
   */
  private volatile int hashCode_;
  
  public static TextFieldInputType forName(String argName)
  {
    if (argName == null) {
      return DEFAULT;
    }
    // The lookup key is trimmed and upper-cased. For example, " money " finds MONEY, which
    // registered itself as "MONEY".
    TextFieldInputType foundType = values_.get(argName.trim().toUpperCase());
    if (foundType == null) {
      // An unknown name gets a new type whose FormatterType comes from FormatterType.forName. The
      // constructor registers it, so later calls with the same name return that instance.
      return new TextFieldInputType(argName);
    }
    return foundType;
  }
  
  public static Collection<TextFieldInputType> getValues()
  {
    // This is the map's live values view, so it also shows types registered later through forName.
    return values_.values();
  }
  
  protected TextFieldInputType(String argName)
  {
    this(argName, FormatterType.forName(argName));
  }
  
  protected TextFieldInputType(String argName, FormatterType argFormatterType)
  {
    this(argName, argFormatterType, null);
  }
  
  protected TextFieldInputType(String argName, FormatterType argFormatterType, String argParameter)
  {
    this.name_ = argName;
    this.formatterType_ = argFormatterType;
    this.textFormatterClass_ = getTextFormatterClass(argName);
    this.parameter_ = argParameter;
    // Registry is created lazily since instances are built during static initialization.
    if (values_ == null) {
      values_ = new HashMap<>();
    }
    // Registering under a normalized name that is already present replaces the earlier entry.
    values_.put(argName.trim().toUpperCase(), this);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TextFieldInputType)) {
      return false;
    }
    TextFieldInputType compareType = (TextFieldInputType)obj;
    // Equality compares formatter class, name (case-sensitively) and formatter type, but not the
    // parameter. hashCode uses only name and formatter type, so equal objects always hash alike.
    if ((this.textFormatterClass_.equals(compareType.textFormatterClass_)) && (this.name_.equals(compareType.name_)) && (this.formatterType_.equals(compareType.formatterType_))) {
      return true;
    }
    return false;
  }
  
  public FormatterType getFormatterType()
  {
    return this.formatterType_;
  }
  
  public String getParameter()
  {
    return this.parameter_;
  }
  
  public Class<?> getTextFormatterClass()
  {
    return this.textFormatterClass_;
  }
  
  @Override
  public int hashCode()
  {
    if (this.hashCode_ == 0)
    {
      // Uses the usual 17/37 accumulation over name and formatter type. A result of exactly 0 is
      // recomputed on each call but never changes.
      int result = 17;
      
      result = 37 * result + this.name_.hashCode();
      result = 37 * result + this.formatterType_.hashCode();
      
      this.hashCode_ = result;
    }
    return this.hashCode_;
  }
  
  @Override
  public String toString()
  {
    return this.name_;
  }
  
  // Looks up the formatter class for the given name in the class map, falling back to the default type's class.
  private Class<?> getTextFormatterClass(String argName)
  {
    // Loaded on first use, because this runs from constructors during static initialization.
    if (inputTypeMap_ == null) {
      inputTypeMap_ = ResourceUtils.getProperties("TextFormatterClassMap");
    }
    Class<?> textFormatterClass = ObjectUtils.getClass("TextFormatterClassMap", inputTypeMap_, argName);
    // A name missing from the map inherits SIMPLE's class through DEFAULT. SIMPLE itself must be
    // found in the map, since DEFAULT is not yet assigned while SIMPLE is being built.
    return textFormatterClass != null ? textFormatterClass : DEFAULT.textFormatterClass_;
  }
}
