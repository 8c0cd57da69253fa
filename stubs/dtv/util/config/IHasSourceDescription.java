/*
 * Stand-in for dtv.util.config.IHasSourceDescription of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * Something that can tell where it was defined (file and element), for messages.
 */
public interface IHasSourceDescription {

    /**
     * @return where this object was defined, or null
     */
    String getSourceDescription();
}
