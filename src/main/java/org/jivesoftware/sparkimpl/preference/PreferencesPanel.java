package org.jivesoftware.sparkimpl.preference;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * The content of the PreferenceDialog. The pages are grouped by {@link Preference#getProperty()}
 * into four tabs (general, chat, status, security); each tab lists its pages on the left, in the
 * order they were added, and shows the selected page on the right under a PreferenceTitle.
 * <p/>
 * A page's GUI is fetched and its data loaded the first time the page is shown. Only pages shown
 * since this panel was built are validated and committed: a page never shown holds no edits, and
 * committing its unloaded GUI would overwrite the stored values.
 */
public class PreferencesPanel extends JPanel {

    private static final Logger logger_ = Logger.getLogger(PreferencesPanel.class);

    private static final long serialVersionUID = -4163093467384431781L;

    /**
     * The tab titles, indexed by the categories GENERAL (0) to SECURITY (3).
     */
    private static final String[] CATEGORY_KEYS = {"title.preference.category.general",
            "title.preference.category.chat", "title.preference.category.status",
            "title.preference.category.security"};

    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Per category: the pages, their list cells, the card panel showing them and its layout.
     */
    private final List<List<Preference>> preferences = new ArrayList<List<Preference>>();
    private final List<List<DefaultListCell>> cells = new ArrayList<List<DefaultListCell>>();
    private final List<JPanel> listPanels = new ArrayList<JPanel>();
    private final List<JPanel> cardPanels = new ArrayList<JPanel>();

    /**
     * The pages whose GUI has been put in a card and whose load() has run.
     */
    private final Set<Preference> shownPreferences = new HashSet<Preference>();

    private final List<CustomScrollPane> scrollPanes = new ArrayList<CustomScrollPane>();

    /**
     * Per category, the position of the page shown, or -1 before the tab has shown one.
     */
    private final int[] selectedIndexes = {-1, -1, -1, -1};

    public PreferencesPanel() {
        setLayout(new BorderLayout());
        tabbedPane.setOpaque(false);

        for (int category = 0; category < CATEGORY_KEYS.length; category++) {
            preferences.add(new ArrayList<Preference>());
            cells.add(new ArrayList<DefaultListCell>());

            JPanel listPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 2, true, false));
            listPanel.setOpaque(false);
            listPanel.setPreferredSize(new Dimension(125, 10));
            listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            listPanels.add(listPanel);

            JPanel cardPanel = new JPanel(new CardLayout());
            cardPanel.setOpaque(false);
            cardPanels.add(cardPanel);

            JPanel tab = new JPanel(new BorderLayout());
            tab.setOpaque(false);
            tab.add(listPanel, BorderLayout.WEST);
            tab.add(cardPanel, BorderLayout.CENTER);
            tabbedPane.addTab(Res.getString(CATEGORY_KEYS[category]), tab);
        }

        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // A tab shows its first page when it is opened for the first time.
                int category = tabbedPane.getSelectedIndex();
                if (category >= 0 && getSelectedIndex(category) < 0 && !preferences.get(category).isEmpty()) {
                    setSelected(category, 0);
                }
            }
        });

        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Adds a page at the end of the list of its category. A category outside 0 to 3 is shown under
     * GENERAL.
     *
     * @param preference the page.
     */
    public void addPreference(final Preference preference) {
        int property = preference.getProperty();
        if (property < 0 || property >= CATEGORY_KEYS.length) {
            logger_.warn("Preference " + preference.getNamespace() + " has the unknown category " + property
                    + "; it is listed under the general pages.");
            property = Preference.GENERAL;
        }
        final int category = property;
        final int index = preferences.get(category).size();
        preferences.get(category).add(preference);

        DefaultListCell cell = new DefaultListCell();
        cell.setLayout(new BorderLayout());
        cell.setOpaque(false);
        cell.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        PreferenceUI label = new PreferenceUI(preference);
        cell.add(label, BorderLayout.CENTER);
        // The label takes the clicks on its own area (it has a tooltip), so both listen.
        MouseAdapter select = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setSelected(category, index);
            }
        };
        cell.addMouseListener(select);
        label.addMouseListener(select);
        cells.get(category).add(cell);
        listPanels.get(category).add(cell);

        // The first page added is the one shown when the dialog opens.
        if (shownPreferences.isEmpty() && category == tabbedPane.getSelectedIndex()) {
            setSelected(category, index);
        }
    }

    /**
     * Shows a page: its tab is selected and the page is highlighted in the list and shown on the
     * right. The first time a page is shown its GUI is put in place and its load() is called; a
     * page whose load() throws counts as not shown, so it is loaded again when next shown.
     *
     * @param category the category of the page (Preference.GENERAL to Preference.SECURITY).
     * @param index    the position of the page in its category, in the order the pages were added.
     */
    public void setSelected(int category, int index) {
        if (category < 0 || category >= preferences.size() || index < 0
                || index >= preferences.get(category).size()) {
            logger_.warn("No preference page at " + category + "," + index);
            return;
        }
        Preference preference = preferences.get(category).get(index);
        String cardName = String.valueOf(index);
        JPanel cardPanel = cardPanels.get(category);

        if (!shownPreferences.contains(preference)) {
            shownPreferences.add(preference);
            cardPanel.add(createPage(preference), cardName);
            try {
                preference.load();
            }
            catch (Exception e) {
                logger_.error("Unable to load the preference page " + preference.getNamespace(), e);
                shownPreferences.remove(preference);
            }
        }

        List<DefaultListCell> categoryCells = cells.get(category);
        for (int i = 0; i < categoryCells.size(); i++) {
            categoryCells.get(i).setSelected(i == index);
        }
        selectedIndexes[category] = index;
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, cardName);
        if (tabbedPane.getSelectedIndex() != category) {
            tabbedPane.setSelectedIndex(category);
        }
        cardPanel.revalidate();
        cardPanel.repaint();
    }

    /**
     * Builds the card of a page: its list name as the title, its GUI below in a scroll pane.
     */
    private JComponent createPage(Preference preference) {
        JPanel page = new JPanel(new BorderLayout());
        page.setOpaque(false);
        page.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        PreferenceTitle title = new PreferenceTitle(preference.getListName());
        title.setOpaque(false);
        page.add(title, BorderLayout.NORTH);

        JComponent gui = preference.getGUI();
        if (gui == null) {
            // A page without a GUI still stores its data; only its title shows.
            logger_.warn("The preference page " + preference.getNamespace() + " has no GUI.");
            gui = new JPanel();
        }
        gui.setOpaque(false);
        CustomScrollPane scrollPane = new CustomScrollPane(gui);
        // A page wider than the dialog scrolls sideways too.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanes.add(scrollPane);
        page.add(scrollPane, BorderLayout.CENTER);
        return page;
    }

    private int getSelectedIndex(int category) {
        return selectedIndexes[category];
    }

    /**
     * Validates and then commits every page shown since this panel was built. The first page whose
     * data is not valid is shown with its error message, and nothing is committed.
     *
     * @return true if every page was valid and has been committed.
     */
    public boolean commit() {
        for (int category = 0; category < preferences.size(); category++) {
            List<Preference> categoryPreferences = preferences.get(category);
            for (int index = 0; index < categoryPreferences.size(); index++) {
                Preference preference = categoryPreferences.get(index);
                if (shownPreferences.contains(preference) && !preference.isDataValid()) {
                    setSelected(category, index);
                    String message = preference.getErrorMessage();
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                            ModelUtil.hasLength(message) ? message : Res.getString("title.error"),
                            Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        boolean committed = true;
        for (List<Preference> categoryPreferences : preferences) {
            for (Preference preference : categoryPreferences) {
                if (shownPreferences.contains(preference)) {
                    try {
                        preference.commit();
                    }
                    catch (Exception e) {
                        logger_.error("Unable to commit the preference page " + preference.getNamespace(), e);
                        committed = false;
                    }
                }
            }
        }
        if (!committed) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                    Res.getString("title.error"), Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
        }
        return committed;
    }

    /**
     * Called when OK is pressed: commits like {@link #commit()}.
     *
     * @return true if the dialog may close, false if a page holds data that is not valid or
     *         could not be committed.
     */
    public boolean closing() {
        return commit();
    }

    /**
     * Releases the panel once its dialog has closed: the pages' GUIs are taken out (the pages keep
     * them, so a later dialog shows them again) and the theme listeners of the list cells and
     * scroll panes are removed. Nothing is committed here.
     */
    public void clear() {
        for (List<DefaultListCell> categoryCells : cells) {
            for (DefaultListCell cell : categoryCells) {
                UIUpdateHelper.getInstance().removeTheme(cell);
            }
            categoryCells.clear();
        }
        for (CustomScrollPane scrollPane : scrollPanes) {
            scrollPane.clear();
        }
        scrollPanes.clear();
        for (JPanel cardPanel : cardPanels) {
            cardPanel.removeAll();
        }
        for (JPanel listPanel : listPanels) {
            listPanel.removeAll();
        }
        for (List<Preference> categoryPreferences : preferences) {
            categoryPreferences.clear();
        }
        shownPreferences.clear();
        Arrays.fill(selectedIndexes, -1);
    }
}
