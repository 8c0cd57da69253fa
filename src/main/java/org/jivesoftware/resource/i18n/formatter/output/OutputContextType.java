package org.jivesoftware.resource.i18n.formatter.output;

import dtv.util.ObjectUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.LocaleManager;

/**
 * {@code OutputContextType} is an abstract description of the various contexts
 * that require distinct formatting of numbers and dates.  {@link IOutputFormatter}
 * implementations can use these contexts as mappings to formatting rules.
 */
public class OutputContextType {

  public static final OutputContextType DOCUMENT = new OutputContextType("Document");
  public static final OutputContextType ERROR = new OutputContextType("Error");
  public static final OutputContextType LOG = new OutputContextType("Log");
  public static final OutputContextType VIEW = new OutputContextType("View");
  // default context type
  public static final OutputContextType DEFAULT = new OutputContextType("Default");
  public static final OutputContextType RECEIPT = new OutputContextType("Receipt");
  public static final OutputContextType POLE_DISPLAY = new OutputContextType("PoleDisplay");

  private static final Logger logger_ = Logger.getLogger(OutputContextType.class);

  // registry of all context types, keyed by their trimmed upper-case name
  private static Map<String, OutputContextType> values_;

  private final String name_;

  /**
   * The registry is created here rather than in its field declaration. The constants above are
   * built before any field initializer placed after them would run, so such an initializer would
   * replace the map that already holds them.
   */
  protected OutputContextType(String argName) {
    super();
    name_ = argName;
    if (values_ == null) {
      values_ = new HashMap<String, OutputContextType>();
    }
    // Keys are trimmed and upper-cased, so a later type whose name matches case-insensitively
    // replaces the earlier entry.
    values_.put(argName.trim().toUpperCase(), this);

  } // END constructor

  /**
   * Never returns null. A null name gives DEFAULT, and " view " resolves to VIEW. An unknown name
   * logs a warning and also falls back to DEFAULT.
   */
  public static OutputContextType forName(String argName) {
    if (argName == null) {
      return DEFAULT;
    }
    OutputContextType foundType = values_.get(argName.trim().toUpperCase());
    if (foundType == null) {
      logger_.warn("Configuration setting [" + argName
              + "] not supported!" + "\nUsing default setting: [" + DEFAULT + "].");
      foundType = DEFAULT;
    }
    return foundType;

  } // END method forName

  public static Collection<OutputContextType> getValues() {
    return values_.values();
  } // END method getValues

  @Override
  public String toString() {
    return name_;
  } // END method toString

  public String getName() {
    return name_;
  } // END method getName

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof OutputContextType)) {
      return false;
    }
    OutputContextType compareContextType = (OutputContextType) obj;
    // Equality compares exact names, case-sensitively, although lookup ignores case.
    return this.name_.equals(compareContextType.name_);

  } // END method equals

  @Override
  public int hashCode() {
    return ObjectUtils.getHashCode(name_);

  } // END method hashCode

  /**
   * Convenience method.
   * @return Locale
   */
  public Locale getCurrentLocale() {
    return LocaleManager.getInstance().getLocale(this);
  } // END method getCurrentLocale
} // END class OutputContextType
