package org.jivesoftware.spark.core.manager;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.plugin.Plugin;

/**
 * PluginManager loads, starts and keeps the plug-ins of the session: the plug-ins that come with
 * the program, and those installed from the plug-in catalogue into the plug-in folder
 * (<tt>ConfigrationMgr.getPluginDir()</tt>). Each installed plug-in has a folder of its own
 * holding its jars and its descriptor <tt>plugin.xml</tt>:
 *
 * <pre>
 * &lt;plugin&gt;&lt;name&gt;..&lt;/name&gt;&lt;class&gt;a.b.MyPlugin&lt;/class&gt;&lt;version&gt;..&lt;/version&gt;...&lt;/plugin&gt;
 * </pre>
 *
 * The jars of all installed plug-ins are read through one class loader,
 * {@link #getParentClassLoader()}, so that the program can also load the classes an installed
 * plug-in brings (such as the profile windows of a UI suit).
 */
public class PluginManager {

    private static final Logger logger_ = Logger.getLogger(PluginManager.class);

    /**
     * The name of the descriptor in an installed plug-in's folder.
     */
    public static final String DESCRIPTOR = "plugin.xml";

    /**
     * The plug-ins that come with the program, started at every login. A class that is missing
     * from this build is skipped.
     */
    private static final String[] BUILT_IN_PLUGINS = {
            "org.jivesoftware.sparkimpl.plugin.sounds.SoundPlugin",
            "org.jivesoftware.sparkimpl.plugin.p2p.P2PPlugin",
            "org.jivesoftware.sparkimpl.plugin.jabber.JabberBrowser",
            "org.jivesoftware.sparkimpl.plugin.history.ConversationHistoryPlugin",
            "org.jivesoftware.sparkimpl.plugin.p2p.MovieWindow",
            "org.jivesoftware.sparkimpl.plugin.update.UpdatePlugin"};

    // Start singleton initialization.

    private static PluginManager singleton;
    private static final Object LOCK = new Object();

    /**
     * The loaded plug-ins by class name, in load order.
     */
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    /**
     * The plug-ins loaded but not yet initialized.
     */
    private final List<Plugin> uninitialized = new ArrayList<Plugin>();

    private final PluginClassLoader classLoader = new PluginClassLoader(PluginManager.class.getClassLoader());

