/*
 * Singleton panel that lists UI plugins as rows with a check box, a delete button and an icon,
 * under an AppManagerHeader form for adding new apps. Its UIPluginLoader supplies the plugin list.
 * setParent rebuilds every row from that list, appendUIViewPlugin adds one row after registering,
 * and delUIViewPlugin drops a plugin and rebuilds. Toggling a row's check box turns the plugin on
 * or off and records the choice in local preferences by plugin name; deleting a row removes the
 * entry from ui.xml and its icon from AppCenter.
 */
package org.jivesoftware.sparkimpl.plugin.layout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.conversation.UIPluginXMLOperator;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.appBox.IAppIcon;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class UIPluginHelper extends JPanel {

    static final private UIPluginHelper INSTANCE;
    public final static String SYSTEM_PROPERTY = UIPluginHelper.class.getName();

    static {
        // The class named by the system property keyed by this class's name is instantiated if
        // possible; if the property is unset, Class.forName gets null and throws, and that or any
        // other failure falls back to a plain UIPluginHelper.
        UIPluginHelper tempInst = null;
        try {
            tempInst = (UIPluginHelper) Class.forName(
                    System.getProperty(SYSTEM_PROPERTY)).newInstance();
        } catch (Throwable e) {
            tempInst = new UIPluginHelper();
        }
        INSTANCE = tempInst;
    }

    public static UIPluginHelper getInstance() {
        return INSTANCE;
    }

    private JPanel iconsPanel = new JPanel();
    private Window parent;
    private AppManagerHeader appManagerHeader;
    /**
     * Created with this panel, so the loader's background read of the plugin lists starts when the
     * singleton is first built.
     */
    private UIPluginLoader uiPluginLoader = new UIPluginLoader();
    private CustomScrollPane csp;

    public UIPluginHelper() {
        setOpaque(false);
        setLayout(new BorderLayout());
        iconsPanel.setOpaque(false);
        iconsPanel.setLayout(new VerticalFlowLayout());
        appManagerHeader = new AppManagerHeader();
        add(appManagerHeader, BorderLayout.NORTH);
        csp = new CustomScrollPane(iconsPanel, true);
        add(csp, BorderLayout.CENTER);
    }

    private void loadUIViewPlugins() {
        List<UIViewPlugin> plugins = uiPluginLoader.getUIViewPlugins();
        Iterator<UIViewPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            UIViewPlugin plugin = it.next();
            addUIViewPlugin(plugin);
        }
    }

    /**
     * The whole list is rebuilt from the loader instead of removing only the one row.
     */
    public void delUIViewPlugin(UIViewPlugin plugin, ItemPanel itemPanel) {
        uiPluginLoader.delPlugin(plugin);
        iconsPanel.removeAll();
        loadUIViewPlugins();
        iconsPanel.validate();
        iconsPanel.updateUI();
    }

    /**
     * Registers first, so the plugin is in the loader's list for any later rebuild, then adds just
     * its row.
     */
    public void appendUIViewPlugin(UIViewPlugin plugin) {
        uiPluginLoader.registerPlugin(plugin);
        addUIViewPlugin(plugin);
        iconsPanel.validate();
        iconsPanel.updateUI();
    }

    /**
     * Removes only the row; the plugin stays registered with the loader.
     */
    public void removeUIViewPlugin(ItemPanel ui) {
        iconsPanel.remove(ui);
    }

    public void addUIViewPlugin(UIViewPlugin plugin) {
        ItemPanel ui = new ItemPanel();
        ui.loadItem(plugin.getName(), plugin.getDescription(), plugin.getIcon());
        // The box starts checked unless the plugin's name is found in the disabled UI items.
        ui.setSelected(uiPluginLoader.isAvailable(plugin));
        ui.setPlugin(plugin);
        iconsPanel.add(ui);
    }

    class ItemPanel extends JPanel {

        private final JCheckBox checkBox = new JCheckBox();
        private final NoBorderButton del = new NoBorderButton(SparkRes.getImageIcon("APP_SMALL_DEL"));
        private final JLabel icon = new JLabel();
        /**
         * Plugin name set by loadItem; used as the key for the disabled list and for deleting the
         * entry from ui.xml.
         */
        private String name;
        private UIViewPlugin plugin;

        public ItemPanel() {
            setOpaque(false);
            checkBox.setOpaque(false);
            del.setCursor(GraphicUtils.HAND_CURSOR);
            setLayout(new GridBagLayout());
            add(checkBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                            0, 10, 0, 0), 0, 0));
            add(new JLabel(), new GridBagConstraints(1, 0, 18, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0,
                            0, 5), 0, 0));
            add(del, new GridBagConstraints(19, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0,
                            0, 15), 0, 0));
            add(icon, new GridBagConstraints(20, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0,
                            0, 3), 0, 0));
            addMouseListener(new MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });

            // Asks for confirmation first; only handleOK deletes the item and then shuts the
            // dialog down.
            del.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    new DefaultBasicDialog(parent, 3,
                            Res.getString("message.appcent.app.del"), Res.getString("message.del.ask"), false, WindowHelper
                                    .getInstance().isAnimalEffectEnable()) {

                        public void handleOK() {
                            handleDeletePluginItem();
                            shutdown();
                        }
                    };
                }
            });

            checkBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Unchecking calls registeOff and adds the name to the disabled items;
                    // checking calls registeOn and removes it, so isAvailable sees the change.
                    if (!checkBox.isSelected()) {
                        plugin.registeOff();
                        SettingsManager.getLocalPreferences().addDisabledUIItem(name);
                    } else {
                        plugin.registeOn();
                        SettingsManager.getLocalPreferences().delDisabledUIItem(name);
                    }
                }
            });
        }

        /**
         * Removes the entry from ui.xml, then its icon from AppCenter if one was made, then drops
         * the plugin from the loader and rebuilds the list.
         */
        protected void handleDeletePluginItem() {
            UIPluginXMLOperator operator = new UIPluginXMLOperator();
            String dirName = ConfigrationMgr.getPluginDir();
            File dir = new File(dirName, "ui.xml");
            operator.deleteUIViewPlugins(name, dir);
            IAppIcon comp = plugin.getComponent();
            if (comp != null) {
                AppCenter.getInstance().handleRemoveIcon("INTERNAL", comp);
            }
            UIPluginHelper.getInstance().delUIViewPlugin(plugin, this);
        }

        /**
         * @param _name the plugin name
         * @param des the description shown as the check box text
         * @param img the icon, scaled to 32x32
         */
        public void loadItem(String _name, String des, ImageIcon img) {
            name = _name;
            icon.setIcon(GraphicUtils.scale(img, 32, 32));
            checkBox.setText(des);
            checkBox.setToolTipText(_name);
        }

        /**
         * @param plugin the plugin to set
         */
        public void setPlugin(UIViewPlugin plugin) {
            this.plugin = plugin;
        }

        public void setSelected(boolean isSelected) {
            checkBox.setSelected(isSelected);
        }

        public boolean isSelected() {
            return checkBox.isSelected();
        }
    }

    /**
     * Must run before the rows are used, since the delete dialog and the header's add and error
     * dialogs use this window. It also rebuilds all rows from the loader, whose list may still be
     * filling while its background read runs.
     */
    public void setParent(final Window parent) {
        this.parent = parent;
        appManagerHeader.setParent(parent);
        iconsPanel.removeAll();
        loadUIViewPlugins();
        iconsPanel.validate();
        iconsPanel.updateUI();
    }
}
