/*
 * Holds the four formatters a formatted text field uses: default, edit, display and null. They are
 * built either from formatter instances or from input types through the shared
 * TextFieldFormatterFactory. A null formatter falls back to the matching formatter of DEFAULT,
 * which is built from the SIMPLE type.
 */
package org.jivesoftware.ui.config.type;

import javax.swing.JFormattedTextField.AbstractFormatter;

public class TextFieldFormatters
{
  /**
   * Must be declared above DEFAULT. Static initializers run in textual order, and DEFAULT's
   * construction calls TFFF.
   */
  private static final TextFieldFormatterFactory TFFF = TextFieldFormatterFactory.getInstance();
  public static final TextFieldFormatters DEFAULT = new TextFieldFormatters(TextFieldInputType.SIMPLE);
  private final AbstractFormatter defaultFormatter_;
  private final AbstractFormatter editFormatter_;
  private final AbstractFormatter displayFormatter_;
  private final AbstractFormatter nullFormatter_;
  
  public TextFieldFormatters(AbstractFormatter formatter)
  {
    this(formatter, formatter);
  }
  
  public TextFieldFormatters(AbstractFormatter editFormatter, AbstractFormatter displayFormatter)
  {
    // The default and null formatters both come from the edit formatter, so only the display
    // formatter can differ. With the one-argument constructors all four are the same instance.
    this.defaultFormatter_ = (editFormatter != null ? editFormatter : DEFAULT.getDefaultFormatter());
    this.editFormatter_ = (editFormatter != null ? editFormatter : DEFAULT.getEditFormatter());
    this.displayFormatter_ = (displayFormatter != null ? displayFormatter : DEFAULT.getDisplayFormatter());
    this.nullFormatter_ = (editFormatter != null ? editFormatter : DEFAULT.getNullFormatter());
  }
  
  public TextFieldFormatters(TextFieldInputType inputType)
  {
    this(inputType, inputType);
  }
  
  public TextFieldFormatters(TextFieldInputType editInputType, TextFieldInputType displayInputType)
  {
    // Either type may be null. The factory then uses TextFieldInputType.DEFAULT, and a null
    // formatter it returns falls back to DEFAULT's.
    this(TFFF.getFormatter(editInputType), TFFF.getFormatter(displayInputType));
  }
  
  public AbstractFormatter getDefaultFormatter()
  {
    return this.defaultFormatter_;
  }
  
  public AbstractFormatter getDisplayFormatter()
  {
    return this.displayFormatter_;
  }
  
  public AbstractFormatter getEditFormatter()
  {
    return this.editFormatter_;
  }
  
  public AbstractFormatter getNullFormatter()
  {
    return this.nullFormatter_;
  }
}
