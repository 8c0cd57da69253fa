/*
 * Stand-in for dtv.util.config.AbstractSetConfig of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A node holding a list of children of one element name (getChildTag()), in file order.
 *
 * @param <T> the type of the children
 */
public abstract class AbstractSetConfig<T extends IConfigObject> extends AbstractParentConfig {

    /** The children, in file order. */
    protected List<T> childList_ = new ArrayList<T>();

    /**
     * @return the element name of the children
     */
    public abstract String getChildTag();

    @Override
    @SuppressWarnings("unchecked")
    public void setConfigObject(String argKey, IConfigObject argValue) {
        if (getChildTag().equalsIgnoreCase(argKey)) {
            try {
                childList_.add((T) argValue);
            } catch (ClassCastException ex) {
                warnUnsupported(argKey, argValue);
            }
        } else {
            warnUnsupported(argKey, argValue);
        }
    }
}
