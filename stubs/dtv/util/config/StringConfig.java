/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): the "String" dtype.
 */
package dtv.util.config;

/**
 * dtype="String".
 */
public class StringConfig extends AbstractValueConfig<String> {

    public StringConfig() {
    }

    public StringConfig(String argText) {
        setText(argText);
    }

    @Override
    protected String parse(String argText) {
        return argText;
    }
}
