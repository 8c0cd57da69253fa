package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Pane with a {@link CollapsibleTitlePane} on top and a content pane below it. A click on the
 * title collapses or expands the content (when collapsing is allowed); listeners hear of every
 * change.
 */
public class CollapsiblePane extends JPanel {

    private final CollapsibleTitlePane titlePane;

    private final JPanel contentPanel;

    private final boolean canCollapse;

    private Component contentPane;

    private final List<CollapsiblePaneListener> listeners = new ArrayList<CollapsiblePaneListener>();

    /**
     * Creates an expanded pane with an empty title.
     *
     * @param canCollapse whether a click on the title collapses and expands the pane.
     */
    public CollapsiblePane(boolean canCollapse) {
        super(new BorderLayout());
        this.canCollapse = canCollapse;

        titlePane = new CollapsibleTitlePane();
        titlePane.setCanCollapse(canCollapse);

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(false);

        add(titlePane, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);

        titlePane.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                titlePane.setMousePressed(true);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                titlePane.setMousePressed(false);
                titlePane.repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (CollapsiblePane.this.canCollapse && e.getButton() == MouseEvent.BUTTON1) {
                    setCollapsed(!isCollapsed());
                }
            }
        });
    }

    /**
     * Sets the text shown in the title.
     *
     * @param title the title text.
     */
    public void setTitle(String title) {
        titlePane.setTitle(title);
    }

    /**
     * Returns the text shown in the title.
     *
     * @return the title text.
     */
    public String getTitle() {
        return titlePane.getTitle();
    }

    /**
     * Shows or hides the title pane. Without a title the content is always reachable, so a hidden
     * title also cannot collapse the pane.
     *
     * @param enable true to show the title.
     */
    public void enableTitle(boolean enable) {
        titlePane.setVisible(enable);
    }

    /**
     * Returns the title pane.
     *
     * @return the title pane.
     */
    public CollapsibleTitlePane getTitlePane() {
        return titlePane;
    }

    /**
     * Replaces the content shown under the title.
     *
     * @param comp the new content; null leaves the content area empty.
     */
    public void setContentPane(Component comp) {
        contentPanel.removeAll();
        contentPane = comp;
        if (comp != null) {
            contentPanel.add(comp, BorderLayout.CENTER);
        }
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * Returns the content shown under the title.
     *
     * @return the content, or null.
     */
    public Component getContentPane() {
        return contentPane;
    }

    /**
     * Marks this pane as nested inside another collapsible pane.
     *
     * @param subPane true for a nested pane.
     */
    public void setSubPane(boolean subPane) {
        titlePane.setSubPane(subPane);
    }

    /**
     * Returns whether the content is hidden.
     *
     * @return true when collapsed.
     */
    public boolean isCollapsed() {
        return titlePane.isCollapsed();
    }

    /**
     * Hides or shows the content and tells the listeners.
     *
     * @param collapsed true to hide the content.
     */
    public void setCollapsed(boolean collapsed) {
        boolean changed = collapsed != isCollapsed();
        titlePane.setCollapsed(collapsed);
        contentPanel.setVisible(!collapsed);
        revalidate();
        repaint();
        if (changed) {
            for (CollapsiblePaneListener listener : new ArrayList<CollapsiblePaneListener>(listeners)) {
                if (collapsed) {
                    listener.paneCollapsed();
                } else {
                    listener.paneExpanded();
                }
            }
        }
    }

    /**
     * Returns the first list found in the content (searched depth first), or null when the
     * content holds no list. Subclasses that own a list return it directly.
     *
     * @return the list of this pane, or null.
     */
    public JList getList() {
        return findList(contentPanel);
    }

    private static JList findList(Container container) {
        for (Component comp : container.getComponents()) {
            if (comp instanceof JList) {
                return (JList) comp;
            }
            if (comp instanceof Container) {
                JList list = findList((Container) comp);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
        listeners.add(listener);
    }

    public void removeCollapsiblePaneListener(CollapsiblePaneListener listener) {
        listeners.remove(listener);
    }
}
