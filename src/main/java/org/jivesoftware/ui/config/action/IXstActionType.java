package org.jivesoftware.ui.config.action;

/**
 * Marker interface for specifying the type of an action.
 */
public interface IXstActionType extends IXstEventType {
}
