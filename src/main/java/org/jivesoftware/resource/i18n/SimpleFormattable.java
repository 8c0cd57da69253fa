package org.jivesoftware.resource.i18n;

import dtv.util.ObjectUtils;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

/**
 * <p>Represents the simplest of IFormattables that takes unformatted data
 * in conjunction with the desired formatter type to provide the string
 * representation.  The use of this class is typically not recommended
 * since it is self contained and thus the formatter isn't tied to the
 * context directly.  This can cause issues when it is used inside a
 * data grid which is common practice.  In those cases it is recommended
 * to create your own formattable that returns this formattable in ones
 * toString implementation.</p>
 */
public class SimpleFormattable extends AbstractFormattable
    implements IResourceFormattable
{

  private static final Logger logger_ = Logger.getLogger(SimpleFormattable.class);

  private Object unformattedData_;
  private FormatterType formatterType_;
  private IFormatter formatter_;
  private String saveText_;
  private volatile int hashCode_ = -1;
  private String bundle_;

  /**
   * Default constructor, creates a text formattable 
   */
  public SimpleFormattable() {
     // This has no data and uses a text formatter.
     this(null, null, FormatterType.TEXT);
  }
  /**
   * Method used to optional attach data to formattable
   */
  public void setUnformattedData(Object argData) {
      unformattedData_ = argData;
      // The hash depends on the data, so it is recomputed on next use. The data of an instance
      // used as a hash key should not be changed.
      hashCode_ = -1;
  }

  /**
   * <p>Creates a new translatable that formats the argument unformatted data
   * and the mutable members of the formatter.
   * @param argData The unformatted data associated with the translatable.
   * @param argType The type of formatter used by this translatable for output.
   */
  public SimpleFormattable(Object argData, FormatterType argType)
  {
    this(argData, null, argType);
  }

  /**
   * <p>Creates a new instance of this class and configures it to use
   * the supplied formatter.</p>
   * @param argData The unformatted data associated with the translatable.
   * @param argFormatter The formatter used to format the unformatted data.
   */
  public SimpleFormattable(Object argData, IFormatter argFormatter)
  {
    this(argData, argFormatter, null);
  }

  /**
   * <p>Creates a new instance of this class and configures it to use
   * the supplied formatter.</p>
   * @param argData The unformatted data associated with the translatable.
   * @param argFormatter The formatter used to format the unformatted data.
   * @param argFormatterType The formatter type.
   */
  protected SimpleFormattable(Object argData, IFormatter argFormatter,
                              FormatterType argFormatterType)
  {
    // An explicit formatter wins and the type is kept as given. The type is null when built
    // through the data-and-formatter constructor, and such an instance refuses
    // setResourceBundleName.
    if (argFormatter != null)
    {
      formatter_ = argFormatter;
      formatterType_ = argFormatterType;
    }
    else
    {
      // Without a formatter, a null type means FormatterType.DEFAULT and the formatter comes from
      // the factory.
      if (argFormatterType == null)
      {
        formatterType_ = FormatterType.DEFAULT;
      }
      else
      {
        formatterType_ = argFormatterType;
      }
      formatter_ = FormatterFactory.getInstance()
                                   .getFormatter(formatterType_);
    }
    unformattedData_ = argData;
  }

  /**
   * Gets the unformatted data associated with this formattable.
   * @return The unformatted data.
   */
  @Override
  public Object getUnformattedData() {
    return unformattedData_;
  }

  /**
   * If this formatter has the ability to be optimized when used
   * in a formattable container. Formattables whose child formattables
   * always return the same value are considered optimizable.  A simple
   * check that can be made is if one of the child formattables is dependent
   * on something having to do with the target.
   *
   * @return True if the formatted value is constant.
   */
  @Override
  public boolean isFormattingOptimizable() {
    // Output depends only on the data, the formatter, the context and the locale. toString ignores
    // the target.
    return true;
  }

  /**
   * Gets a textual representation of the formatable.
   * @param argContext The context in which to get the text.
   * @param argLocale The locale in which to get the text.
   * @param argTarget The target object.
   * @return A text representation of the formatable.
   */
  @Override
  public String toString(OutputContextType argContext, Locale argLocale, Object argTarget)
  {
    //This is the easy part, just return the formatted unformatted data.
    saveText_ = formatter_.format(unformattedData_, argContext, argLocale);
    return saveText_;
  }

  /**
   * Compares this object to another object.
   *
   * @param argCompare The object to compare with.
   * @return True when the two objects are equal.
   */
  @Override
  public boolean equals(Object argCompare)
  {
    if (argCompare == this)
    {
      return true;
    }
    if (!(argCompare instanceof SimpleFormattable))
    {
      return false;
    }
    SimpleFormattable compare = (SimpleFormattable) argCompare;
    // Only data and formatter are compared, not type or bundle.
    if (!ObjectUtils.equivalent(unformattedData_, compare.unformattedData_)
        || !ObjectUtils.equivalent(formatter_, compare.formatter_))
     {
       return false;
     }
     return true;
  }

  /**
   * The hash code of the translated string.
   *
   * @return hash code
   */
  @Override
  public int hashCode()
  {
    if (hashCode_ == -1) {
      int result = 17;
      result = 37 * result + ObjectUtils.getHashCode(unformattedData_);
      result = 37 * result + ObjectUtils.getHashCode(formatter_);
      hashCode_ = result;
    }
    return hashCode_;
  }

  public String getResourceBundleName()
  {
    return bundle_;
  }
  @Override
  public void setResourceBundleName(String argBundle)
  {
    // A known type is needed to derive a subtype from.
    if (formatterType_ == null)
    {
      logger_.warn("unable to change the bundle due to unknown formatter type, formatter class="
                   + ObjectUtils.getClassNameFromObject(formatter_));
      return;
    }

    //set the bundle
    bundle_ = argBundle;

    // Derive the formatter type
    formatterType_ = formatterType_.deriveSubtype(bundle_);

    // Get a formatter for the new type
    formatter_ = FormatterFactory.getInstance().getFormatter(formatterType_);

    // Reset saved translation and hash code
    saveText_ = null;
    // The hash must be reset because the formatter it uses was replaced above. Each call derives
    // from the current type, which after a first call is already derived.
    hashCode_ = -1;
  }

}
