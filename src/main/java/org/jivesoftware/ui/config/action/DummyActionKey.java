package org.jivesoftware.ui.config.action;

/**
 * A simple implementation of IXstActionKey which returns itself for any key.
 */
public class DummyActionKey implements IXstActionKey {
    /**
     * Gets the action key that this action listens for.
     * 
     * @param key the action key associated with this instance. If the implementing object can only
     *            be associated with one key, the key parameter may be ignored.
     * @return the action key that this action listens for
     */
    @Override
    public IXstActionKey get(String key) {
        // Every key string maps to this same instance, so the argument is ignored and may be null.
        return this;
    }
}
