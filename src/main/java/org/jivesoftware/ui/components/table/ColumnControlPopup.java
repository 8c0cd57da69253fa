package org.jivesoftware.ui.components.table;

import java.awt.ComponentOrientation;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.decorator.UIDependent;

/**
 * Abstract definition of a column control popup.
 */
public interface ColumnControlPopup extends UIDependent {

    /**
     * Shows on/hides the popup aligned with the given c.
     * @param c the component to align the popup with
     */
    public void toggleVisibility(JComponent c);
    
    /**
     * Sets the component orientation of the popup.
     * @param orientation the orientation to apply
     */
    public void applyComponentOrientation(ComponentOrientation orientation);

    /**
     * Removes all items from the popup.
     */
    public void removeAll();
    
    /**
     * Adds the given list of actions to the popup, one per column, for
     * controlling column visibility.
     * @param actionItems the visibility actions
     * @see TableColumnExt
     */
    public void addVisibilityActionItems(List<? extends AbstractActionExt> actionItems);
    
    /**
     * Adds the given list of actions to the popup after all per-column
     * actions.
     * 
     * @param actionItems the additional actions
     */
    public void addAdditionalActionItems(List<? extends Action> actionItems);


}
