/*
 * Stand-in for dtv.util.config.ParameterListConfig of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

import java.util.ArrayList;
import java.util.List;

/**
 * dtype="ParameterList": a list of ParameterConfig children.
 */
public class ParameterListConfig extends AbstractParentConfig {

    private final List<ParameterConfig> parameters_ = new ArrayList<ParameterConfig>();

    @Override
    public void setConfigObject(String argKey, IConfigObject argValue) {
        if (argValue instanceof ParameterConfig) {
            parameters_.add((ParameterConfig) argValue);
        } else {
            warnUnsupported(argKey, argValue);
        }
    }

    /**
     * @return the parameters, in file order (the list itself)
     */
    public List<ParameterConfig> getParameters() {
        return parameters_;
    }
}
