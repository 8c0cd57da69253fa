/*
 * Stand-in for dtv.util.config.AbstractParentConfig of the closed dtv.util vendor library (not
 * available): the members this project calls, written from its callers.
 */
package dtv.util.config;

import org.apache.log4j.Logger;

/**
 * A configuration node with child nodes. ConfigHelper hands each child (and each XML attribute
 * but dtype, as a String value) to {@link #setConfigObject(String, IConfigObject)} under its
 * element name, in file order.
 */
public abstract class AbstractParentConfig extends AbstractConfig {

    private static final Logger logger_ = Logger.getLogger(AbstractParentConfig.class);

    private boolean dirty_;

    /**
     * Takes one child node.
     *
     * @param argKey the child's element (or attribute) name
     * @param argValue the child node
     */
    public abstract void setConfigObject(String argKey, IConfigObject argValue);

    /**
     * Logs a child this node does not know.
     */
    protected void warnUnsupported(String argKey, IConfigObject argValue) {
        logger_.warn("unsupported config [" + argKey + "] = [" + argValue + "] in " + getClass().getName()
                + " (" + getSourceDescription() + ")");
    }

    /**
     * Marks this node as saved (no unsaved changes).
     */
    protected void setClean() {
        dirty_ = false;
    }

    /**
     * Marks this node as changed since it was read or written.
     */
    protected void setDirty() {
        dirty_ = true;
    }

    /**
     * @return whether this node changed since it was read or written
     */
    public boolean isDirty() {
        return dirty_;
    }
}
