/*
 * Stand-in for dtv.util.config.MapConfig of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * dtype="Map" (also any element with child elements and no dtype): the children by element name,
 * in file order; a later child of the same name replaces the earlier one.
 */
public class MapConfig extends AbstractParentConfig {

    private final Map<String, IConfigObject> map_ = new LinkedHashMap<String, IConfigObject>();

    @Override
    public void setConfigObject(String argKey, IConfigObject argValue) {
        map_.put(argKey, argValue);
    }

    /**
     * @return the children by element name (the map itself)
     */
    public Map<String, IConfigObject> getMap() {
        return map_;
    }

    @Override
    public String toString() {
        return map_.toString();
    }
}
