package org.jivesoftware.ui.model;

/**
 * The basic calls a IModel needs to implement so the UI knows how to update the views dynamically after the model as undergone changes
 *
 *
 */
public interface IUIModel {
    /**
     * Clear the model from the loaded cached data
     */
    public void clearModel();

    /**
     * Clear the view component of all cached data
     */
    public void clearView();
}
