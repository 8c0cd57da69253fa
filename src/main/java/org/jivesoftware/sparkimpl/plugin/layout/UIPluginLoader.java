/*
 * Builds the list of UI plugins from XML item lists and starts the available ones. Construction
 * starts a background worker that reads the server's app list for the current user and then the
 * local ui.xml, if present. When the worker is done, initializePlugins calls initialize on the
 * event thread for each plugin not named in the disabled UI items. The list is a copy-on-write
 * list because it is filled on the worker thread and read from the event thread, and
 * getUIViewPlugins hands out that same list.
 */
package org.jivesoftware.sparkimpl.plugin.layout;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.xml.sax.SAXException;

public class UIPluginLoader {

    private final List<UIViewPlugin> uiPlugins = new CopyOnWriteArrayList<UIViewPlugin>();
    private static final Logger Log_ = Logger.getLogger(UIPluginLoader.class);

    public UIPluginLoader() {
        SwingWorker loaderXML = new SwingWorker() {

                public Object construct() {
                    StringBuilder sb = new StringBuilder();
                    // The query carries the local part of the session JID, so user@host/resource
                    // gives ?username=user.
                    sb.append(ConfigrationMgr.getAppConfigureUrl()).append("?username=").append(StringUtils.parseName(SparkManager.getSessionManager().getJID()));
                    loadUIItem(sb.toString());
                    // Apps the user added are kept in ui.xml of the plug-in folder.
                    File local = new File(ConfigrationMgr.getPluginDir(), "ui.xml");
                    // Local items are read after the server's, so they follow them in the list.
                    if (local.isFile()) loadUIItem(local.toURI().toString());
                    return "OK";
                }

                public void finished() {
                    initializePlugins();
                }
            };
        loaderXML.start();
    }

    public void loadUIItem(String url) {
        SAXReader saxReader = new SAXReader();
        // Do not resolve external entities or DTDs from the remote document
        try {
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            Log.error(e);
        }
        Document doc = null;
        try {
            doc = saxReader.read(url);
        } catch (DocumentException e) {
            Log.error(e);
        }
        // A document that cannot be read is logged and adds no plugins.
        if (doc == null) {
            return;
        }
        @SuppressWarnings("unchecked")
		List<Element> list = doc.selectNodes("/UI/Item");
        Iterator<Element> iter = list.iterator();
        while (iter.hasNext()) {
            String clazz = null;
            String name = null;
            try {
                Element item = iter.next();
                name = item.selectSingleNode("name").getText();
                clazz = item.selectSingleNode("class").getText();
                // Loaded without static initialization through this class's loader; asSubclass
                // throws unless the class extends UIViewPlugin, and the outer catch then skips the
                // item.
                Class<? extends UIViewPlugin> c = Class.forName(clazz, false,
                        UIPluginLoader.class.getClassLoader()).asSubclass(UIViewPlugin.class);
                UIViewPlugin plugin = c.newInstance();
                plugin.setPluginClass(clazz);
                plugin.setName(name);
                // Fields are read in order, and a missing node makes selectSingleNode return null,
                // so the first missing one stops the rest. With no sso node, description and home
                // page are set but sso, enable, icon and canDisable are not, and the plugin is
                // still registered.
                try {
                    String des = item.selectSingleNode("description").getText();
                    plugin.setDescription(des);
                    String homePage = item.selectSingleNode("homePage").getText();
                    plugin.setHomePage(homePage);
                    String sso = item.selectSingleNode("sso").getText();
                    // Boolean.valueOf yields true only for the text true in any letter case;
                    // anything else is false.
                    plugin.setSso(Boolean.valueOf(sso));
                    String enable = item.selectSingleNode("enable").getText();
                    plugin.setEnable(Boolean.valueOf(enable));
                    String url_ = item.selectSingleNode("icon").getText();
                    plugin.setIcon(new ImageIcon(new URL(url_)));
                    plugin.setCanDisable(true);
                    Log_.info("Load plugin " + name);
                } catch (Exception ex) {
                    Log.debug("We can ignore these.");
                }
                // Reached only when name and class were read and the class was instantiated; there
                // is no duplicate check, so an item listed in both files is registered twice.
                registerPlugin(plugin);
            } catch (Throwable e) {
                // Items that cannot be loaded are skipped.
            }
        }
    }

    public List<UIViewPlugin> getUIViewPlugins() {
        return uiPlugins;
    }

    public void registerPlugin(UIViewPlugin uiPlugin) {
        uiPlugins.add(uiPlugin);
    }

    public void delPlugin(UIViewPlugin uiPlugin) {
        uiPlugins.remove(uiPlugin);
    }

    public void initializePlugins() {
        // Make sure all plugins are initialized from the event dispatching
        // thread.
        SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Iterates a snapshot of the copy-on-write list, so plugins added during the
                    // loop are not initialized here.
                    Iterator iter = uiPlugins.iterator();
                    while (iter.hasNext()) {
                        UIViewPlugin uiPlugin = (UIViewPlugin) iter.next();
                        // A failing initialize is logged and the loop moves on to the next plugin.
                        try {
                            if (isAvailable(uiPlugin)) {
                                uiPlugin.initialize();
                            }
                        } catch (Throwable throwable) {
                            Log.error(throwable);
                        }
                    }
                }
            });
    }

    /**
     * Returns false if the plugin's name appears in the disabled UI items.
     *
     * @param uiPlugin UIViewPlugin
     */
    public boolean isAvailable(UIViewPlugin uiPlugin) {
        String disable = SettingsManager.getLocalPreferences().getDisabledUIItems();
        // A substring test on the whole stored text: a name that appears anywhere in it, even
        // inside a longer name, counts as disabled, and a null setting disables nothing.
        if (disable != null && disable.contains(uiPlugin.getName())) {
            return false;
        }

        return true;
    }
}
