/*
 * Stand-in for dtv.util.KeyValuePair of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.io.Serializable;

/**
 * An immutable key / value pair, equal to pairs with equal key and value.
 */
public class KeyValuePair<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final K key_;
    private final V value_;

    public KeyValuePair(K argKey, V argValue) {
        key_ = argKey;
        value_ = argValue;
    }

    public K getKey() {
        return key_;
    }

    public V getValue() {
        return value_;
    }

    @Override
    public boolean equals(Object argObj) {
        if (argObj == this) {
            return true;
        }
        if (!(argObj instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair<?, ?> other = (KeyValuePair<?, ?>) argObj;
        return ObjectUtils.equivalent(key_, other.key_) && ObjectUtils.equivalent(value_, other.value_);
    }

    @Override
    public int hashCode() {
        return 37 * ObjectUtils.getHashCode(key_) + ObjectUtils.getHashCode(value_);
    }

    @Override
    public String toString() {
        return key_ + "=" + value_;
    }
}
