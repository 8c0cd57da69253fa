package org.jivesoftware;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.patch.Starter;

/**
 * Drives the client in a test as a user does: starts it through {@link Starter}, types into the
 * login form and presses its buttons, and looks for what the screens show. Each test class runs
 * in a JVM of its own (see pom.xml) with a new home folder, against the local XMPP server that
 * run-tests.sh starts (server/prosody.sh).
 */
public final class ClientDriver {

    public static final String DOMAIN = "localhost";

    private static final Random RANDOM = new Random();

    static {
        try {
            File home = Files.createTempDirectory("yy-home").toFile();
            System.setProperty("user.home", home.getPath());
            System.setProperty("java.util.prefs.userRoot", home.getPath());
            // A machine busy with other tests answers slower than Smack's default 5 seconds.
            SmackConfiguration.setPacketReplyTimeout(20000);
        }
        catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private ClientDriver() {
    }

    /**
     * Registers a new account on the local server (XEP-0077); numeric, as the server's account
     * names are. Its password is the name followed by "pw".
     */
    public static String newAccount() throws XMPPException {
        String user = String.valueOf(1000000 + RANDOM.nextInt(8999999));
        XMPPConnection connection = connect();
        try {
            new AccountManager(connection).createAccount(user, password(user));
        }
        finally {
            connection.disconnect();
        }
        return user;
    }

    public static String password(String user) {
        return user + "pw";
    }

    public static String jid(String user) {
        return user + "@" + DOMAIN;
    }

    /** A plain Smack connection to the local server, for the other side of a conversation. */
    public static XMPPConnection connect() throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration(DOMAIN, 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(true);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        return connection;
    }

    /** Logs a plain Smack connection in as the given account. */
    public static XMPPConnection loginOther(String user) throws XMPPException {
        XMPPConnection connection = connect();
        connection.login(user, password(user), "other");
        return connection;
    }

    /** Starts the program as its start script does, and waits for the login form. */
    public static MainWindow start() throws Exception {
        Starter.main(new String[0]);
        waitFor("login form", () -> loginButton() != null);
        return MainWindow.getInstance();
    }

    /** Types the account into the login form and presses the login button. */
    public static void typeLogin(final String user, final String password) throws Exception {
        onEdt(() -> {
            JTextField name = find(MainWindow.getInstance(), JTextField.class,
                    f -> !(f instanceof JPasswordField) && f.isShowing() && f.isEditable());
            JPasswordField pw = find(MainWindow.getInstance(), JPasswordField.class, f -> f.isShowing());
            name.setText(user);
            pw.setText(password);
            loginButton().doClick();
            return null;
        });
    }

    /** Starts the program, logs the account in and waits until the main window's workspace shows. */
    public static MainWindow startAndLogin(String user) throws Exception {
        MainWindow window = start();
        typeLogin(user, password(user));
        waitFor("login", () -> window.isLoginOK());
        return window;
    }

    static AbstractButton loginButton() {
        return find(MainWindow.getInstance(), AbstractButton.class,
                b -> b.isShowing() && Res.getString("button.login").equals(b.getText()));
    }

    /** Waits up to 30 seconds for the condition, asking it on the event thread. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Boolean ok = onEdt(condition);
            if (ok != null && ok) {
                return;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            }
            catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** The first component of the type under the root (depth first) that the test accepts. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        List<T> all = findAll(root, type, test);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every component of the type under the root that the test accepts. */
    public static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        collect(root, type, test, found);
        return found;
    }

    /** The first component of the type in any showing window. */
    public static <T> T findInWindows(Class<T> type, Predicate<T> test) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                T found = find(window, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item with the text in a showing popup menu or in one of its submenus, or null. */
    public static JMenuItem findMenuItem(String text) {
        for (JPopupMenu popup : popups()) {
            JMenuItem found = findIn(popup, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<JPopupMenu> popups() {
        List<JPopupMenu> found = new ArrayList<JPopupMenu>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                found.addAll(findAll(w, JPopupMenu.class, m -> m.isShowing()));
            }
        }
        return found;
    }

    private static JMenuItem findIn(MenuElement e, String text) {
        if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
            return (JMenuItem) e;
        }
        for (MenuElement sub : e.getSubElements()) {
            JMenuItem found = findIn(sub, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, test, found);
            }
        }
    }
}
