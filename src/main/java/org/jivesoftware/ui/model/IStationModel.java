package org.jivesoftware.ui.model;

/**
 * The IStationModel is the "master model" for the entire UI. See the class <code>StationModelMgr</code>.
 *
 *
 */
public interface IStationModel {
    /**
     * The value equals the constant's own name, so code comparing against either the constant or
     * the literal string keeps matching.
     */
    public static final String FORM_SET = "FORM_SET";

    /**
     * Set the menu model to use
     *
     * @param argMenuModel a menu model
     */
    public void setMenuModel(IMenuModel argMenuModel);

    /**
     * @return the current menu model tracking all the menus
     */
    public IMenuModel getMenuModel();

    /**
     * Initialize the station model
     */
    public void initialize();

    /**
     * Clear the model from the cached stations. this call should be used if you are navigating away from the current station model you are in and you dont plan on coming back soon after this call or
     * want the memory back
     */
    public void clearModel();
}
