/*
 * Stand-in for dtv.util.config.IReflectionParameterCapable of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * Marks a configuration node that can be handed to an object built by reflection as a parameter.
 */
public interface IReflectionParameterCapable {
}
