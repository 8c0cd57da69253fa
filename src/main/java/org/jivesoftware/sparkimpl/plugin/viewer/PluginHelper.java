package org.jivesoftware.sparkimpl.plugin.viewer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jivesoftware.search.IPluginSetup;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.appBox.AppUrlIcon;

/**
 * PluginHelper reads the plug-in catalogue and installs, updates and removes plug-ins.
 * <p/>
 * The catalogue is an XML document at <tt>ConfigrationMgr.getPluginHome()</tt>:
 *
 * <pre>
 * &lt;plugins&gt;
 *   &lt;plugin&gt;
 *     &lt;name&gt;..&lt;/name&gt; &lt;class&gt;a.b.MyPlugin&lt;/class&gt; &lt;version&gt;1.0&lt;/version&gt;
 *     &lt;description&gt;..&lt;/description&gt; &lt;downloadURL&gt;http://../my.jar&lt;/downloadURL&gt;
 *     &lt;icon&gt;http://../large.gif&lt;/icon&gt; &lt;smallIcon&gt;http://../small.gif&lt;/smallIcon&gt;
 *     &lt;homePage&gt;..&lt;/homePage&gt; &lt;sso&gt;false&lt;/sso&gt;   (optional)
 *   &lt;/plugin&gt;
 * &lt;/plugins&gt;
 * </pre>
 *
 * A plug-in is installed into a folder of the plug-in folder named after its class: its jar,
 * its descriptor (the catalogue entry, read back by {@link PluginManager}) and its logos
 * logo_large.gif and logo_small.gif.
 */
public class PluginHelper {

    private static final Logger logger_ = Logger.getLogger(PluginHelper.class);

    /**
     * The app centre key the catalogue's apps are listed under.
     */
    public static final String APP_KEY = "EXTERNAL";

    // Start singleton initialization.

