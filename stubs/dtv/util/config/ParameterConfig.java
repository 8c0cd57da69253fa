/*
 * Stand-in for dtv.util.config.ParameterConfig of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * dtype="Parameter": a named value, written
 * {@code <Parameter dtype="Parameter" name="use"><Value dtype="String">X</Value></Parameter>}
 * (the name may also be a child element "name"; any other child is the value).
 */
public class ParameterConfig extends AbstractParentConfig {

    private String name_;
    private IConfigObject value_;

    public ParameterConfig() {
    }

    public ParameterConfig(String argName, IConfigObject argValue) {
        name_ = argName;
        value_ = argValue;
    }

    @Override
    public void setConfigObject(String argKey, IConfigObject argValue) {
        if ("name".equalsIgnoreCase(argKey)) {
            name_ = argValue.toString();
        } else {
            value_ = argValue;
        }
    }

    public String getName() {
        return name_;
    }

    public IConfigObject getValue() {
        return value_;
    }

    @Override
    public boolean equals(Object argObj) {
        if (!(argObj instanceof ParameterConfig)) {
            return false;
        }
        ParameterConfig other = (ParameterConfig) argObj;
        return dtv.util.ObjectUtils.equivalent(name_, other.name_)
                && dtv.util.ObjectUtils.equivalent(value_, other.value_);
    }

    @Override
    public int hashCode() {
        return 37 * dtv.util.ObjectUtils.getHashCode(name_) + dtv.util.ObjectUtils.getHashCode(value_);
    }

    @Override
    public String toString() {
        return name_ + "=" + value_;
    }
}
