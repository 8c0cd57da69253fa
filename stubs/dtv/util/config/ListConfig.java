/*
 * Stand-in for dtv.util.config.ListConfig of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

import java.util.ArrayList;
import java.util.List;

/**
 * dtype="List": every child, in file order, whatever its element name.
 */
public class ListConfig extends AbstractParentConfig {

    private final List<IConfigObject> list_ = new ArrayList<IConfigObject>();

    @Override
    public void setConfigObject(String argKey, IConfigObject argValue) {
        list_.add(argValue);
    }

    /**
     * @return the children (the list itself)
     */
    public List<IConfigObject> getList() {
        return list_;
    }

    @Override
    public String toString() {
        return list_.toString();
    }
}
