package org.jivesoftware.ui.model;

/**
 * A model that prompts for input from the user. How the views behave and operate with this model depends on the specific objects
 *
 *
 */
public interface IUIInputModel extends IUIModel {

    /**
     * @return the user input for models that prompt the user for some input. Its up to the caller of this method to have the correct casting
     */
    public Object getUserInput();

    /**
     * Set the user input, views should called this to set the user's input.
     *
     * @param argUserInput the user input
     */
    public void setUserInput(Object argUserInput);
}
