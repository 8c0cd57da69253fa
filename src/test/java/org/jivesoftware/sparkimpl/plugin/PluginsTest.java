/*
 * Drives the logged-in client's plug-in handling end to end. A one-time setup writes a two-entry
 * catalogue and a freshly compiled demo jar into a temporary folder, starts the update server on
 * port 8080 over that folder, and then logs in. Each test acts through the app centre, the install
 * prompt or PluginHelper. ClientDriver runs Swing work on the event thread and polls until an
 * effect shows: the demo plug-in's system property, files under the plug-in directory, or a
 * label's text. Installs persist across tests in the one session, so tests that install the demo
 * remove it, and teardown cleans its folder.
 */
package org.jivesoftware.sparkimpl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.tools.ToolProvider;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.search.IPluginSetup;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.plugin.PublicPlugin;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.appBox.AppFrame;
import org.jivesoftware.sparkimpl.plugin.jabber.JabberBrowser;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginInstallPrompt;
import org.jivesoftware.sparkimpl.plugin.viewer.SparkPlugUI;
import org.jivesoftware.sparkimpl.updater.server.LocalUpdateServer;
import org.jivesoftware.ui.components.labels.NotificationLabel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plug-ins: the built-in ones start at login; the app centre lists the plug-in catalogue (served
 * by the local update server stand-in) and installs and removes a plug-in from it.
 */
public class PluginsTest {

    /** The plug-in of the catalogue; its class is only in the jar the server hands out. */
    private static final String DEMO_CLASS = "demo.DemoPlugin";

    /** The organisation's plug-in (UISuit.ORGNIZATION); the catalogue's jar for it is missing. */
    private static final String BIZ_CLASS = "org.jivesoftware.spark.ui.group.BizPlugin";

    /**
     * Started once for the whole class; it stays null if setup throws before it is built, which
     * teardown checks.
     */
    private static LocalUpdateServer server;

    /** The folder the server hands out. */
    private static File root;

    /**
     * Runs once before any test: catalogue files first, then the server, then the login.
     */
    @BeforeClass
    public static void startServerAndLogin() throws Exception {
        root = Files.createTempDirectory("plugin-server").toFile();
        // Only demo.jar is written, so the Biz Suite entry's missing.jar is never there and every
        // download of it fails.
        writeDemoJar(new File(root, "plugins/files/demo.jar"));
        // The Biz Suite description is escaped, so the XML carries the markup as plain text; the
        // install-prompt test later checks that Swing renders it as HTML.
        Files.write(new File(root, "plugins/plugins.xml").toPath(), ("<plugins>"
                + "<plugin><name>Demo</name><class>" + DEMO_CLASS + "</class><version>1.0</version>"
                + "<description>A demo</description>"
                + "<downloadURL>http://localhost:8080/plugins/files/demo.jar</downloadURL></plugin>"
                + "<plugin><name>Biz Suite</name><class>" + BIZ_CLASS + "</class><version>1.0</version>"
                + "<description>&lt;p&gt;Business tools&lt;/p&gt;</description>"
                + "<downloadURL>http://localhost:8080/plugins/files/missing.jar</downloadURL></plugin>"
                + "</plugins>").getBytes("UTF-8"));
        // Port 8080 has to match the host and port written into both downloadURLs above.
        server = new LocalUpdateServer(root, 8080);
        server.start();
        // Login comes last, once the catalogue and jar are already being served.
        ClientDriver.startAndLogin(ClientDriver.newAccount());
    }

    @AfterClass
    public static void stopServer() {
        // Null when setup failed before the server was created.
        if (server != null) {
            server.stop();
        }
        File dir = PluginManager.getInstance().getPluginDirectory();
        // The demo's installed folder is named after its class; removing it covers a test that
        // failed before uninstalling.
        PluginHelper.getInstance().cleanPluginDir(new File(dir, DEMO_CLASS));
        // list() returns null when the path is not a readable directory, and then nothing is
        // deleted; a non-empty directory is also kept.
        String[] left = dir.list();
        if (left != null && left.length == 0) {
            dir.delete();
        }
    }

