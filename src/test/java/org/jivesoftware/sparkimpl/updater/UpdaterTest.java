/*
 * Tests the client's update check from start to finish. Class setup starts a LocalUpdateServer on
 * port 8080 over a temporary folder and logs the client in with a new account. Each test writes
 * update.xml into that folder with serve, starts a check from the system menu or from the
 * preferences' update page, waits for the window whose text area holds the expected message, and
 * closes it with the named button. All tests share one server, which is stopped once after them,
 * so each serve call replaces the file the next check reads.
 */
package org.jivesoftware.sparkimpl.updater;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.SystemMenuIcon;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.preference.PreferenceDialog;
import org.jivesoftware.sparkimpl.updater.server.LocalUpdateServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client updater's check from the system menu, against the update server (the local
 * stand-in): a newer version than the running one (config/config.properties, 1.0.0) is offered to
 * the user; the running version itself is not. (The download that may follow runs on Windows
 * only; elsewhere the user is sent to the product's home page.)
 */
public class UpdaterTest {

    /**
     * The folder the update server serves; serve writes update.xml here.
     */
    private static File served;

    private static LocalUpdateServer server;

    @BeforeClass
    public static void startAndLogin() throws Exception {
        served = Files.createTempDirectory("yy-served").toFile();
        server = startServer(served);
        ClientDriver.startAndLogin(ClientDriver.newAccount());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // 1.0.1 is above the running 1.0.0, so the new-version message with a cancel button is
        // expected.
        serve("1.0.1");
        checkAndExpect(Res.getString("message.new.spark.available"), Res.getString("cancel"));
    }

    @Test
    public void runningVersionIsTheLatest() throws Exception {
        // Equal to the running version, so the latest-version message with a close button is
        // expected.
        serve("1.0.0");
        checkAndExpect(Res.getString("tip.version.latest"), Res.getString("close"));
    }

    private static void serve(String version) throws Exception {
        // One Version entry whose ID is the given version, with one log line and one file change
        // whose URL uses the server's port 8080.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Versions><Version ID=\"" + version + "\">"
                + "<Logs Size=\"1\"><Log>Fixes</Log></Logs><ChangeFiles Counts=\"1\"><FileUpdate><File>a.txt</File>"
                + "<Size>1</Size><Action>ADD</Action><Url>http://localhost:8080/update/files/a.txt</Url></FileUpdate>"
                + "</ChangeFiles></Version></Versions>";
        // Overwrites any earlier file, so the latest serve call decides what the next check sees.
        Files.write(new File(served, "update.xml").toPath(), xml.getBytes("UTF-8"));
    }

    /** Chooses Update in the system menu, waits for the message and closes it with the button. */
    private static void checkAndExpect(String message, String buttonText) throws Exception {
        ClientDriver.onEdt(() -> {
            SystemMenuIcon icon = ClientDriver.find(MainWindow.getInstance(), SystemMenuIcon.class, b -> b.isShowing());
            // The menu icon is clicked only when it isn't already selected, so a second call
            // doesn't close the menu.
            if (!icon.isSelected()) {
                icon.doClick();
            }
            String system = Res.getString("system.menuitem.system");
            String update = Res.getString("system.menuitem.update");
            JMenu menu = ClientDriver.findInWindows(JMenu.class, m -> system.equals(m.getText()));
            // The System submenu has to be opened before its popup's Update item can be found and
            // clicked.
            menu.doClick();
            ClientDriver.find(menu.getPopupMenu(), JMenuItem.class, i -> update.equals(i.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the message " + message, () -> dialog(message) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(dialog(message), AbstractButton.class,
                    b -> b.isShowing() && buttonText.equals(b.getText())).doClick();
            return null;
        });
        // Waiting for the message to close keeps a leftover window from satisfying the next test's
        // wait.
        ClientDriver.waitFor("the message closed", () -> dialog(message) == null);
    }

    private static Window dialog(String message) {
        for (Window w : Window.getWindows()) {
            // A window counts only when one of its text areas holds exactly the message.
            if (w.isShowing() && ClientDriver.find(w, JTextArea.class, a -> message.equals(a.getText())) != null) {
                return w;
            }
        }
        return null;
    }

    /** The update server on its port; waits while another program of this machine holds the port. */
    private static LocalUpdateServer startServer(File folder) throws Exception {
        // Retries the bind every 500 ms for up to 120000 ms, two minutes; after that the
        // BindException is thrown on.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                LocalUpdateServer server = new LocalUpdateServer(folder, 8080);
                server.start();
                return server;
            }
            catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Test
    public void updateNowOnTheUpdatePageChecksForUpdates() throws Exception {
        serve("1.0.1");
        String message = Res.getString("message.new.spark.available");
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(AbstractButton.class, b -> b.isShowing()
                    && Res.getString("tooltip.settings.open").equals(b.getToolTipText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the preferences dialog", () -> SparkManager.getPreferenceManager().getPreferenceDialog() != null
                && SparkManager.getPreferenceManager().getPreferenceDialog().isShowing());
        PreferenceDialog preferences = SparkManager.getPreferenceManager().getPreferenceDialog();
        ClientDriver.onEdt(() -> {
            // setSelected(0, 5) selects the page that holds the online-update button.
            preferences.getPrefPanel().setSelected(0, 5);
            ClientDriver.find(preferences, AbstractButton.class, b -> b.isShowing()
                    && Res.getString("button.preference.softwareupdate.online").equals(b.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the message " + message, () -> dialog(message) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(dialog(message), AbstractButton.class,
                    b -> b.isShowing() && Res.getString("cancel").equals(b.getText())).doClick();
            // The message and the preferences dialog are both closed in one event-thread task.
            ClientDriver.find(preferences, AbstractButton.class,
                    b -> b.isShowing() && Res.getString("close").equals(b.getText())).doClick();
            return null;
        });
        ClientDriver.waitFor("the message closed", () -> dialog(message) == null);
    }
}
