/*
 * Runs the patcher's Starter window end to end and checks the working folder on disk afterward.
 * Before each test the waiting-patch folder under the home is wiped, and user.dir points to a
 * fresh temp folder seeded with version 1.0.0 and old.txt; after each test every Starter window is
 * disposed. The repair tests build an update.xml with manifest and fileUpdate, serve it through
 * LocalUpdateServer on port 8080, and click the window's buttons found by button. The version,
 * read and write helpers give the assertions their view of the files.
 */
package org.jivesoftware.spark.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.patch.resources.AppPatchRes;
import org.jivesoftware.sparkimpl.updater.server.LocalUpdateServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The patcher, as the program's start runs it: a downloaded patch waiting in ~/YY/bin/versions is
 * installed into the working folder before the program starts; repair mode downloads a version
 * from the update server (the local stand-in) and installs it; a download that fails installs
 * nothing. The working folder is a temporary one (user.dir), with its own config/config.properties.
 */
public class PatchTest {

    /**
     * The current test's temp working folder, also set as user.dir; version() reads its config
     * file.
     */
    private File work;

    /**
     * Where a waiting patch lives, under the home folder that ClientDriver chose.
     */
    private File versions;

    @Before
    public void workingFolder() throws Exception {
        ClientDriver.password(""); // ClientDriver picks the home folder first
        versions = new File(System.getProperty("user.home"), "YY/bin/versions");
        if (versions.exists()) {
            // Reverse order puts deeper paths before their parents, so each file and subfolder
            // goes before the folder that holds it, because File.delete refuses a folder that
            // still has entries.
            Files.walk(versions.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        work = Files.createTempDirectory("yy-work").toFile();
        // The patcher installs into user.dir, so the tests' files land in this scratch folder.
        System.setProperty("user.dir", work.getPath());
        // Version 1.0.0 is the starting point: a successful install must raise it to 1.0.1 and a
        // failed one must leave it unchanged.
        write(new File(work, "config/config.properties"), "version=1.0.0\n");
        // It exists only so that a DEL action can be checked by its absence afterward.
        write(new File(work, "old.txt"), "old");
    }

    @After
    public void closeWindows() throws Exception {
        ClientDriver.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Only patcher windows are closed; the main window is left as it is.
                if (w instanceof Starter) {
                    w.dispose();
                }
            }
            return null;
        });
    }

    @Test
    public void waitingPatchIsInstalledAtTheStartThenTheProgramStarts() throws Exception {
        // A waiting patch is a folder named after the version with the new files, plus
        // version.Properties, which gives the version and maps each path to ADD or DEL.
        write(new File(versions, "1.0.1/lib/new.txt"), "new 1");
        write(new File(versions, "version.Properties"), "versionID=1.0.1\nlib/new.txt=ADD\nold.txt=DEL\n");

        Starter.main(new String[0]);
        ClientDriver.waitFor("the patch installer", () -> button(AppPatchRes.getString("button.install")) != null);
        // The main window must still be hidden while the installer waits, which shows the patch
        // runs before the program starts.
        assertFalse(ClientDriver.onEdt(() -> MainWindow.getInstance().isShowing()));
        ClientDriver.onEdt(() -> click(button(AppPatchRes.getString("button.install"))));
        ClientDriver.waitFor("the install done", () -> button(AppPatchRes.getString("button.ok")) != null);

        assertEquals("new 1", read(new File(work, "lib/new.txt")));
        assertFalse(new File(work, "old.txt").exists());
        assertEquals("1.0.1", version());
        // After the install, the whole waiting-patch folder is gone, so the same patch can't be
        // installed at the next start.
        assertFalse(versions.exists());

        ClientDriver.onEdt(() -> click(button(AppPatchRes.getString("button.ok"))));
        ClientDriver.waitFor("the login form", () -> ClientDriver.find(MainWindow.getInstance(), AbstractButton.class,
                b -> b.isShowing() && Res.getString("button.login").equals(b.getText())) != null);
    }

    @Test
    public void repairDownloadsTheNextVersionAndInstallsIt() throws Exception {
        File served = Files.createTempDirectory("yy-served").toFile();
        write(new File(served, "files/1.0.1/lib/new.txt"), "new 2");
        write(new File(served, "update.xml"), manifest("1.0.1",
                fileUpdate("lib/new.txt", 5, "ADD", "http://localhost:8080/update/files/1.0.1/lib/new.txt")
                        + fileUpdate("old.txt", 0, "DEL", "")));
        LocalUpdateServer server = startServer(served);
        try {
            // The argument "true" puts the start into repair mode instead of a normal start.
            Starter.main(new String[] {"true"});
            ClientDriver.waitFor("the repair window", () -> button(AppPatchRes.getString("button.fix")) != null);
            ClientDriver.onEdt(() -> click(button(AppPatchRes.getString("button.fix"))));
            ClientDriver.waitFor("the install done", () -> button(AppPatchRes.getString("button.ok")) != null);
        }
        finally {
            server.stop();
        }
        assertEquals("new 2", read(new File(work, "lib/new.txt")));
        assertFalse(new File(work, "old.txt").exists());
        assertEquals("1.0.1", version());
        assertFalse(versions.exists());
    }

    @Test
    public void failedDownloadInstallsNothingAndARepairOfTheRightManifestSucceeds() throws Exception {
        File served = Files.createTempDirectory("yy-served").toFile();
        write(new File(served, "files/1.0.1/a.txt"), "a");
        write(new File(served, "update.xml"), manifest("1.0.1",
                fileUpdate("a.txt", 1, "ADD", "http://localhost:8080/update/files/1.0.1/a.txt")
                        + fileUpdate("b.txt", 1, "ADD", "http://localhost:8080/update/files/1.0.1/missing.txt")));
        LocalUpdateServer server = startServer(served);
        try {
            Starter.main(new String[] {"true"});
            ClientDriver.waitFor("the repair window", () -> button(AppPatchRes.getString("button.fix")) != null);
            ClientDriver.onEdt(() -> click(button(AppPatchRes.getString("button.fix"))));
            String failed = AppPatchRes.getString("message.patch.download.failed");
            ClientDriver.waitFor("the failure told", () -> ClientDriver.findInWindows(JTextArea.class,
                    a -> a.getText().contains(failed)) != null);
            // a.txt downloads fine, yet it is absent too: one failed file installs none of the
            // set.
            assertFalse(new File(work, "a.txt").exists());
            assertEquals("1.0.0", version());
            assertFalse(new File(versions, "version.Properties").exists());
            // With no OK button, the window stays on the failure, and the same Fix button can be
            // clicked again below.
            assertTrue(ClientDriver.onEdt(() -> button(AppPatchRes.getString("button.ok")) == null));

            // The manifest is mended on the server; Repair in the same window now succeeds.
            write(new File(served, "files/1.0.1/b.txt"), "b");
            write(new File(served, "update.xml"), manifest("1.0.1",
                    fileUpdate("a.txt", 1, "ADD", "http://localhost:8080/update/files/1.0.1/a.txt")
                            + fileUpdate("b.txt", 1, "ADD", "http://localhost:8080/update/files/1.0.1/b.txt")));
            ClientDriver.onEdt(() -> click(button(AppPatchRes.getString("button.fix"))));
            ClientDriver.waitFor("the install done", () -> button(AppPatchRes.getString("button.ok")) != null);
        }
        finally {
            server.stop();
        }
        assertEquals("b", read(new File(work, "b.txt")));
        assertEquals("1.0.1", version());
    }

    /**
     * Counts is fixed at 2, which matches every caller here passing exactly two FileUpdate
     * entries.
     */
    private static String manifest(String version, String files) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Versions><Version ID=\"" + version + "\">"
                + "<Logs Size=\"1\"><Log>Fixes</Log></Logs><Features Numbers=\"1\"><Feature>More</Feature></Features>"
                + "<ChangeFiles Counts=\"2\">" + files + "</ChangeFiles></Version></Versions>";
    }

    /**
     * The size is the file's length in bytes: "new 2" is 5, "a" and "b" are 1 each, and a DEL
     * entry gives 0.
     */
    private static String fileUpdate(String file, int size, String action, String url) {
        return "<FileUpdate><File>" + file + "</File><Size>" + size + "</Size><Action>" + action
                + "</Action><Url>" + url + "</Url></FileUpdate>";
    }

    /** The showing button of a patcher window with the text. */
    private static AbstractButton button(String text) {
        // Only showing Starter windows are searched, and the first match wins. It returns null
        // while the window isn't up yet, which the waitFor polls depend on.
        for (Window w : Window.getWindows()) {
            if (w instanceof Starter && w.isShowing()) {
                AbstractButton b = ClientDriver.find(w, AbstractButton.class, x -> x.isShowing() && text.equals(x.getText()));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Returning null lets a click be the body of an onEdt lambda, which must yield a value.
     */
    private static Object click(AbstractButton b) {
        b.doClick();
        return null;
    }

    /**
     * The file is read fresh on each call, so the result reflects what the patcher last wrote.
     */
    private String version() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(work, "config/config.properties"))) {
            p.load(in);
        }
        return p.getProperty("version");
    }

    private static void write(File file, String text) throws Exception {
        // Creates nested parents such as config or files/1.0.1/lib that don't exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The update server on its port; waits while another program of this machine holds the port. */
    private static LocalUpdateServer startServer(File folder) throws Exception {
        // The deadline is 120 seconds; with a 500 ms pause between attempts, that allows roughly
        // 240 tries before the BindException is rethrown.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                // Both construction and start sit inside the try, so a bind failure at either step
                // is retried; any other exception leaves at once.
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
}