    @Test
    public void builtInPluginsStartAtLogin() throws Exception {
        // Waits on P2PPlugin as the sign that login has reached the built-in plug-ins, then checks
        // the sound plug-in directly.
        ClientDriver.waitFor("the built-in plug-ins",
                () -> PluginManager.getInstance().isInstalled("org.jivesoftware.sparkimpl.plugin.p2p.P2PPlugin"));
        assertTrue(PluginManager.getInstance().isInstalled("org.jivesoftware.sparkimpl.plugin.sounds.SoundPlugin"));
        // The share browser is the plug-in the workspace hands out by class.
        assertTrue(SparkManager.getWorkspace().getPluginByClassName(JabberBrowser.class) instanceof JabberBrowser);
        // P2PPlugin.initialize bound Ctrl+F2 (open the share) on the contact list.
        ClientDriver.waitFor("Ctrl+F2 bound",
                () -> SparkManager.getWorkspace().getContactList().getActionMap().get("openShare") != null);
    }

    @Test
    public void appCentreInstallsAndRemovesACataloguePlugin() throws Exception {
        // Swing components are only touched on the event thread; the callable returns null because
        // onEdt expects a value.
        ClientDriver.onEdt(() -> {
            SparkManager.getWorkspace().getAppCenter().doClick();
            return null;
        });
        // The tile exists only after the app centre has loaded the catalogue, so this polls rather
        // than asserting straight away.
        ClientDriver.waitFor("the catalogue's app in the app centre", () -> demoTile() != null);
        assertFalse(PluginManager.getInstance().isInstalled(DEMO_CLASS));

        ClientDriver.onEdt(() -> {
            // Reveals the tile's operation buttons as hovering would. demoTile() searches the
            // windows again on each call rather than keeping a reference.
            demoTile().showOperationButton(true);
            demoTile().getInstallButton().doClick();
            return null;
        });
        // The demo's initialize sets this property to "started", so it proves the downloaded class
        // was loaded and run.
        ClientDriver.waitFor("the plug-in started", () -> "started".equals(System.getProperty(DEMO_CLASS)));
        assertTrue(PluginManager.getInstance().isInstalled(DEMO_CLASS));
        // The installed plug-in lives in a folder named after its class, holding the descriptor
        // and the downloaded jar.
        File dir = new File(PluginManager.getInstance().getPluginDirectory(), DEMO_CLASS);
        assertTrue(new File(dir, PluginManager.DESCRIPTOR).isFile());
        assertTrue(new File(dir, "demo.jar").isFile());

        ClientDriver.onEdt(() -> {
            demoTile().showOperationButton(true);
            // Uninstalling should call the plug-in's shutdown, which writes "stopped" into the
            // same property.
            demoTile().getUninstallButton().doClick();
            return null;
        });
        ClientDriver.waitFor("the plug-in removed", () -> !PluginManager.getInstance().isInstalled(DEMO_CLASS));
        assertEquals("stopped", System.getProperty(DEMO_CLASS));
        assertFalse(dir.exists());
    }

