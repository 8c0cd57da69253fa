package org.jivesoftware.ui.mvc;

/**
 * The model part in the MVC paradigm that maintains an object's data and state.
 *
 *
 */
public interface IModel {
}
