package org.jivesoftware.spark.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * RosterContainer is a UI component that provides the look and feel of a Roster.
 *
 *
 */
public class RosterContainer extends JPanel implements IWorkspaceTab {

    /**
     * Lays children out in one vertical column. The container is itself the tab component.
     */
    public RosterContainer() {
        this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
        this.setOpaque(false);
    }

    public String getTitle() {
        return Res.getString("tab.roster");
    }

    /**
     * Returns this panel, not a wrapper.
     */
    public JComponent getComp() {
        return this;
    }
}
