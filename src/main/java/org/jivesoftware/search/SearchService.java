package org.jivesoftware.search;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.ui.components.IconTextUI;
import org.jivesoftware.ui.components.labels.NotificationLabel;

/**
 * The find field of the workspace, under the status bar. Enter (or the workspace's find button)
 * hands the text to the active {@link Searchable}; the drop-down next to the field switches
 * between the searchables registered with the SearchManager. Below it sits a notification bar
 * that reports app installs and points to the app center.
 */
public class SearchService extends JPanel {
    private static final long serialVersionUID = -1986302742862418384L;
    private static final Logger logger_ = Logger.getLogger(SearchService.class);

    private final JTextField textField = new JTextField();
    private final FindField findField;
    private final MessageLabel message = new MessageLabel();
    private Searchable activeSearchable;

    public SearchService() {
        setLayout(new GridBagLayout());
        setOpaque(false);

        findField = new FindField(textField);
        // Usable once a searchable is set and handleInitializeFinder has run.
        textField.setEnabled(false);
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleSearch();
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (isShowingDefaultText()) {
                    textField.setText("");
                    textField.setForeground(Color.DARK_GRAY);
                }
            }

            public void focusLost(FocusEvent e) {
                if (!ModelUtil.hasLength(textField.getText().trim())) {
                    showDefaultText();
                }
            }
        });
        findField.getDownOption().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSearchablesPopup();
            }
        });

        message.setVisible(false);

        add(findField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(message, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
    }

    /**
     * Makes the searchable the one the field searches with: its icon, tooltip and default text
     * are shown.
     *
     * @param searchable the searchable.
     */
    public void setActiveSearchService(Searchable searchable) {
        this.activeSearchable = searchable;
        if (searchable == null) {
            return;
        }
        findField.setIcon(searchable.getIcon());
        findField.setToolTipText(searchable.getToolTip());
        textField.setToolTipText(searchable.getToolTip());
        if (!textField.hasFocus()) {
            showDefaultText();
        }
    }

    public Searchable getActiveSearchService() {
        return activeSearchable;
    }

    /**
     * Readies the field once the searchables are known: it is enabled only when there is one to
     * search with.
     */
    public void handleInitializeFinder() {
        textField.setEnabled(activeSearchable != null);
        if (activeSearchable != null) {
            showDefaultText();
        }
        else {
            textField.setText("");
        }
    }

    /**
     * Searches the field's text with the active searchable; the default text counts as empty.
     */
    public void handleSearch() {
        if (activeSearchable == null) {
            logger_.info("No search service is active.");
            return;
        }
        String text = isShowingDefaultText() ? "" : textField.getText().trim();
        activeSearchable.search(text);
    }

    /**
     * After the plug-ins are started: tells the user that apps are added in the app center, with
     * a link that opens it.
     */
    public void showAppWizard() {
        message.setIcon(SparkRes.getImageIcon("APP_CENTER_ICON"));
        message.setNotification(Res.getString("message.app.wizard"));
        message.setOperator(Res.getString("tip.app.center.open"));
        message.setVisible(true);
        revalidate();
    }

    public FindField getFindField() {
        return findField;
    }

    /**
     * The notification bar, which also reports app installs started from the app center.
     *
     * @return the bar.
     */
    public IPluginSetup getMessage() {
        return message;
    }

    private boolean isShowingDefaultText() {
        return activeSearchable != null
                && textField.getText().equals(activeSearchable.getDefaultText())
                && Color.GRAY.equals(textField.getForeground());
    }

    private void showDefaultText() {
        if (activeSearchable == null) {
            return;
        }
        textField.setForeground(Color.GRAY);
        textField.setText(activeSearchable.getDefaultText());
    }

    private void showSearchablesPopup() {
        Collection<Searchable> searchables = SparkManager.getSearchManager().getSearchServices();
        JPopupMenu popup = new JPopupMenu();
        for (final Searchable searchable : searchables) {
            JMenuItem item = new JMenuItem(searchable.getName(), searchable.getIcon());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setActiveSearchService(searchable);
                }
            });
            popup.add(item);
        }
        findField.setPopupMenu(popup);
        popup.show(findField, 0, findField.getHeight());
    }

    /**
     * The find field: an icon, the text and a drop-down of the searchables, framed by a line in
     * the theme colour.
     */
    public static class FindField extends IconTextUI {
        private static final long serialVersionUID = 4436386733512413575L;
        private Color lineColor = new Color(164, 168, 172);

        public FindField(JTextField textField) {
            super(SparkRes.getImageIcon("SMALL_SEARCH_IMAGE"), textField, false);
        }

        /**
         * Draws the frame of the field in the colour.
         *
         * @param color the theme colour.
         */
        public void updateColor(Color color) {
            if (color == null) {
                return;
            }
            lineColor = color;
            handleBorderLost();
        }

        @Override
        public void handleBorderLost() {
            JTextField field = getTextComponent();
            if (field != null && field.isEnabled() && field.isEditable() && lineColor != null) {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(lineColor),
                        BorderFactory.createLineBorder(new Color(255, 255, 255, 0))));
            }
        }
    }

    /**
     * The notification bar. It shows the progress of an app install and opens the app center
     * from its link.
     */
    private static class MessageLabel extends NotificationLabel {
        private static final long serialVersionUID = -5059185627104767096L;

        @Override
        public void doEvent() {
            setVisible(false);
            SparkManager.getWorkspace().showAppCenter(null);
        }

        @Override
        public void startSetup(String[] names) {
            super.startSetup(names);
            setNotification(Res.getString("message.app.install.loading.prefix") + join(names)
                    + Res.getString("message.app.install.loading.sufix"));
            setVisible(true);
        }

        @Override
        public void finishSetup(List<PublicPlugin> plugins) {
            super.finishSetup(plugins);
            StringBuilder names = new StringBuilder();
            if (plugins != null) {
                for (PublicPlugin plugin : plugins) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(plugin.getName());
                }
            }
            setNotification(names.length() == 0 ? Res.getString("message.app.install.failed")
                    : Res.getString("message.app.install.finished.prefix") + names
                    + Res.getString("message.app.install.finished.sufix"));
            setVisible(true);
        }

        private static String join(String[] names) {
            StringBuilder builder = new StringBuilder();
            if (names != null) {
                for (String name : names) {
                    if (name == null) {
                        continue;
                    }
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(name);
                }
            }
            return builder.toString();
        }
    }
}
