package org.jivesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.updater.server.LocalUpdateServer;
import org.junit.Test;

/**
 * The login-info toaster: at the next start it shows the time and place of the login before and
 * the place of this one, which the IP service of the update server stand-in finds (loopback:
 * "Local"). The first login runs in a JVM of its own ({@link #main(String[])}) with this test's
 * home folder.
 */
public class LoginInfoTest {

    @Test
    public void theNextStartShowsTheLastLoginsTimeAndPlace() throws Exception {
        String user = ClientDriver.newAccount();
        LocalUpdateServer server = new LocalUpdateServer(Files.createTempDirectory("ip-server").toFile(), 8080);
        server.start();
        try {
            String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            File log = File.createTempFile("yy-first-login", ".log");
            Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "-cp", classPath,
                    LoginInfoTest.class.getName(), user, System.getProperty("user.home"))
                    .redirectErrorStream(true).redirectOutput(log).start();
            assertTrue("the first login ended", first.waitFor(120, TimeUnit.SECONDS));
            String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertEquals(output, 0, first.exitValue());
            int at = output.indexOf("TIME=") + 5;
            String firstTime = output.substring(at, output.indexOf('\n', at)).trim();

            ClientDriver.startAndLogin(user);
            ClientDriver.waitFor("the toaster", () -> toaster() != null);
            List<String> texts = ClientDriver.onEdt(() -> {
                List<String> list = new java.util.ArrayList<String>();
                for (JLabel label : ClientDriver.findAll(toaster(), JLabel.class, l -> l.getText() != null)) {
                    list.add(label.getText());
                }
                return list;
            });
            assertTrue(texts.toString(), texts.contains(Res.getString("label.last.login.location") + "Local"));
            assertTrue(texts.toString(), texts.contains(firstTime));
            assertTrue(texts.toString(), texts.contains(Res.getString("label.current.login.location") + "Local"));
        }
        finally {
            server.stop();
        }
    }

    private static LoginInfoWindow.InfoPanel toaster() {
        return ClientDriver.findInWindows(LoginInfoWindow.InfoPanel.class, p -> p.isShowing());
    }

    /**
     * The first login: <code>USER HOME</code> logs in through the form, waits for the toaster and
     * prints the login time (TIME=...); any failure ends the JVM with 2.
     */
    public static void main(String[] args) {
        try {
            ClientDriver.password(args[0]); // ClientDriver picks a home folder of its own first
            System.setProperty("user.home", args[1]);
            System.setProperty("java.util.prefs.userRoot", args[1]);
            ClientDriver.startAndLogin(args[0]);
            ClientDriver.waitFor("the toaster", () -> toaster() != null);
            System.out.println("TIME=" + SparkManager.getSessionManager().getLoginTime());
            System.exit(0);
        }
        catch (Throwable e) {
            e.printStackTrace();
            System.exit(2);
        }
    }
}
