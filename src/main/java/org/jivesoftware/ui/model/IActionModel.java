package org.jivesoftware.ui.model;

import java.util.Collection;

import org.jivesoftware.ui.config.action.IXstAction;

/**
 * An action model is a model that provides a list of actions. 
 *
 *
 */
public interface IActionModel extends IUIModel {

    /**
     * Return the list of actions that should be added to the view. This list can be used by
     * components instantiated by the view and registered as listeners to those actions
     * 
     * @return a collection of actions
     */
    public Collection<IXstAction> getActions();
}
