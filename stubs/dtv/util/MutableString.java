/*
 * Stand-in for dtv.util.MutableString of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util;

import java.io.Serializable;

/**
 * A string holder whose text can be replaced in place, so that every holder of the reference sees
 * the new text (used for locale-dependent texts). Equality and hash code follow the current text.
 */
public class MutableString implements CharSequence, Comparable<MutableString>, Serializable {

    private static final long serialVersionUID = 1L;

    /** The shared empty string. */
    public static final MutableString EMPTY = new MutableString("");

    private volatile String text_;

    /**
     * Object kept alive as long as this string is (for example the listener that updates it).
     */
    @SuppressWarnings("unused")
    private final transient Object keepAlive_;

    public MutableString(String argText) {
        this(argText, null);
    }

    /**
     * @param argText the initial text
     * @param argKeepAlive an object held strongly by this string
     */
    public MutableString(String argText, Object argKeepAlive) {
        text_ = (argText == null) ? "" : argText;
        keepAlive_ = argKeepAlive;
    }

    /**
     * @return true for null or a string with no text
     */
    public static boolean isEmpty(MutableString argString) {
        return argString == null || argString.length() == 0;
    }

    /**
     * Replaces the text; null is kept as "".
     */
    public void setText(String argText) {
        if (this == EMPTY) {
            return;
        }
        text_ = (argText == null) ? "" : argText;
    }

    @Override
    public int length() {
        return text_.length();
    }

    @Override
    public char charAt(int index) {
        return text_.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text_.subSequence(start, end);
    }

    @Override
    public int compareTo(MutableString argOther) {
        return text_.compareTo(argOther.text_);
    }

    @Override
    public boolean equals(Object argObj) {
        if (argObj == this) {
            return true;
        }
        if (!(argObj instanceof MutableString)) {
            return false;
        }
        return text_.equals(((MutableString) argObj).text_);
    }

    @Override
    public int hashCode() {
        return text_.hashCode();
    }

    @Override
    public String toString() {
        return text_;
    }
}
