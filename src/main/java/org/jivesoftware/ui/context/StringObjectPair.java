/*
 * A key-value pair whose key is always a String; its value may be any object.
 */
package org.jivesoftware.ui.context;

import dtv.util.KeyValuePair;

public class StringObjectPair extends KeyValuePair<String, Object> {

    public StringObjectPair(KeyValuePair<?, ?> pair) {
        // The key is converted with toString, so a null key throws NullPointerException.
        super(pair.getKey().toString(), pair.getValue());
    }

    public StringObjectPair(String key, Object value) {
        super(key, value);
    }

}
