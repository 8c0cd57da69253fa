package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.ui.BaseWorkPane;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.CubeAnimation;
import org.jivesoftware.ui.layout.effects.DashboardAnimation;
import org.jivesoftware.ui.layout.effects.FadeAnimation;
import org.jivesoftware.ui.layout.effects.SlideAnimation;

/**
 * The work-pane area of the contact list: a row of rollover icons on top and, below it, the
 * pane of the selected icon. Work panes are registered under their names (the
 * {@code IBaseWorkPane} keys such as CONTACT_LIST, ROOM_LIST or BIZ) and can be looked up by
 * them. {@link #clearAll()} takes every icon and pane out of the panel (while another view
 * covers it); {@link #rebuildAll()} puts them back in the order they were added.
 */
public class RolloverPanel extends JPanel {

    private static final Logger logger_ = Logger.getLogger(RolloverPanel.class);

    private final Map<String, BaseWorkPane> workPanes = new LinkedHashMap<String, BaseWorkPane>();

    private final JPanel actions;

    private final JPanel cards;

    private final CardLayout cardLayout;

    private ButtonGroup buttonGroup = new ButtonGroup();

    private String selected;

    /**
     * Creates an empty panel.
     *
     * @param iconLayout the layout of the icon row.
     */
    public RolloverPanel(LayoutManager iconLayout) {
        super(new BorderLayout());
        setOpaque(false);

        actions = new JPanel(iconLayout);
        actions.setOpaque(false);

        cardLayout = createCardLayout();
        cards = new JPanel(cardLayout);
        cards.setOpaque(false);

        add(actions, BorderLayout.NORTH);
        add(cards, BorderLayout.CENTER);
    }

    /**
     * Builds the card layout for the switching effect chosen in the preferences (DASHBOARD, CUBE,
     * SCROLL or FADE, any case). Any other or missing name switches without animation.
     */
    private static CardLayout createCardLayout() {
        String effect = WindowHelper.getInstance().getContactlistAnimaEffect();
        String name = effect == null ? "" : effect.toUpperCase();
        AnimatingCardLayout layout;
        if ("DASHBOARD".equals(name)) {
            layout = new AnimatingCardLayout(new DashboardAnimation());
            layout.setAnimationDuration(200);
        } else if ("CUBE".equals(name)) {
            layout = new AnimatingCardLayout(new CubeAnimation());
            layout.setAnimationDuration(300);
        } else if ("SCROLL".equals(name)) {
            layout = new AnimatingCardLayout(new SlideAnimation());
            layout.setAnimationDuration(300);
        } else if ("FADE".equals(name)) {
            layout = new AnimatingCardLayout(new FadeAnimation());
            layout.setAnimationDuration(100);
        } else {
            return new CardLayout();
        }
        return layout;
    }

    /**
     * Registers a work pane under a name and adds its icon and pane. The first pane added is
     * shown. A pane registered again under the same name replaces the earlier one.
     *
     * @param name the name to look the pane up by.
     * @param workPane the work pane.
     */
    public void addWorkPane(String name, BaseWorkPane workPane) {
        BaseWorkPane old = workPanes.put(name, workPane);
        if (old != null) {
            JToggleButton oldButton = old.getRolloverTabIcon().getButton();
            buttonGroup.remove(oldButton);
            for (ActionListener listener : oldButton.getActionListeners()) {
                if (listener instanceof ShowAction) {
                    oldButton.removeActionListener(listener);
                }
            }
            rebuildAll();
        } else {
            install(name, workPane);
        }
    }

    /**
     * Returns the work pane registered under the given name.
     *
     * @param name the name, e.g. "BIZ".
     * @return the work pane, or null if none has that name.
     */
    public BaseWorkPane lookupWorkPane(String name) {
        BaseWorkPane workPane = workPanes.get(name);
        if (workPane == null) {
            logger_.debug("No work pane named " + name);
        }
        return workPane;
    }

    /**
     * Shows the pane registered under the given name and selects its icon.
     *
     * @param name the name of the pane.
     */
    public void showWorkPane(String name) {
        BaseWorkPane workPane = workPanes.get(name);
        if (workPane == null) {
            return;
        }
        selected = name;
        workPane.getRolloverTabIcon().getButton().setSelected(true);
        cardLayout.show(cards, name);
    }

    /**
     * Takes every icon and pane out of this panel. The panes stay registered, so
     * {@link #lookupWorkPane(String)} still finds them and {@link #rebuildAll()} restores them.
     */
    public void clearAll() {
        for (BaseWorkPane workPane : workPanes.values()) {
            JToggleButton button = workPane.getRolloverTabIcon().getButton();
            buttonGroup.remove(button);
            for (ActionListener listener : button.getActionListeners()) {
                if (listener instanceof ShowAction) {
                    button.removeActionListener(listener);
                }
            }
        }
        buttonGroup = new ButtonGroup();
        actions.removeAll();
        cards.removeAll();
        revalidate();
        repaint();
    }

    /**
     * Puts every registered icon and pane back, in the order they were added, and shows the pane
     * that was selected before (or the first one).
     */
    public void rebuildAll() {
        String current = selected;
        clearAll();
        selected = null;
        List<String> names = new ArrayList<String>(workPanes.keySet());
        for (String name : names) {
            install(name, workPanes.get(name));
        }
        if (current != null && workPanes.containsKey(current)) {
            showWorkPane(current);
        }
        revalidate();
        repaint();
    }

    private void install(String name, BaseWorkPane workPane) {
        JToggleButton button = workPane.getRolloverTabIcon().getButton();
        JComponent pane = workPane.getRolloverTabPane();
        buttonGroup.add(button);
        button.addActionListener(new ShowAction(name));
        actions.add(button);
        cards.add(pane, name);
        if (selected == null) {
            showWorkPane(name);
        }
        actions.revalidate();
        cards.revalidate();
    }

    /**
     * Shows the pane of the icon that was pressed.
     */
    private final class ShowAction implements ActionListener {
        private final String name;

        ShowAction(String name) {
            this.name = name;
        }

        public void actionPerformed(ActionEvent e) {
            showWorkPane(name);
        }
    }
}
