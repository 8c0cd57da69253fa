/*
 * Wraps one PublicPlugin as an app-box entry and builds Swing controls for it: a new small
 * rollover button on every getButton call, plus a large button, a toggle button and an
 * install/uninstall preview, each built on first request and then reused. Every click path ends in
 * handleEventResponse. That method opens the plugin's home page when one is set, and otherwise
 * finds the loaded Plugin by its class name and fires its event. The rolloverable flag is shared
 * by the hover listeners of the large button and the preview.
 */
package org.jivesoftware.spark.ui.appBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.jivesoftware.search.SearchService;
import org.jivesoftware.spark.Workspace;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.SparkPlugUI;
import org.jivesoftware.ui.components.RolloverButton;

/**
 * AppUrlIcon describes application, which may access url or call plugin for performing an action.
 */
public class AppUrlIcon implements IAppIcon {
    /**
     * When true, hovering fills the large button's background and leaving clears it. It is read on
     * each mouse event, so a later setRolloverable call also affects buttons already built.
     */
    protected boolean rolloverable = true;

    /**
     * Supplies the name, description, icons, home page and class name for every control and action
     * here, and stays the same for the life of this icon.
     */
    private final PublicPlugin plugin;
    /**
     * Cached preview, built by getPluginButton on first call; once present, lookupPlugin takes its
     * plugin from here.
     */
    private SparkPlugUI sparkPlug;
    /**
     * Cached by getAppButton; the hover listeners refer back to this field.
     */
    private JButton button;
    /**
     * Cached by getAppToggleButton; its item listener reads this field to switch the fill.
     */
    private JToggleButton toggleButton;

