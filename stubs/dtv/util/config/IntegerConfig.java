/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): the "Integer" dtype.
 */
package dtv.util.config;

/**
 * dtype="Integer".
 */
public class IntegerConfig extends AbstractValueConfig<Integer> {

    @Override
    protected Integer parse(String argText) {
        return Integer.valueOf(argText.trim());
    }
}
