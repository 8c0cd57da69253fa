/*
 * Builds Swing JFormattedTextField formatters for text-field input types. One instance per class
 * loader is chosen at class load from a system property, so a subclass can replace the factory.
 * Each convenience getter delegates to getFormatter(type, pattern). That method takes an
 * IFormatter for the type's FormatterType, settles on a format pattern, and reflectively
 * constructs the type's text formatter class with both. Construction failures are logged and
 * turned into a null result, so callers must expect null.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.MutableString;
import dtv.util.ObjectUtils;

import javax.swing.JFormattedTextField.AbstractFormatter;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormatterFactory;
import org.jivesoftware.resource.i18n.FormatterType;
import org.jivesoftware.resource.i18n.IFormatter;
import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.resource.i18n.formatter.FormatPatternFactory;
import org.jivesoftware.resource.i18n.formatter.output.OutputContextType;

public class TextFieldFormatterFactory
{
  private static final Logger logger_ = Logger.getLogger(TextFieldFormatterFactory.class);
  /**
   * The property is keyed by this class's fully qualified name, and its value names the
   * implementation class to instantiate.
   */
  public static final String SYSTEM_PROPERTY = TextFieldFormatterFactory.class.getName();
  private static TextFieldFormatterFactory INSTANCE;
  
  // The implementation class may be overridden by a system property; falls back to this class.
  static
  {
    String className = System.getProperty(SYSTEM_PROPERTY);
    try
    {
      INSTANCE = (TextFieldFormatterFactory)Class.forName(className).newInstance();
    }
    catch (Throwable ex)
    {
      // Catching Throwable covers every failure path with this same fallback: an unset property
      // (Class.forName on null throws), a missing class, a failing constructor, and a class that
      // is not a TextFieldFormatterFactory (ClassCastException on the cast).
      INSTANCE = new TextFieldFormatterFactory();
    }
  }
  
  public static TextFieldFormatterFactory getInstance()
  {
    return INSTANCE;
  }
  
  public AbstractFormatter getDateFormatter()
  {
    return getFormatter(TextFieldInputType.DATE);
  }
  
  public AbstractFormatter getDecimalFormatter()
  {
    return getFormatter(TextFieldInputType.DECIMAL);
  }
  
  public AbstractFormatter getFormatter(TextFieldInputType inputType)
  {
    return getFormatter(inputType, null);
  }
  
  public AbstractFormatter getFormatter(TextFieldInputType argInputType, MutableString argFormatPattern)
  {
    // A null input type is treated as TextFieldInputType.DEFAULT, which is SIMPLE.
    TextFieldInputType actualInputType = argInputType != null ? argInputType : TextFieldInputType.DEFAULT;
    
    FormatterType formatterType = actualInputType.getFormatterType();
    IFormatter formatter = FormatterFactory.getInstance().getFormatter(formatterType);
    Class<?> textFormatterClass = actualInputType.getTextFormatterClass();
    // Patterns are tried in this order: the caller's pattern if non-empty, then the locale string
    // registered under the type's parameter, then the factory's VIEW-context pattern for the
    // formatter type. For example, CASE_ALL_UPPER with no pattern first looks up the string keyed
    // by CasePolicy.ALL_UPPER's text, while SIMPLE passes its null parameter to that lookup.
    if (MutableString.isEmpty(argFormatPattern))
    {
      argFormatPattern = LocaleManager.getInstance().getRegisteredString(actualInputType.getParameter());
      if (MutableString.isEmpty(argFormatPattern)) {
        argFormatPattern = FormatPatternFactory.getInstance().getFormatPattern(formatterType, OutputContextType.VIEW, null);
      }
    }
    try
    {
      // The text formatter class is built through a constructor taking (IFormatter,
      // MutableString). The cast throws if the created object is not an AbstractFormatter.
      return (AbstractFormatter)ObjectUtils.createInstance(textFormatterClass, new Class[] { IFormatter.class, MutableString.class }, new Object[] { formatter, argFormatPattern });
    }
    catch (ClassCastException ex)
    {
      logger_.error("[" + textFormatterClass + "] is not a " + AbstractFormatter.class + " class!", ex);
    }
    catch (Exception ex)
    {
      // Any other construction failure is logged only at info level and also falls through to the
      // null return.
      logger_.info("CAUGHT EXCEPTION", ex);
    }
    return null;
  }
  
  public AbstractFormatter getIntegerFormatter()
  {
    return getFormatter(TextFieldInputType.INTEGER);
  }
  
  public AbstractFormatter getMoneyFormatter()
  {
    return getFormatter(TextFieldInputType.MONEY);
  }
  
  public AbstractFormatter getPercentFormatter()
  {
    return getFormatter(TextFieldInputType.PERCENT);
  }
  
  public AbstractFormatter getSimpleFormatter()
  {
    return getFormatter(TextFieldInputType.SIMPLE);
  }
}
