/*
 * Stand-in for dtv.util.config.IConfigObject of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * A node read from a configuration file. A value node gives its value through toString().
 */
public interface IConfigObject {
}
