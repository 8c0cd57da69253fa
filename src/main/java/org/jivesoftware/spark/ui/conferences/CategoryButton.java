/*
 * Toggle button for the navigator header, 49 by 25 pixels, drawn with RoomCategoryButtonUI.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Dimension;

import javax.swing.JToggleButton;

import org.jivesoftware.spark.ui.navigator.IIndex;

public class CategoryButton extends JToggleButton implements IIndex
{
    public CategoryButton(String name)
    {
        setPreferredSize(new Dimension(49, 25));
        setText(name);
        setUI(new RoomCategoryButtonUI());
    }

    /**
     * Always 0 here, so BasicNavigatorView shows the INDEX_0 card for this button unless a
     * subclass overrides it.
     */
    public int getIndex()
    {
        return 0;
    }
}