    /**
     * Returns the instance of <tt>PluginManager</tt>.
     *
     * @return The instance of PluginManager.
     */
    public static PluginManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new PluginManager();
            }
            return singleton;
        }
    }

    private PluginManager() {
    }

    /**
     * Loads the built-in plug-ins and every plug-in installed in the plug-in folder. Plug-ins
     * already loaded are kept; call {@link #initializePlugins()} to start the new ones.
     */
    public void loadPlugins() {
        for (String className : BUILT_IN_PLUGINS) {
            loadPlugin(className, false);
        }
        File[] dirs = getPluginDirectory().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (new File(dir, DESCRIPTOR).isFile()) {
                    loadInstalledPlugin(dir);
                }
            }
        }
    }

    /**
     * Initializes, on the event thread, every plug-in loaded since the last call. A plug-in that
     * fails is logged and left out.
     */
    public void initializePlugins() {
        final List<Plugin> list;
        synchronized (this) {
            list = new ArrayList<Plugin>(uninitialized);
            uninitialized.clear();
        }
        Runnable runnable = new Runnable() {
            public void run() {
                for (Plugin plugin : list) {
                    try {
                        plugin.initialize();
                        logger_.info("Plug-in started: " + plugin.getClass().getName());
                    }
                    catch (Throwable t) {
                        logger_.error("Plug-in " + plugin.getClass().getName() + " failed to start.", t);
                        synchronized (PluginManager.this) {
                            plugins.remove(plugin.getClass().getName());
                        }
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Loads the plug-in installed in a folder: its jars go onto the plug-in class loader, and the
     * class its descriptor names is loaded. Call {@link #initializePlugins()} to start it.
     *
     * @param dir the plug-in's folder.
     * @return the plug-in, or null when it cannot be loaded.
     */
    public Plugin loadInstalledPlugin(File dir) {
        String className = readPluginClass(new File(dir, DESCRIPTOR));
        if (!ModelUtil.hasLength(className)) {
            logger_.warn("No plug-in class named in " + new File(dir, DESCRIPTOR));
            return null;
        }
        File[] jars = dir.listFiles();
        if (jars != null) {
            for (File jar : jars) {
                if (jar.isFile() && jar.getName().toLowerCase().endsWith(".jar")) {
                    try {
                        classLoader.addURL(jar.toURI().toURL());
                    }
                    catch (MalformedURLException e) {
                        logger_.error("Bad plug-in jar " + jar, e);
                    }
                }
            }
        }
        return loadPlugin(className, true);
    }

    /**
     * Stops a plug-in and forgets it: it is shut down and told to go back to its factory state.
     *
     * @param className the plug-in's class name.
     * @return true when such a plug-in was loaded.
     */
    public boolean removePlugin(String className) {
        Plugin plugin;
        synchronized (this) {
            plugin = plugins.remove(className);
            uninitialized.remove(plugin);
        }
        if (plugin == null) {
            return false;
        }
        try {
            plugin.shutdown();
            plugin.uninstall();
        }
        catch (Throwable t) {
            logger_.error("Plug-in " + className + " failed to stop.", t);
        }
        return true;
    }

    /**
     * Returns a loaded plug-in.
     *
     * @param className the plug-in's fully qualified class name.
     * @return the plug-in, or null when none of that class is loaded.
     */
    public synchronized Plugin getPlugin(String className) {
        return className == null ? null : plugins.get(className);
    }

    /**
     * @param className a plug-in's fully qualified class name.
     * @return true when a plug-in of that class is loaded.
     */
    public synchronized boolean isInstalled(String className) {
        return className != null && plugins.containsKey(className);
    }

    /**
     * @return the class loader that reads the classes of the program and of the installed
     *         plug-ins.
     */
    public ClassLoader getParentClassLoader() {
        return classLoader;
    }

    /**
     * @return the folder plug-ins are installed in.
     */
    public File getPluginDirectory() {
        String dir = null;
        try {
            dir = ConfigrationMgr.getPluginDir();
        }
        catch (Throwable t) {
            logger_.error("Could not read the plug-in folder from the configuration.", t);
        }
        return new File(ModelUtil.hasLength(dir) ? dir : "plugins");
    }

    private Plugin loadPlugin(String className, boolean installed) {
        synchronized (this) {
            if (plugins.containsKey(className)) {
                return plugins.get(className);
            }
        }
        Class<?> clazz;
        try {
            clazz = Class.forName(className, true, classLoader);
        }
        catch (ClassNotFoundException e) {
            if (installed) {
                logger_.error("Plug-in class not found: " + className);
            }
            else {
                logger_.info("Plug-in not in this build: " + className);
            }
            return null;
        }
        catch (Throwable t) {
            logger_.error("Could not load plug-in " + className, t);
            return null;
        }
        if (!Plugin.class.isAssignableFrom(clazz)) {
            logger_.error(className + " is not a plug-in.");
            return null;
        }
        Plugin plugin;
        try {
            plugin = (Plugin) createInstance(clazz);
        }
        catch (Throwable t) {
            logger_.error("Could not create plug-in " + className, t);
            return null;
        }
        synchronized (this) {
            plugins.put(className, plugin);
            uninitialized.add(plugin);
        }
        logger_.info("Plug-in loaded: " + className);
        return plugin;
    }

    /**
     * A plug-in that is a singleton (a static getInstance()) is used through it, so that the
     * program and the plug-in manager share the one instance; any other is made with its
     * no-argument constructor.
     */
    private static Object createInstance(Class<?> clazz) throws Exception {
        try {
            Method method = clazz.getMethod("getInstance");
            if (Modifier.isStatic(method.getModifiers()) && clazz.isAssignableFrom(method.getReturnType())) {
                return method.invoke(null);
            }
        }
        catch (NoSuchMethodException e) {
            // not a singleton
        }
        return clazz.getDeclaredConstructor().newInstance();
    }

    private static String readPluginClass(File descriptor) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            Document document = reader.read(descriptor);
            Element root = document.getRootElement();
            return root.elementTextTrim("class");
        }
        catch (Exception e) {
            logger_.error("Could not read " + descriptor, e);
            return null;
        }
    }

    /**
     * The class loader the installed plug-ins' jars are added to.
     */
    private static class PluginClassLoader extends URLClassLoader {

        PluginClassLoader(ClassLoader parent) {
            super(new URL[0], parent);
        }

        @Override
        protected void addURL(URL url) {
            for (URL known : getURLs()) {
                if (known.equals(url)) {
                    return;
                }
            }
            super.addURL(url);
        }
    }
}