    @Test
    public void aPluginThatCannotBeDownloadedIsNotInstalled() throws Exception {
        // Built by hand rather than taken from the catalogue, so only the class and URL set below
        // matter to the download.
        PublicPlugin broken = PluginHelper.getInstance().createPlugin("Broken", "", null, null, null, false, false, false);
        broken.setPluginClass("demo.BrokenPlugin");
        // This jar is not in the server's folder, so the download fails.
        broken.setDownloadURL("http://localhost:8080/plugins/files/missing.jar");
        // The callback may arrive on another thread; a non-null value marks completion even when
        // the list is empty.
        final AtomicReference<List<PublicPlugin>> done = new AtomicReference<List<PublicPlugin>>();
        PluginHelper.getInstance().downloadPlugin(Collections.singletonList(broken), new IPluginSetup() {
            public void startSetup(String[] argv) {
            }

            public void finishSetup(List<PublicPlugin> selectedPlugins) {
                // Copied so the assertion sees the list as it was at the callback.
                done.set(new ArrayList<PublicPlugin>(selectedPlugins));
            }
        });
        ClientDriver.waitFor("the setup finished", () -> done.get() != null);
        // An empty list means the failed plug-in was not reported as set up.
        assertTrue(done.get().isEmpty());
        assertFalse(PluginManager.getInstance().isInstalled("demo.BrokenPlugin"));
        File dir = PluginManager.getInstance().getPluginDirectory();
        // Neither the plug-in's folder nor a partial ".part" download may be left behind.
        assertFalse(new File(dir, "Broken").exists());
        assertFalse(new File(dir, "Broken.part").exists());
    }