    private static PluginHelper singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>PluginHelper</tt>.
     *
     * @return The instance of PluginHelper.
     */
    public static PluginHelper getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new PluginHelper();
            }
            return singleton;
        }
    }

    private PluginHelper() {
    }

    /**
     * Reads the plug-in catalogue. Call it off the event thread.
     *
     * @return the plug-ins of the catalogue, or null when it cannot be read.
     */
    public Collection<PublicPlugin> handleRetrievePluginList() {
        String url = ConfigrationMgr.getPluginHome();
        if (!ModelUtil.hasLength(url)) {
            return null;
        }
        try {
            Document document = createReader().read(new URL(url));
            List<PublicPlugin> list = new ArrayList<PublicPlugin>();
            for (Object o : document.getRootElement().elements("plugin")) {
                PublicPlugin plugin = parsePlugin((Element) o, true);
                if (plugin != null) {
                    list.add(plugin);
                }
            }
            return list;
        }
        catch (Exception e) {
            logger_.error("Could not read the plug-in catalogue " + url, e);
            return null;
        }
    }

    /**
     * Fills the app centre with the apps of the catalogue and the plug-ins installed here, in
     * the background.
     */
    public void loadPlugins() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                List<PublicPlugin> list = new ArrayList<PublicPlugin>();
                Collection<PublicPlugin> catalogue = handleRetrievePluginList();
                if (catalogue != null) {
                    list.addAll(catalogue);
                }
                // Installed plug-ins the catalogue no longer lists stay in the app centre.
                for (PublicPlugin installed : getInstalledPlugins()) {
                    if (find(list, installed.getPluginClass()) == null) {
                        list.add(installed);
                    }
                }
                return list;
            }

            @SuppressWarnings("unchecked")
            public void finished() {
                AppCenter appCenter = AppCenter.getInstance();
                appCenter.removeAppIcons(APP_KEY);
                for (PublicPlugin plugin : (List<PublicPlugin>) get()) {
                    appCenter.addAppIcon(APP_KEY, new AppUrlIcon(plugin));
                }
                appCenter.initUI();
                appCenter.setAppLoading(false);
            }
        };
        AppCenter.getInstance().setAppLoading(true);
        worker.start();
    }

    /**
     * Downloads and installs plug-ins in the background, and starts them. The setup is told when
     * the work starts and when it is done (on the event thread).
     *
     * @param list  the plug-ins to install.
     * @param setup told about the progress; may be null.
     */
    public void downloadPlugin(final List<PublicPlugin> list, final IPluginSetup setup) {
        final List<PublicPlugin> plugins = new ArrayList<PublicPlugin>(list);
        if (setup != null) {
            String[] names = new String[plugins.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = plugins.get(i).getName();
            }
            setup.startSetup(names);
        }
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                List<PublicPlugin> installed = new ArrayList<PublicPlugin>();
                for (PublicPlugin plugin : plugins) {
                    if (install(plugin)) {
                        installed.add(plugin);
                    }
                }
                return installed;
            }

            @SuppressWarnings("unchecked")
            public void finished() {
                PluginManager.getInstance().initializePlugins();
                if (setup != null) {
                    setup.finishSetup((List<PublicPlugin>) get());
                }
                AppCenter.getInstance().setAppInstalled(!((List<PublicPlugin>) get()).isEmpty());
            }
        };
        worker.start();
    }

    /**
     * Installs again, in the background, every installed plug-in whose catalogue entry has
     * another version.
     */
    public void doUpdate() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Collection<PublicPlugin> catalogue = handleRetrievePluginList();
                if (catalogue == null) {
                    return Boolean.FALSE;
                }
                boolean updated = false;
                for (PublicPlugin installed : getInstalledPlugins()) {
                    PublicPlugin offered = find(catalogue, installed.getPluginClass());
                    if (offered == null || ModelUtil.hasLength(offered.getVersion()) == false
                            || offered.getVersion().equals(installed.getVersion())) {
                        continue;
                    }
                    logger_.info("Updating plug-in " + offered.getName() + " to " + offered.getVersion());
                    offered.setPluginDir(installed.getPluginDir());
                    updated |= install(offered);
                }
                return updated;
            }

            public void finished() {
                if (Boolean.TRUE.equals(get())) {
                    PluginManager.getInstance().initializePlugins();
                    AppCenter.getInstance().setAppUpdated();
                }
            }
        };
        worker.start();
    }

    /**
     * Stops a plug-in and removes its folder.
     *
     * @param plugin the plug-in.
     * @return true when it was installed and is removed.
     */
    public boolean uninstall(PublicPlugin plugin) {
        boolean removed = PluginManager.getInstance().removePlugin(plugin.getPluginClass());
        File dir = plugin.getPluginDir();
        if (dir != null && dir.exists()) {
            cleanPluginDir(dir);
            removed |= !dir.exists();
        }
        return removed;
    }

    /**
     * Deletes a plug-in folder with everything in it.
     *
     * @param dir the folder; nothing happens when it is null or missing.
     */
    public void cleanPluginDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    cleanPluginDir(file);
                }
                else if (!file.delete()) {
                    logger_.warn("Could not delete " + file);
                }
            }
        }
        if (!dir.delete()) {
            logger_.warn("Could not delete " + dir);
        }
    }

    /**
     * Makes the description of an app.
     *
     * @param name        the app's name.
     * @param description what it does.
     * @param icon        its icon.
     * @param smallIcon   its small icon.
     * @param homePage    the page it opens; null for a plug-in that acts itself.
     * @param favorite    true to show it in the favourites bar.
     * @param sso         true to open the page with the user's single sign-on.
     * @param local       true for an app of this program, which is not downloaded (it has no
     *                    plug-in folder).
     * @return the app.
     */
    public PublicPlugin createPlugin(String name, String description, ImageIcon icon, ImageIcon smallIcon,
                                     String homePage, boolean favorite, boolean sso, boolean local) {
        PublicPlugin plugin = new PublicPlugin();
        plugin.setName(name);
        plugin.setDescription(description);
        plugin.setIcon(icon);
        plugin.setSmallIcon(smallIcon);
        plugin.setHomePage(homePage);
        plugin.setFavorite(favorite);
        plugin.setSso(sso);
        if (!local) {
            plugin.setPluginDir(new File(PluginManager.getInstance().getPluginDirectory(), toFolderName(name)));
        }
        return plugin;
    }

    /**
     * @return the plug-ins installed in the plug-in folder, read from their descriptors.
     */
    private List<PublicPlugin> getInstalledPlugins() {
        List<PublicPlugin> list = new ArrayList<PublicPlugin>();
        File[] dirs = PluginManager.getInstance().getPluginDirectory().listFiles();
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            File descriptor = new File(dir, PluginManager.DESCRIPTOR);
            if (!descriptor.isFile()) {
                continue;
            }
            try {
                PublicPlugin plugin = parsePlugin(createReader().read(descriptor).getRootElement(), false);
                if (plugin != null) {
                    plugin.setPluginDir(dir);
                    File large = new File(dir, "logo_large.gif");
                    File small = new File(dir, "logo_small.gif");
                    if (large.isFile()) {
                        plugin.setIcon(new ImageIcon(large.getPath()));
                    }
                    if (small.isFile()) {
                        plugin.setSmallIcon(new ImageIcon(small.getPath()));
                    }
                    list.add(plugin);
                }
            }
            catch (Exception e) {
                logger_.error("Could not read " + descriptor, e);
            }
        }
        return list;
    }

    /**
     * Downloads a plug-in into its folder, writes its descriptor and logos, and loads it.
     */
    private boolean install(PublicPlugin plugin) {
        if (!ModelUtil.hasLength(plugin.getDownloadURL()) || !ModelUtil.hasLength(plugin.getPluginClass())) {
            logger_.warn("Plug-in " + plugin.getName() + " has nothing to download.");
            return false;
        }
        File dir = plugin.getPluginDir();
        if (dir == null) {
            dir = new File(PluginManager.getInstance().getPluginDirectory(), toFolderName(plugin.getPluginClass()));
            plugin.setPluginDir(dir);
        }
        File tmp = new File(dir.getPath() + ".part");
        try {
            cleanPluginDir(tmp);
            if (!tmp.mkdirs()) {
                throw new IOException("Could not create " + tmp);
            }
            URL url = new URL(plugin.getDownloadURL());
            String fileName = URLFileSystem.getFileName(url);
            if (!ModelUtil.hasLength(fileName) || !fileName.toLowerCase().endsWith(".jar")) {
                fileName = "plugin.jar";
            }
            download(url, new File(tmp, new File(fileName).getName()));
            saveLogo(plugin.getIcon(), new File(tmp, "logo_large.gif"));
            saveLogo(plugin.getSmallIcon(), new File(tmp, "logo_small.gif"));
            writeDescriptor(plugin, new File(tmp, PluginManager.DESCRIPTOR));

            PluginManager.getInstance().removePlugin(plugin.getPluginClass());
            cleanPluginDir(dir);
            if (!tmp.renameTo(dir)) {
                throw new IOException("Could not move " + tmp + " to " + dir);
            }
            logger_.info("Plug-in installed: " + plugin.getName() + " in " + dir);
            return PluginManager.getInstance().loadInstalledPlugin(dir) != null;
        }
        catch (Exception e) {
            logger_.error("Could not install plug-in " + plugin.getName(), e);
            cleanPluginDir(tmp);
            return false;
        }
    }

    private static void download(URL url, File file) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        InputStream in = connection.getInputStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            finally {
                out.close();
            }
        }
        finally {
            in.close();
        }
    }

    private static void saveLogo(ImageIcon icon, File file) {
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        try {
            ImageIO.write(image, "gif", file);
        }
        catch (IOException e) {
            logger_.warn("Could not save " + file, e);
        }
    }

    private static void writeDescriptor(PublicPlugin plugin, File file) throws IOException {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("plugin");
        addText(root, "name", plugin.getName());
        addText(root, "class", plugin.getPluginClass());
        addText(root, "version", plugin.getVersion());
        addText(root, "description", plugin.getDescription());
        addText(root, "homePage", plugin.getHomePage());
        addText(root, "sso", String.valueOf(plugin.isSso()));
        addText(root, "downloadURL", plugin.getDownloadURL());
        XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"),
                OutputFormat.createPrettyPrint());
        try {
            writer.write(document);
        }
        finally {
            writer.close();
        }
    }

    private static void addText(Element parent, String name, String value) {
        if (value != null) {
            parent.addElement(name).setText(value);
        }
    }

    /**
     * Reads a catalogue entry or a descriptor.
     *
     * @param loadIcons true to fetch the icons from their addresses.
     */
    private static PublicPlugin parsePlugin(Element element, boolean loadIcons) {
        String name = element.elementTextTrim("name");
        if (!ModelUtil.hasLength(name)) {
            return null;
        }
        PublicPlugin plugin = new PublicPlugin();
        plugin.setName(name);
        plugin.setPluginClass(element.elementTextTrim("class"));
        plugin.setVersion(element.elementTextTrim("version"));
        plugin.setDescription(element.elementText("description") != null ? element.elementText("description") : "");
        plugin.setHomePage(element.elementTextTrim("homePage"));
        plugin.setSso(Boolean.valueOf(element.elementTextTrim("sso")));
        plugin.setDownloadURL(element.elementTextTrim("downloadURL"));
        if (ModelUtil.hasLength(plugin.getPluginClass())) {
            plugin.setPluginDir(new File(PluginManager.getInstance().getPluginDirectory(),
                    toFolderName(plugin.getPluginClass())));
        }
        if (loadIcons) {
            plugin.setIcon(loadIcon(element.elementTextTrim("icon")));
            plugin.setSmallIcon(loadIcon(element.elementTextTrim("smallIcon")));
        }
        if (plugin.getIcon() == null) {
            plugin.setIcon(org.jivesoftware.resource.SparkRes.getImageIcon("APP_CENTER_ICON"));
        }
        return plugin;
    }

    private static ImageIcon loadIcon(String url) {
        if (!ModelUtil.hasLength(url)) {
            return null;
        }
        try {
            ImageIcon icon = new ImageIcon(new URL(url));
            return icon.getIconWidth() > 0 ? icon : null;
        }
        catch (Exception e) {
            logger_.warn("Could not load icon " + url);
            return null;
        }
    }

    private static PublicPlugin find(Collection<PublicPlugin> list, String pluginClass) {
        if (pluginClass == null) {
            return null;
        }
        for (PublicPlugin plugin : list) {
            if (pluginClass.equals(plugin.getPluginClass())) {
                return plugin;
            }
        }
        return null;
    }

    private static SAXReader createReader() throws Exception {
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return reader;
    }

    private static String toFolderName(String name) {
        return name == null ? "plugin" : name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
