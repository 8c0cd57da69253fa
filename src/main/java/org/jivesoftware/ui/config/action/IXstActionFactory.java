package org.jivesoftware.ui.config.action;

/**
 * Factory for getting an IXstAction from a parameter object.
 */
public interface IXstActionFactory {
    /**
     * Gets the action for the given action parameters.
     */
    IXstAction getAction(IActionParameters params);

    /**
     * Gets the action for the given action group key and action parameters.
     */
    IXstAction getAction(DataActionGroupKey actionGroup, IActionParameters params);

}
