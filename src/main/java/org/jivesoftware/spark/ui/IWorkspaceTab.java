package org.jivesoftware.spark.ui;

import javax.swing.JComponent;

/**
 * A tab that can be shown in the workspace: a title and the component that fills it.
 */
public interface IWorkspaceTab {

    /**
     * Returns the title of the tab.
     *
     * @return the title.
     */
    String getTitle();

    /**
     * Returns the component shown in the tab.
     *
     * @return the component.
     */
    JComponent getComp();
}
