/*
 * Stand-in for dtv.util.config.ICascadableConfig of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * Marks a configuration node whose settings may be inherited by nested nodes.
 */
public interface ICascadableConfig {
}
