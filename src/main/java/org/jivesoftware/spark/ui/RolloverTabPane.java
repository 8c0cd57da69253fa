package org.jivesoftware.spark.ui;

import javax.swing.JComponent;

import org.jivesoftware.ui.components.buttons.IRolloverIcon;

/**
 * One tab of a rollover panel: a name, the icon button that selects it and the component it
 * shows. The tab's index is the index of its icon.
 */
public class RolloverTabPane implements IRolloverTab {

    private String name;
    private IRolloverIcon rolloverIcon;
    private JComponent pane;
    private boolean isDefault;

    /**
     * @param name      the name of the tab.
     * @param icon      the icon button that selects the tab.
     * @param pane      the component the tab shows.
     * @param isDefault true for the tab shown first.
     */
    public RolloverTabPane(String name, IRolloverIcon icon, JComponent pane, boolean isDefault) {
        this.name = name;
        this.rolloverIcon = icon;
        this.pane = pane;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public IRolloverIcon getRolloverTabIcon() {
        return rolloverIcon;
    }

    public JComponent getRolloverTabPane() {
        return pane;
    }

    public int getRolloverTabIndex() {
        return rolloverIcon != null ? rolloverIcon.getIndex() : 0;
    }

    /**
     * The component of the tab. Work panes return their own panel type.
     *
     * @return the component.
     */
    public JComponent getMainPanel() {
        return pane;
    }

    /**
     * Drops the references to the icon and the component.
     */
    public void clear() {
        rolloverIcon = null;
        pane = null;
    }
}
