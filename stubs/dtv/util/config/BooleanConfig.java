/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): the "Boolean" dtype.
 */
package dtv.util.config;

/**
 * dtype="Boolean": "true" (any case) is true, any other text false.
 */
public class BooleanConfig extends AbstractValueConfig<Boolean> {

    @Override
    protected Boolean parse(String argText) {
        return Boolean.valueOf(argText.trim());
    }
}
