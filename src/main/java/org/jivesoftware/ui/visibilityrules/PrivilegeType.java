/*
 * Interns privilege names: each name is trimmed and upper-cased, and the instance for that
 * normalized name is kept in a static map. valueOf returns the stored instance or builds a new
 * one, whose constructor registers itself. Later lookups of " admin " and "ADMIN" therefore return
 * the same object. Equality, hashing, ordering and the string form all use the normalized name.
 */
package org.jivesoftware.ui.visibilityrules;

import dtv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PrivilegeType implements dtv.util.security.ISecured, Comparable<PrivilegeType> {

    /**
     * Created by the first constructor call and keyed by normalized name, so it is null until some
     * instance exists.
     */
    private static Map<String, PrivilegeType> _values;
    
    // -----------------------------------------------------
    // Factory Methods
    // -----------------------------------------------------

    public static PrivilegeType valueOf(String argName) {
        PrivilegeType match = null;
        // Input rejected by StringUtils.isEmpty yields null, not a type.
        if (!StringUtils.isEmpty(argName)) {
            if (_values != null) {
                match = _values.get(normalize(argName));
            }
            if (match == null) {
                // The constructor stores the new instance, so the next call with this name finds
                // it.
                match = new PrivilegeType(argName);
            }
        }
        return match;
    }
    
    private static final String normalize(String argName) {
        return argName.trim().toUpperCase();
    }
    
    // -----------------------------------------------------
    // Variables
    // -----------------------------------------------------
    
    private final String _name;
    
    // -----------------------------------------------------
    // Constructors
    // -----------------------------------------------------

    protected PrivilegeType(String argName) {
        _name = normalize(argName);
        if (_values == null) {
            _values = new HashMap<String, PrivilegeType>();
        }
        // A later instance with the same normalized name replaces the earlier entry.
        _values.put(_name, this);
    }

    // -----------------------------------------------------
    // Methods
    // -----------------------------------------------------

    public String getPrivilege() {
        return _name;
    }
    
    @Override
    public int compareTo(PrivilegeType argOther) {
        // Names are already upper-cased, so this is a plain lexicographic order of normalized
        // names.
        return _name.compareTo(argOther._name);
    }
    
    @Override
    public boolean equals(Object argObj) {
        if (argObj == this) {
            return true;
        }
        if (!(argObj instanceof PrivilegeType)) {
            return false;
        }
        
        // Compares normalized names, so separate instances made from "x" and " X" are equal.
        return new EqualsBuilder().append(_name, ((PrivilegeType) argObj)._name).isEquals();
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(_name).toHashCode();
    }

    @Override
    public final String toString() {
        return _name;
    }

}
