package org.jivesoftware.ui.mvc;

/**
 * IModelView is an interface that defines the basic requirements for a UI component that is dependent on an IModel.
 *
 * @param <T> the model
 */
public interface IModelView<T extends IModel> {
    /**
     * Binds the view to a model of its declared model type.
     */
    public void setModel(T argModel);

}