    /**
     * @param plugin plugin to be shown.
     */
    public AppUrlIcon(PublicPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns buttons created for direct single action. Has no Preview operation buttons.
     *
     * @return buttons created for direct single action.
     */
    public JButton getButton() {
        // Not cached: each call returns a new button with its own listener, using the plugin's
        // small icon unscaled rather than the 20 by 20 version from getSmallIcon.
        final JButton button = new RolloverButton(plugin.getSmallIcon());
        button.setToolTipText(plugin.getDescription());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleEventResponse();
            }
        });
        return button;
    }


    /**
     * Returns button created for direct single action. Has no Preview operation buttons.
     *
     * @return button created for direct single action.
     */
    public JToggleButton getAppToggleButton() {
        // Returning the same instance on later calls means only one item listener is ever
        // attached.
        if (toggleButton != null) {
            return toggleButton;
        }

        // Create the preview TogleButton
        toggleButton = new JToggleButton();
        toggleButton.setIcon(getBigIcon());
        toggleButton.setName(plugin.getName());
        // 52 by 70 leaves room for the 41 by 41 big icon with the name text centred underneath it.
        toggleButton.setPreferredSize(new Dimension(52, 70));
        toggleButton.setMinimumSize(new Dimension(52, 70));
        toggleButton.setToolTipText(plugin.getDescription());
        toggleButton.setOpaque(true);
        toggleButton.setText(plugin.getName());
        toggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        toggleButton.setHorizontalAlignment(SwingConstants.CENTER);
        toggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        toggleButton.setBorder(null);
        toggleButton.setBorderPainted(false);
        // Starts unfilled; the item listener fills it with the light-blue background below to show
        // the selected state.
        toggleButton.setContentAreaFilled(false);
        toggleButton.setBackground(new Color(201, 226, 246));

        toggleButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int state = e.getStateChange();
                // Selecting runs the plugin action and deselecting runs the reverse response,
                // which is empty in this class but may be overridden.
                if (state == ItemEvent.SELECTED) {
                    toggleButton.setContentAreaFilled(true);
                    handleEventResponse();
                } else {
                    toggleButton.setContentAreaFilled(false);
                    handleEventReverseResponse();
                }
            }
        });

        return toggleButton;
    }


    /**
     * Returns button created for direct single action. Highlights on rollover.
     *
     * @return button created for direct single action.
     */
    public JButton getAppButton() {
        if (button != null) {
            return button;
        }

        // Create the preview button
        button = new JButton();
        button.setIcon(getBigIcon());
        button.setName(plugin.getName());
        button.setPreferredSize(new Dimension(52, 70));
        button.setMinimumSize(new Dimension(52, 70));
        button.setToolTipText(plugin.getDescription());
        button.setOpaque(true);
        button.setText(plugin.getName());
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setBorder(null);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setBackground(new Color(201, 226, 246));

        // The background colour set above only shows while the content area is filled, so filling
        // on enter and clearing on exit gives the hover highlight.
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                if (rolloverable) {
                    button.setContentAreaFilled(true);
                }
            }

            public void mouseExited(MouseEvent mouseEvent) {
                if (rolloverable) {
                    button.setContentAreaFilled(false);
                }
            }
        });

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleEventResponse();
            }
        });

        return button;
    }

    /**
     * This is for preview, with install and uninstall operation buttons.
     *
     * @return the preview component of the plugin.
     */
    public SparkPlugUI getPluginButton() {
        if (sparkPlug != null) {
            return sparkPlug;
        }

        // Create the preview buttons
        sparkPlug = new SparkPlugUI(plugin);
        // The listeners are attached to the preview's own app button, not to the cached button
        // field.
        final JButton button = sparkPlug.getAppButton();
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                // Favorites never get the install/uninstall overlay; other plugins show it on
                // hover.
                if (!plugin.isFavorite()) {
                    sparkPlug.showOperationButton(true);
                }
            }

            public void mouseExited(MouseEvent mouseEvent) {
                if (!plugin.isFavorite()) {
                    JComponent[] overlayComponents = sparkPlug.getOverlayComponents();
                    boolean mouseInOverLayer = false;
                    // The operation buttons stay shown when the exit point lies inside the bounds
                    // of any overlay component.
                    for (JComponent comp : overlayComponents) {
                        boolean contains = comp.getBounds().contains(mouseEvent.getPoint());
                        if (contains) {
                            mouseInOverLayer = true;
                            break;
                        }
                    }

                    if (!mouseInOverLayer) {
                        sparkPlug.showOperationButton(false);
                    }
                }
                if (rolloverable) {
                    button.setContentAreaFilled(false);
                }
            }
        });

        sparkPlug.getInstallButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PluginHelper helper = PluginHelper.getInstance();
                // The plugin's directory is cleaned before the download starts; the download takes
                // a list, here holding just this plugin, plus the search bar's message.
                helper.cleanPluginDir(sparkPlug.getPlugin().getPluginDir());
                SearchService searchUI = SparkManager.getWorkspace().getSearchUI();
                List<PublicPlugin> list = new ArrayList<PublicPlugin>();
                list.add(sparkPlug.getPlugin());
                helper.downloadPlugin(list, searchUI.getMessage());
            }
        });

        sparkPlug.getUninstallButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PluginHelper helper = PluginHelper.getInstance();

                // Only a successful helper uninstall runs the loaded plugin's own uninstall hook
                // and then the app center notification, in that order.
                boolean uninstalled = helper.uninstall(sparkPlug.getPlugin());
                if (uninstalled) {
                    handleUninstallPlugin();
                    AppCenter.getInstance().setAppUninstalled();
                }
            }
        });

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleEventResponse();
            }
        });
        return sparkPlug;
    }

    /**
     * Protected so subclasses can change what uninstalling does; does nothing when no loaded
     * Plugin matches.
     */
    protected void handleUninstallPlugin() {
        Plugin plugin = lookupPlugin();
        if (plugin != null) {
            plugin.uninstall();
        }
    }

    /**
     * Finds the running Plugin registered in the workspace under the plugin's class name, and
     * returns null when the class name has no length or the lookup yields something that is not a
     * Plugin.
     */
    private Plugin lookupPlugin() {
        Workspace workspace = SparkManager.getWorkspace();
        // The preview may not have been created yet; it wraps the same plugin
        PublicPlugin plug = sparkPlug != null ? sparkPlug.getPlugin() : plugin;
        String pluginClass = plug.getPluginClass();
        if (ModelUtil.hasLength(pluginClass)) {
            Object o = workspace.getPluginByName(pluginClass);
            if (o instanceof Plugin) {
                return (Plugin) o;
            }
        }
        return null;
    }

    public void setRolloverable(boolean rolloverable) {
        this.rolloverable = rolloverable;
    }

    public PublicPlugin getPlugin() {
        return plugin;
    }

    public String getName() {
        return plugin.getName();
    }

    @Override
    public void handleEventResponse() {
        // A home page takes priority over the plugin action: a plugin with a non-empty home page
        // opens it, passing its SSO flag, and doEvent is not called.
        String url = plugin.getHomePage();

        if (ModelUtil.hasLength(url)) {
            WebForwardHelper.forwardTo(url, plugin.isSso());
        } else {
            Plugin plugin = lookupPlugin();
            if (plugin != null) {
                plugin.doEvent();
            }
        }
    }

    /**
     * Nothing happens on the reverse response here, so deselecting the toggle button only clears
     * its fill.
     */
    @Override
    public void handleEventReverseResponse() {
    }

    public boolean isFavorite() {
        return plugin.isFavorite();
    }

    public ImageIcon getSmallIcon() {
        // Scaled to a fixed 20 by 20, whatever the source size.
        return GraphicUtils.scale(plugin.getSmallIcon(), 20, 20);
    }

    public ImageIcon getBigIcon() {
        ImageIcon scale = null;
        // Any failure while scaling is printed and null is returned, so the large buttons are
        // built without an icon.
        try {
            scale = GraphicUtils.scale(plugin.getIcon(), 41, 41);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return scale;
    }
}
