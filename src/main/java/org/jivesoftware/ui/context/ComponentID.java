/*
 * Wraps a name string as an immutable identifier whose equality, hash code, ordering and text all
 * come from that name. The hash is computed on first use and cached in a volatile field.
 */
package org.jivesoftware.ui.context;

import dtv.util.StringUtils;

import org.apache.log4j.Logger;

public class ComponentID implements Comparable<ComponentID> 
{
    private static final Logger logger_ = Logger.getLogger(ComponentID.class);
    
    private static final int UNINITIALIZED = -1;
    
    private final String idName_;
    
    /**
     * -1 marks a hash that has not been computed yet; a name whose own hash is -1 is simply
     * recomputed on each call.
     */
    private volatile int hashCode_ = UNINITIALIZED;
    
    public ComponentID(String idName) {
        super();
        if (logger_.isDebugEnabled()) {
            logger_.info(new StringBuilder().append("Creating ") 
                                            .append(ComponentID.class.getName()) 
                                            .append("[")
                                            .append(idName)
                                            .append("]." )
                                            .toString());
        }
        idName_ = StringUtils.nonNull(idName);
    }
    
    public int compareTo(ComponentID obj) {
        // The argument's name is compared with this one, so natural order is descending: "b" sorts
        // before "a".
        return obj.idName_.compareTo(idName_);
    }
    
    public boolean equals(Object obj) {
        if (obj instanceof ComponentID) {
            return ((ComponentID)obj).idName_.equals(idName_);
        }
        // Any other type falls back to Object identity, so it is never equal.
        return super.equals(obj);
    }
    
    public String getIDName() {
        return idName_;
    }
    
    public int hashCode() {
        if (hashCode_ == UNINITIALIZED) {
            hashCode_ = idName_.hashCode();
        }
        return hashCode_;
    }
    
    public String toString() {
        return idName_;
    }
}
