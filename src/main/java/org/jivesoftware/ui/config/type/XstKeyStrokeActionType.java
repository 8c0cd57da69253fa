package org.jivesoftware.ui.config.type;

import dtv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jivesoftware.ui.config.action.IXstActionType;

/**
 * Named key stroke action types, shared by their normalized name.
 */
public class XstKeyStrokeActionType implements IXstActionType, Comparable<XstKeyStrokeActionType> {

  /**
   * Initialised while _values is still null, so the constructor creates the map. _values must keep
   * no initialiser: one would run after this line and drop STANDARD from the lookup.
   */
  public static final XstKeyStrokeActionType STANDARD = valueOf("STANDARD");

  private final String _name;
  private static Map<String, XstKeyStrokeActionType> _values;

  /**
   * Get an instance of a key stroke action type.
   * <p/>
   * Names are trimmed and converted to upper case before lookup. If no match is found then a new
   * type is instantiated.
   * 
   * @param argName the name of the instance to return
   * @return the matching type instance, or <code>null</code> if the name is empty
   */
  public static XstKeyStrokeActionType valueOf(String argName) {
    XstKeyStrokeActionType match = null;
    if (!StringUtils.isEmpty(argName)) {
      if (_values != null) {
        // Lookup is by trimmed upper-case name, so " standard " returns STANDARD.
        match = _values.get(normalize(argName));
      }
      if (match == null) {
        // The constructor registers the new instance, so the next call with the same normalised
        // name returns it.
        match = new XstKeyStrokeActionType(argName);
      }
    }
    return match;
  }

  private static final String normalize(String argName) {
    return argName.trim().toUpperCase();
  }

  private XstKeyStrokeActionType(String argName) {
    _name = normalize(argName);
    if (_values == null) {
      _values = new HashMap<String, XstKeyStrokeActionType>();
    }
    _values.put(_name, this);
  }

  public int compareTo(XstKeyStrokeActionType argOther) {
    return _name.compareTo(argOther._name);
  }

  public boolean equals(Object argObj) {
    if (argObj == this) {
      return true;
    }
    if (!(argObj instanceof XstKeyStrokeActionType)) {
      return false;
    }
    // Equality, hash code and ordering all use the normalised name only.
    return new EqualsBuilder().append(_name, ((XstKeyStrokeActionType) argObj)._name).isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(_name).toHashCode();
  }

  public final String toString() {
    return _name;
  }

}