    @Test
    public void aFailedUpdateKeepsTheInstalledPlugin() throws Exception {
        // An older version of the catalogue's plug-in is installed.
        PublicPlugin demo = null;
        // If several entries carried the demo class the last one would win; if none did, demo
        // stays null and the next step throws.
        for (PublicPlugin p : PluginHelper.getInstance().handleRetrievePluginList()) {
            if (DEMO_CLASS.equals(p.getPluginClass())) {
                demo = p;
            }
        }
        // Lowering the version to 0.9 makes the installed copy older than the catalogue's 1.0, so
        // doUpdate sees an update to fetch.
        demo.setVersion("0.9");
        // Passing null means no setup callback is given; the test watches the property instead.
        PluginHelper.getInstance().downloadPlugin(Collections.singletonList(demo), null);
        ClientDriver.waitFor("the plug-in started", () -> "started".equals(System.getProperty(DEMO_CLASS)));
        File jar = new File(root, "plugins/files/demo.jar");
        File away = new File(root, "plugins/files/demo.jar.away");
        try {
            // The catalogue offers version 1.0, whose jar cannot be downloaded now.
            assertTrue(jar.renameTo(away));
            PluginHelper.getInstance().doUpdate();
            // Treats threads named after PluginHelper as the update's work and waits until none of
            // them is alive.
            ClientDriver.waitFor("the update done", () -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().startsWith(PluginHelper.class.getName())));
            assertTrue(PluginManager.getInstance().isInstalled(DEMO_CLASS));
            // The old jar is still there, so the failed update did not remove the working install.
            assertTrue(new File(demo.getPluginDir(), "demo.jar").isFile());
        }
        finally {
            // Restores the jar for the tests that follow and removes the 0.9 install even if an
            // assertion above failed.
            away.renameTo(jar);
            PluginHelper.getInstance().uninstall(demo);
        }
    }

    @Test
    public void appCentreTileReportsAFailedInstall() throws Exception {
        openAppCentre();
        ClientDriver.onEdt(() -> {
            tile("Biz Suite").showOperationButton(true);
            // Biz Suite's jar cannot be downloaded, so this install has to fail.
            tile("Biz Suite").getInstallButton().doClick();
            return null;
        });
        // Taken from the resource bundle so the check does not depend on the UI language.
        String failed = Res.getString("message.app.install.failed");
        // The main layer's first overlay component is read as the loading label; the failure
        // message replaces its text.
        JLabel loading = ClientDriver.onEdt(() -> (JLabel) AppCenter.getInstance().getMainLayer().getOverlayComponents()[0]);
        ClientDriver.waitFor("the failure in the app centre", () -> failed.equals(loading.getText()));
        // The same failure text must also reach the workspace's notification label.
        assertEquals(failed, ClientDriver.onEdt(() ->
                ((NotificationLabel) SparkManager.getWorkspace().getSearchUI().getMessage()).getMsgLabel().getText()));
    }

    @Test
    public void tileInstallButtonStaysUnderThePointer() throws Exception {
        openAppCentre();
        assertTrue(ClientDriver.onEdt(() -> {
            SparkPlugUI tile = tile("Biz Suite");
            JButton app = tile.getAppButton();
            // Puts the pointer on the app button at (1,1), which brings up the install button.
            app.dispatchEvent(new MouseEvent(app, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            // The layout pass that a tooltip showing in the window brings.
            tile.validate();
            JButton install = tile.getInstallButton();
            // The install button's centre in the app button's coordinates: the exit event below
            // then reports the pointer as sitting over the install button.
            Point p = SwingUtilities.convertPoint(install, install.getWidth() / 2, install.getHeight() / 2, app);
            app.dispatchEvent(new MouseEvent(app, MouseEvent.MOUSE_EXITED, 0, 0, p.x, p.y, 0, false));
            // Usable means the install button still shows at its preferred size, neither hidden
            // nor shrunk by leaving the app button.
            boolean usable = install.isShowing() && install.getSize().equals(install.getPreferredSize());
            // Hides the operation buttons again before returning, so the tile does not keep its
            // hover state.
            tile.showOperationButton(false);
            return usable;
        }));
    }

    private static void openAppCentre() throws Exception {
        ClientDriver.onEdt(() -> {
            SparkManager.getWorkspace().getAppCenter().doClick();
            return null;
        });
        // Waits for Biz Suite, the catalogue entry used by the tests that call this.
        ClientDriver.waitFor("the catalogue's apps in the app centre", () -> tile("Biz Suite") != null);
    }

    private static SparkPlugUI demoTile() {
        return tile("Demo");
    }

    private static SparkPlugUI tile(String name) {
        // Returns the first tile in any window whose plug-in has this name, or null when none
        // exists yet.
        return ClientDriver.findInWindows(SparkPlugUI.class, ui -> name.equals(ui.getPlugin().getName()));
    }

    /**
     * Compiles a small plug-in, which tells through a system property that it started and
     * stopped, into a jar of its own.
     */
    private static void writeDemoJar(File jar) throws Exception {
        File work = Files.createTempDirectory("demo-plugin").toFile();
        File source = new File(work, "demo/DemoPlugin.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), ("package demo;\n"
                + "public class DemoPlugin implements org.jivesoftware.spark.plugin.Plugin {\n"
                + "  public void initialize() { System.setProperty(\"" + DEMO_CLASS + "\", \"started\"); }\n"
                + "  public void shutdown() { System.setProperty(\"" + DEMO_CLASS + "\", \"stopped\"); }\n"
                + "  public boolean canShutDown() { return true; }\n"
                + "  public void uninstall() { }\n"
                + "  public void doEvent() { }\n"
                + "}\n").getBytes("UTF-8"));
        // Compiles against the test's own classpath so the Plugin interface resolves; a return
        // code of 0 means success.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", work.getPath(), source.getPath());
        assertEquals(0, rc);
        jar.getParentFile().mkdirs();
        // The jar holds only the compiled class, with no manifest.
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        try {
            out.putNextEntry(new JarEntry("demo/DemoPlugin.class"));
            out.write(Files.readAllBytes(new File(work, "demo/DemoPlugin.class").toPath()));
            out.closeEntry();
        }
        finally {
            // Closing in finally releases the file even if writing the entry fails.
            out.close();
        }
    }

    @Test
    public void appCentreShowsItsLoadingMessageOnlyWhileLoading() throws Exception {
        // Closing first makes the next click load the app centre again instead of reusing a loaded
        // one.
        closeAppCentre();
        JComponent loading = ClientDriver.onEdt(() -> AppCenter.getInstance().getMainLayer().getOverlayComponents()[0]);
        // The click and the visibility check run in one event-thread task, so the check sees the
        // state just after the click.
        assertTrue(ClientDriver.onEdt(() -> {
            SparkManager.getWorkspace().getAppCenter().doClick();
            return loading.isVisible();
        }));
        ClientDriver.waitFor("the loading message gone", () -> !loading.isVisible());
        // Once loading ends, the demo's tile must be visible in the app centre.
        assertTrue(ClientDriver.onEdt(() -> demoTile() != null && demoTile().isShowing()));
    }

    @Test
    public void installPromptShowsTheRequiredAppAsHtml() throws Exception {
        JLabel message = openInstallPrompt();
        // Swing renders the text as HTML: the markup does not show.
        assertNotNull(ClientDriver.onEdt(() -> message.getClientProperty(BasicHTML.propertyKey)));
        closeInstallPrompt();
    }

    @Test
    public void installPromptReportsAFailedDownload() throws Exception {
        openInstallPrompt();
        ClientDriver.onEdt(() -> {
            // Install in the prompt fetches Biz Suite, whose jar cannot be downloaded.
            promptButton(Res.getString("install")).doClick();
            return null;
        });
        ClientDriver.waitFor("the failure in the prompt", () -> ClientDriver.find(prompt(), JLabel.class,
                l -> Res.getString("message.app.install.failed").equals(l.getText())) != null);
        // The install button is still offered and no finish button appears, so the prompt stays in
        // its pre-install state.
        assertNotNull(ClientDriver.onEdt(() -> promptButton(Res.getString("install"))));
        assertNull(ClientDriver.onEdt(() -> promptButton(Res.getString("finish"))));
        assertFalse(PluginManager.getInstance().isInstalled(BIZ_CLASS));
        closeInstallPrompt();
    }

    /** Closes the app centre window as its close button does, so that the next opening loads it. */
    private static void closeAppCentre() throws Exception {
        ClientDriver.onEdt(() -> {
            // Null when the app centre is not open, and then there is nothing to close.
            IWindow open = WindowHelper.getInstance().lookupWindow(AppFrame.class.getName());
            if (open != null) {
                ((AppFrame) open).shutdown();
            }
            return null;
        });
        ClientDriver.waitFor("the app centre closed",
                () -> WindowHelper.getInstance().lookupWindow(AppFrame.class.getName()) == null);
    }

    /**
     * Opens the own profile as an organisation, whose plug-in is not installed, and waits for the
     * install prompt to name the plug-in.
     */
    private static JLabel openInstallPrompt() throws Exception {
        ClientDriver.onEdt(() -> {
            // Viewing the own profile as an organisation needs BIZ_CLASS, which is not installed,
            // so the client shows the install prompt.
            SparkManager.getVCardManager().showProfile(SparkManager.getMainWindow(), ContacterType.ORGNIZATION);
            return null;
        });
        // Polls until the prompt is showing and one of its labels names Biz Suite.
        ClientDriver.waitFor("the install prompt", () -> prompt() != null && ClientDriver.find(prompt(), JLabel.class,
                l -> l.getText() != null && l.getText().contains("Biz Suite")) != null);
        // The same search again on the event thread, this time returning the label.
        return ClientDriver.onEdt(() -> ClientDriver.find(prompt(), JLabel.class,
                l -> l.getText() != null && l.getText().contains("Biz Suite")));
    }

    private static void closeInstallPrompt() throws Exception {
        ClientDriver.onEdt(() -> {
            promptButton(Res.getString("cancel")).doClick();
            return null;
        });
        // The prompt counts as closed once no PluginInstallPrompt window is showing.
        ClientDriver.waitFor("the prompt closed", () -> prompt() == null);
    }

    private static PluginInstallPrompt prompt() {
        // Returns the first showing install prompt, or null when none is open.
        for (Window w : Window.getWindows()) {
            if (w instanceof PluginInstallPrompt && w.isShowing()) {
                return (PluginInstallPrompt) w;
            }
        }
        return null;
    }

    private static AbstractButton promptButton(String text) {
        // Only showing buttons match, so hidden buttons with the same text are skipped; the result
        // is null when none matches.
        return ClientDriver.find(prompt(), AbstractButton.class, b -> b.isShowing() && text.equals(b.getText()));
    }
}
