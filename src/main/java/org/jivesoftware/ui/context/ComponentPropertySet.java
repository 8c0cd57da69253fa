/*
 * Keeps a map of named component properties, such as colors, borders, sizes and flags, and
 * notifies registered change listeners whenever a value is stored. Every write goes through put,
 * which refuses to let a Swing UIResource value overwrite an existing value that is not a
 * UIResource. Reads go through get, with typed getters that cast the value or fall back to a
 * default. getAll hands out fresh key/value pairs as a snapshot, and equality compares those pairs
 * sorted by key.
 */
package org.jivesoftware.ui.context;

import dtv.util.ObjectUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.UIResource;

import org.apache.log4j.Logger;

public class ComponentPropertySet 
{
    private static final Logger logger = Logger.getLogger(ComponentPropertySet.class);
    
    /**
     * The copy constructor starts with an empty listener list rather than sharing this one.
     */
    private final transient EventListenerList listeners_;
    
    private final Map<String, Object> propertyMap_;
    
    public ComponentPropertySet() {
        this(new ArrayList<StringObjectPair>());
    }
    
    public ComponentPropertySet(Collection<StringObjectPair> propertyValues) {
        super();
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder().append("Creating ")
                                            .append(ComponentPropertySet.class.getName())
                                            .append("].")
                                            .toString());
        }
        listeners_   = new EventListenerList();
        propertyMap_ = new HashMap<String, Object>();
        // Initial values pass through put, so within the given collection a UIResource pair cannot
        // replace an earlier plain value for the same key; no listener exists yet to be told.
        putAll(propertyValues);
    }
    
    public ComponentPropertySet(ComponentPropertySet propertySet) {
        super();
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder().append("Creating ")
                                            .append(ComponentPropertySet.class.getName())
                                            .append(" with values copied from [")
                                            .append(propertySet)
                                            .append("].")
                                            .toString());
        }
        listeners_   = new EventListenerList();
        // Copies the other set's map directly, skipping put and its UIResource check; the values
        // themselves are shared, and a null source gives an empty set.
        propertyMap_ = (propertySet != null ? new HashMap<String, Object>(propertySet.propertyMap_) : new HashMap<String, Object>());
    }
    
    public ComponentPropertySet(StringObjectPair[] propertyValues) {
        // A null array is treated as empty.
        this(propertyValues != null ? Arrays.asList(propertyValues) : new ArrayList<StringObjectPair>());
    }
    
    public void addChangeListener(ChangeListener listener) {
        // Removing first keeps a listener from being registered twice, so it is notified once per
        // change.
        listeners_.remove(ChangeListener.class, listener);
        listeners_.add(ChangeListener.class, listener);
    }
    
    public void clear() {
        // Clears without calling fireChange, so listeners are not told.
        propertyMap_.clear();
    }
    
    public boolean equals(Object obj) {
        if (obj instanceof ComponentPropertySet) {
            final ComponentPropertySet compareObj = (ComponentPropertySet)obj;
            final StringObjectPair[] values1 = getAll();
            final StringObjectPair[] values2 = compareObj.getAll();
            if (values1.length != values2.length) {
                return false;
            }
            StringObjectPair[] copyOfValues1 = new StringObjectPair[values1.length];
            StringObjectPair[] copyOfValues2 = new StringObjectPair[values2.length];
            System.arraycopy(values1, 0, copyOfValues1, 0, values1.length); 
            System.arraycopy(values2, 0, copyOfValues2, 0, values2.length);
            // Entries are sorted by key so two sets with equal contents are compared pair by pair
            // in the same order (StringObjectPair itself is not Comparable).
            Comparator<StringObjectPair> byKey = Comparator.comparing(StringObjectPair::getKey,
                    Comparator.nullsFirst(Comparator.<String>naturalOrder()));
            Arrays.sort(copyOfValues1, byKey);
            Arrays.sort(copyOfValues2, byKey);
            for (int i = 0; i < copyOfValues1.length; i++) {
                // Example: {a=1, b=2} against {b=2, a=1} sorts both to a, b and then matches pair
                // by pair.
                if (!ObjectUtils.equivalent(copyOfValues1[i], copyOfValues2[i])) {
                    return false;
                }
            }
            return true;
        }        
        // Objects that are not property sets fall back to identity and are never equal.
        return super.equals(obj);
    }
    
    public int hashCode() {
        // Equal sets always hold the same number of entries.
        return propertyMap_.size();
    }
    
    public Object get(Object property) {
        // A missing key and a key mapped to null both come back as null.
        Object value = propertyMap_.get(property);
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder().append("Returning [")
                                            .append(value)
                                            .append("] for property [")
                                            .append(property)
                                            .append("].")
                                            .toString());
        }
        return value;
    }
    
    public StringObjectPair[] getAll() {
        final Set<Map.Entry<String, Object>> entrySet = propertyMap_.entrySet();
        // Each call builds new pairs, so replacing entries in the returned array does not change
        // the map; order follows HashMap iteration and is not fixed.
        StringObjectPair[] values = new StringObjectPair[entrySet.size()];
        int i = 0;
        for (Map.Entry<String, Object> e : entrySet) {
            values[i++] = new StringObjectPair(e.getKey(), e.getValue());
        }
        if (logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("Returning values:\n");
            for (StringObjectPair value : values) {
                sb.append(new StringBuilder().append("   ")
                                             .append(value)
                                             .toString());
            }
            logger.debug(sb);
        }
        return values;
    }
    
    public boolean getBoolean(Object property) {
        Object value = get(property);
        // A missing or non-Boolean value reads as false.
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : false;
    }
    
    public Border getBorder(Object property) {
        // The typed getters cast directly, so a value of another type throws ClassCastException,
        // while a missing key gives null.
        return (Border)get(property);
    }
     
    public Color getColor(Object property) {
        return (Color)get(property);
    }
    
    public Dimension getDimension(Object property) {
        return (Dimension)get(property);
    }
    
    public Insets getInsets(Object property) {
        return (Insets)get(property);
    }
    
    public int getInt(Object property) {
        Object value = get(property);
        // Only an Integer counts; anything else, including a Long, reads as 0.
        return value instanceof Integer ? ((Integer)value).intValue() : 0;
    }
    
    public long getLong(Object property) {
        Object value = get(property);
        // Only a Long counts, so a value stored as Integer 5 reads as 0 here.
        return value instanceof Long ? ((Long)value).longValue() : 0;
    }
    
    public RelativePosition getPosition(Object property) {
        RelativePosition position = (RelativePosition)get(property);
        // A missing position falls back to RelativePosition.DEFAULT instead of null.
        return position != null ? position : RelativePosition.DEFAULT;
    }
    
    public IRenderer getRenderer(Object property) {
        IRenderer renderer = (IRenderer)get(property);
        // A missing renderer falls back to IRenderer.NULL_RENDERER, so callers need no null check.
        return renderer != null ? renderer : IRenderer.NULL_RENDERER;
    }
    
    public String getString(Object property) {
        return (String)get(property);
    }
    
    /**
     * Determines if a component should draw solid background. <br/>
     * Note: This is a <tt>convenience</tt> method for the "opaque" property,
     * which can be set with {@link #setOpaque(boolean)}.
     * @return True if component is to do fill its bounds with it's background.
     */
    public boolean isOpaque() {
        return getBoolean("opaque");
    }
    
    /**
     * Stores the pair only if isOldValueReplaceable allows it and returns that verdict; listeners
     * fire only on a store, even when the new value equals the old one.
     */
    public boolean put(StringObjectPair propertyValue) {
        boolean replaceValue = isOldValueReplaceable(propertyValue);
        if (replaceValue) {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder().append("Adding/Updating property [")
                                                .append(propertyValue.getKey())
                                                .append("] with new value [") 
                                                .append(propertyValue.getValue())
                                                .append("].")
                                                .toString());
            }
            propertyMap_.put(propertyValue.getKey(), propertyValue.getValue());
            fireChange();
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder().append("New value [") 
                                                .append(propertyValue.getValue())
                                                .append("] for property [")
                                                .append(propertyValue.getKey())
                                                .append("] was rejected.")
                                                .toString());
            }
            
        }
        return replaceValue;
    }
    
    public void putAll(Collection propertyValues) {
        if (propertyValues != null) {
            // The collection must hold only StringObjectPair items, since the array conversion
            // throws ArrayStoreException otherwise; a null collection is ignored.
            putAll((StringObjectPair[])propertyValues.toArray(new StringObjectPair[0]));
        }
    }
    
    public void putAll(ComponentPropertySet propertySet) {
        if (propertySet != null) {
            // Goes through put, unlike the copy constructor, so the UIResource rule and the
            // listener calls apply to each entry.
            putAll(propertySet.getAll());
        }
    }
    
    public void putAll(StringObjectPair[] propertyValues) {
        if (propertyValues != null) {
            // One put per pair, so listeners may be called once for each stored entry.
            for (StringObjectPair propertyValue : propertyValues) {
                put(propertyValue);
            }
        }
    }
    
    public void removeChangeListener(ChangeListener listener) {
        listeners_.remove(ChangeListener.class, listener);
    }
    
    public void setOpaque(boolean opaque) {
        // Boolean is not a UIResource, so this always replaces the stored flag and fires
        // listeners.
        put(new StringObjectPair("opaque", Boolean.valueOf(opaque)));
    }

    public int size() {
        return propertyMap_.size();
    }
    
    public String toString() {
        StringObjectPair[] propertyValues = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("Component Property Set:\n");
        for (StringObjectPair propertyValue : propertyValues) {
            sb.append("   ");
            sb.append(propertyValue);
            sb.append("\n");
        }
        return sb.toString();
    }
    
    private void fireChange() {
        // A fresh ChangeEvent with this set as its source is made for each listener.
        final ChangeListener[] changeListeners = listeners_.getListeners(ChangeListener.class);
        if (changeListeners != null) {
            for (ChangeListener changeListener : changeListeners) {
                changeListener.stateChanged(new ChangeEvent(this));
            }
        }
    }
    
    /**
     * Example: if "background" holds a plain Color, putting a ColorUIResource for it returns false
     * and the plain Color stays; putting a plain Color over a ColorUIResource returns true.
     */
    private boolean isOldValueReplaceable(StringObjectPair newPropertyValue) {
        Object newValue = newPropertyValue.getValue();
        if (!(newValue instanceof UIResource)) {
            // If new value is not a UI Resource, then it is okay to put regardless 
            return true;
        } else {
            // Else check existing entry to see if it is a UI Resource, 
            // i.e. we allow only put when no old entry exists or is a UI Resource.
            Object property = newPropertyValue.getKey();
            // A key with no entry, or one mapped to null, can always take a UIResource value.
            if (!propertyMap_.containsKey(property)) {
                return true;
            }
            Object oldValue = propertyMap_.get(property);
            if (oldValue == null || oldValue instanceof UIResource) {
                return true;
            }
        }
        return false;
    }
    
}
