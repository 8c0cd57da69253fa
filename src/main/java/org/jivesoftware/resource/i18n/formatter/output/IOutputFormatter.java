package org.jivesoftware.resource.i18n.formatter.output;

/**
 * Classes that wish to provide a formatted representation of a value for a specific {@link OutputContextType context}
 * should implement this interface.
 */
public interface IOutputFormatter {

  /**
   * Format the presentation for the given value.
   *
   * @param argValue the value to format
   * @return the formatted value
   */
  public String format(Object argValue);
// END method format

}
// END class IOutputFormatter
