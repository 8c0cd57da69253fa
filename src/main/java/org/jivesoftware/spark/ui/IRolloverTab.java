package org.jivesoftware.spark.ui;

import javax.swing.JComponent;

import org.jivesoftware.ui.components.buttons.IRolloverIcon;

/**
 * All icons and Panels that are in the rollovertab frame must implement this interface.
 *
 */
public interface IRolloverTab {

    /**
     * Returns the RoolloverTabIcon.
     *
     * @return the RolloverTabIcon.
     */
    public IRolloverIcon getRolloverTabIcon();

    /**
     * Returns the JComponent associated with the RolloverTabicon.
     *
     * @return a <code>JComponent</code> to be shown in the tab.
     */
    public JComponent getRolloverTabPane();

    /**
     * Returns the index where this <code>IRolloverTab</code> should sit. Note to appear first returns 0, etc.
     *
     * @return the advised index where this tab should appear.
     */
    public int getRolloverTabIndex();
}
