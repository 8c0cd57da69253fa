/*
 * Stand-in for dtv.util.config.ConfigurableBase of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

import org.apache.log4j.Logger;

/**
 * Base of objects built by reflection from a configuration and set up through named parameters.
 * Subclasses take the parameters they know and pass the others here.
 */
public abstract class ConfigurableBase implements IHasSourceDescription {

    private static final Logger logger_ = Logger.getLogger(ConfigurableBase.class);

    private String sourceDescription_;

    /**
     * Takes one parameter; this base class knows none and logs it.
     */
    public void setParameter(String argName, IConfigObject argValue) {
        logger_.warn("unsupported parameter [" + argName + "] = [" + argValue + "] for "
                + getClass().getName() + " (" + getSourceDescription() + ")");
    }

    @Override
    public String getSourceDescription() {
        return sourceDescription_;
    }

    public void setSourceDescription(String argSourceDescription) {
        sourceDescription_ = argSourceDescription;
    }
}
