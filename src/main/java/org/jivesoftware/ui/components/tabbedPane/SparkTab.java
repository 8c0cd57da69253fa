package org.jivesoftware.ui.components.tabbedPane;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One tab of a {@link SparkTabbedPane}: an icon label, an optional text label, the tab's full
 * title and whether the tab is selected. Subclasses decide how the tab is laid out and painted.
 */
public class SparkTab extends JPanel {

    /** Shows the tab's icon. */
    protected final JLabel iconLabel;

    /** Shows the tab's text. */
    protected final JLabel textLabel;

    private String actualText;

    private boolean selected;

    /**
     * Creates a tab.
     *
     * @param icon the icon, or null.
     * @param text the text shown on the tab, or null.
     */
    public SparkTab(Icon icon, String text) {
        setOpaque(false);
        iconLabel = new JLabel(icon);
        textLabel = new JLabel(text);
        actualText = text;
    }

    /**
     * Sets the tab's full title, which the tab shows as its tool tip when it has no other.
     *
     * @param text the title.
     */
    public void setActualText(String text) {
        this.actualText = text;
        if (getToolTipText() == null && text != null && text.length() > 0) {
            setToolTipText(text);
        }
    }

    /**
     * Returns the tab's full title.
     *
     * @return the title, or null.
     */
    public String getActualText() {
        return actualText;
    }

    /**
     * Returns the icon of the tab.
     *
     * @return the icon, or null.
     */
    public Icon getIcon() {
        return iconLabel.getIcon();
    }

    /**
     * Sets the icon of the tab.
     *
     * @param icon the icon.
     */
    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    /**
     * Returns whether this tab is the selected one of its pane.
     *
     * @return true if selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks this tab as selected or not and repaints it. Called by the tabbed pane.
     *
     * @param selected true if selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }
}
