/*
 * Stand-in for dtv.util.config.ConfigUtils of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * Conversions of configuration values.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    /**
     * @return the boolean value of the node: a Boolean node's value, else whether its text is
     *         "true" (any case); false for null
     */
    public static boolean toBoolean(IConfigObject argValue) {
        if (argValue == null) {
            return false;
        }
        if (argValue instanceof BooleanConfig) {
            Boolean b = ((BooleanConfig) argValue).getValue();
            return b != null && b.booleanValue();
        }
        return Boolean.parseBoolean(argValue.toString().trim());
    }
}
