package org.jivesoftware.ui.components.tabbedPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Tabbed pane of the workspace: a strip of {@link SparkMainTab}s (painted by
 * {@link SparkTabbedPainter}) along one side and the component of the selected tab in the rest.
 * The tab strip is hidden while the contact list is shown full screen.
 */
public class SparkTabbedPane extends JPanel {

    private final JXPanel tabStrip;

    private final JPanel cards;

    private final CardLayout cardLayout = new CardLayout();

    private final List<SparkTab> tabs = new ArrayList<SparkTab>();

    private final List<Component> components = new ArrayList<Component>();

    private final List<SparkTabbedPaneListener> listeners = new ArrayList<SparkTabbedPaneListener>();

    private int selectedIndex = -1;

    /**
     * Creates an empty tabbed pane.
     *
     * @param tabPlacement where the tabs are: SwingConstants.TOP, BOTTOM, LEFT or RIGHT.
     * @param tabLayoutPolicy JTabbedPane.WRAP_TAB_LAYOUT or SCROLL_TAB_LAYOUT; the tab strip
     *        always wraps its tabs.
     */
    public SparkTabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(new BorderLayout());
        setOpaque(false);

        tabStrip = new JXPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tabStrip.setOpaque(false);
        tabStrip.setBackgroundPainter(new SparkTabbedPainter<Object>());

        cards = new JPanel(cardLayout);
        cards.setOpaque(false);

        add(cards, BorderLayout.CENTER);
        add(tabStrip, placementConstraint(tabPlacement));
        setTabVisible();
    }

    private static String placementConstraint(int tabPlacement) {
        switch (tabPlacement) {
            case SwingConstants.BOTTOM:
                return BorderLayout.SOUTH;
            case SwingConstants.LEFT:
                return BorderLayout.WEST;
            case SwingConstants.RIGHT:
                return BorderLayout.EAST;
            default:
                return BorderLayout.NORTH;
        }
    }

    /**
     * Adds a tab at the end. The first tab added is selected.
     *
     * @param title the tab's title.
     * @param icon the tab's icon.
     * @param component the component shown while the tab is selected.
     * @param tip the tab's tool tip, or null.
     * @return the new tab.
     */
    public SparkTab addMainTab(String title, Icon icon, Component component, String tip) {
        final SparkMainTab tab = new SparkMainTab(icon, title);
        if (tip != null) {
            tab.setToolTipText(tip);
        }
        tab.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = tabs.indexOf(tab);
                if (index >= 0) {
                    setSelectedIndex(index);
                    tab.onTabClicked();
                }
            }
        });

        tabs.add(tab);
        components.add(component);
        tabStrip.add(tab);
        cards.add(component, cardName(component));
        int index = tabs.size() - 1;

        for (SparkTabbedPaneListener listener : new ArrayList<SparkTabbedPaneListener>(listeners)) {
            listener.tabAdded(tab, component, index);
        }
        if (selectedIndex < 0) {
            setSelectedIndex(index);
        }
        revalidate();
        repaint();
        return tab;
    }

    /**
     * Removes a tab and its component. When the selected tab is removed, the tab before it (or
     * else the first) is selected.
     *
     * @param tab the tab to remove; a tab not in this pane is ignored.
     */
    public void removeMainTab(SparkTab tab) {
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        Component component = components.remove(index);
        tabs.remove(index);
        tabStrip.remove(tab);
        cards.remove(component);

        for (SparkTabbedPaneListener listener : new ArrayList<SparkTabbedPaneListener>(listeners)) {
            listener.tabRemoved(tab, component, index);
        }

        if (tabs.isEmpty()) {
            selectedIndex = -1;
            for (SparkTabbedPaneListener listener : new ArrayList<SparkTabbedPaneListener>(listeners)) {
                listener.allTabsRemoved();
            }
        } else if (index == selectedIndex) {
            selectedIndex = -1;
            setSelectedIndex(Math.max(0, index - 1));
        } else if (index < selectedIndex) {
            selectedIndex--;
        }
        revalidate();
        repaint();
    }

    /**
     * Selects the tab at the given index and shows its component.
     *
     * @param index the index of the tab.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        Component component = components.get(index);
        cardLayout.show(cards, cardName(component));
        for (SparkTabbedPaneListener listener : new ArrayList<SparkTabbedPaneListener>(listeners)) {
            listener.tabSelected(tabs.get(index), component, index);
        }
    }

    /**
     * Returns the index of the selected tab.
     *
     * @return the index, or -1 when there are no tabs.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Shows the tab strip, or hides it while the contact list is shown full screen (a local
     * preference). Call it after that preference changes.
     */
    public void setTabVisible() {
        boolean fullScreen = SettingsManager.getLocalPreferences().isContactsFullScreen();
        tabStrip.setVisible(!fullScreen);
        revalidate();
        repaint();
    }

    public void addSparkTabbedPaneListener(SparkTabbedPaneListener listener) {
        listeners.add(listener);
    }

    public void removeSparkTabbedPaneListener(SparkTabbedPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Card name of a component: unique for as long as the component is in the pane.
     */
    private static String cardName(Component component) {
        return String.valueOf(System.identityHashCode(component));
    }
}
