package org.jivesoftware.ui.config.action;

/**
 * Marker interface for specifying the event type of an event.
 */
public interface IXstEventType {
}
