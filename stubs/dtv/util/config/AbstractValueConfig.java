/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): base of the value (leaf) nodes.
 */
package dtv.util.config;

/**
 * A leaf node: the text of its element, read as a value of type T.
 */
public abstract class AbstractValueConfig<T> extends AbstractConfig {

    private String text_;
    private T value_;

    /**
     * Sets the text and reads the value from it.
     *
     * @throws IllegalArgumentException when the text can't be read as this type
     */
    public void setText(String argText) {
        text_ = argText;
        value_ = (argText == null) ? null : parse(argText);
    }

    /**
     * @return the value, null when none was set
     */
    public T getValue() {
        return value_;
    }

    /**
     * Reads the value from the trimmed element text.
     */
    protected abstract T parse(String argText);

    /**
     * @return the text as written in the file ("" when none)
     */
    @Override
    public String toString() {
        return text_ == null ? "" : text_;
    }

    @Override
    public boolean equals(Object argObj) {
        return argObj != null && argObj.getClass() == getClass()
                && toString().equals(argObj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
