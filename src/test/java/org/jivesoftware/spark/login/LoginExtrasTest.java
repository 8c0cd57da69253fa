package org.jivesoftware.spark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.jivesoftware.AccountCreationWizard;
import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.SystemMenuIcon;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.UserSelecter;
import org.jivesoftware.spark.ui.group.UserAuthIQ;
import org.jivesoftware.spark.ui.lanch.LogoutPanel;
import org.jivesoftware.spark.ui.lanch.RetryPanel;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.buttons.ArrowButton;
import org.jivesoftware.ui.components.panes.StatusPanel;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The login form's other jobs: creating an account (XEP-0077), the retry card when the server
 * can't be reached, the lock screen of the system menu, and a remembered password that logs in
 * by itself at the next start, which ends through the system menu's Exit.
 * <p/>
 * The program of this JVM serves the first three, in this order (the last one logs in); the
 * next-start job runs the program twice in JVMs of its own ({@link #main(String[])}).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginExtrasTest {

    private static MainWindow window;

    /** The output of the last {@link #run(String, String, File)}. */
    private static String lastOutput;

    @BeforeClass
    public static void startProgram() throws Exception {
        window = ClientDriver.start();
    }

    @Test
    public void a_createAccountFromTheLoginForm() throws Exception {
        final String user = "n" + System.nanoTime() % 100000000L;
        ClientDriver.onEdt(() -> click(button(window, Res.getString("button.login.create.account"))));
        ClientDriver.waitFor("the account form", () -> wizard() != null);
        ClientDriver.onEdt(() -> {
            AccountCreationWizard wizard = wizard();
            List<JPasswordField> passwords = ClientDriver.findAll(wizard, JPasswordField.class, f -> true);
            ClientDriver.find(wizard, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            passwords.get(0).setText("secret1");
            passwords.get(1).setText("secret2");
            button(wizard, Res.getString("create")).doClick();
            return null;
        });
        // Passwords that differ are refused before anything is sent.
        ClientDriver.waitFor("the mismatch told", () -> message(Res.getString("message.passwords.no.match")) != null);
        ClientDriver.onEdt(() -> {
            close(message(Res.getString("message.passwords.no.match")));
            ClientDriver.findAll(wizard(), JPasswordField.class, f -> true).get(1).setText("secret1");
            button(wizard(), Res.getString("create")).doClick();
            return null;
        });
        ClientDriver.waitFor("the account created", () -> message(Res.getString("message.account.create.success")) != null);
        assertTrue(ClientDriver.onEdt(() -> wizard() == null));
        // The server holds the account, and the login form has it filled in.
        XMPPConnection check = ClientDriver.connect();
        check.login(user, "secret1", "check");
        check.disconnect();
        assertEquals(user, ClientDriver.onEdt(() -> accountField().getText()));
        ClientDriver.onEdt(() -> close(message(Res.getString("message.account.create.success"))));

        // The same name again is refused as taken.
        ClientDriver.onEdt(() -> click(button(window, Res.getString("button.login.create.account"))));
        ClientDriver.waitFor("the account form", () -> wizard() != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(wizard(), JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            for (JPasswordField f : ClientDriver.findAll(wizard(), JPasswordField.class, f -> true)) {
                f.setText("other1");
            }
            button(wizard(), Res.getString("create")).doClick();
            return null;
        });
        ClientDriver.waitFor("the taken name told", () -> message(Res.getString("message.account.exists")) != null);
        ClientDriver.onEdt(() -> {
            close(message(Res.getString("message.account.exists")));
            wizard().dispose();
            return null;
        });
    }

    @Test
    public void b_unreachableServerShowsTheRetryCardAndTryAgainLogsIn() throws Exception {
        String user = ClientDriver.newAccount();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The connection settings send the login through an HTTP proxy that isn't there.
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        pref.setUseProxy("http");
        pref.setAddrssNote("localhost");
        pref.setProxyPort(closedPort);
        SettingsManager.saveSettings();

        ClientDriver.typeLogin(user, ClientDriver.password(user));
        ClientDriver.waitFor("the retry card", () -> retryPanel() != null);
        assertFalse(window.isLoginOK());

        // Back to the form and the same again: the form comes back, not another card.
        ClientDriver.onEdt(() -> click(button(retryPanel(), Res.getString("cancel"))));
        ClientDriver.waitFor("the login form", () -> retryPanel() == null && loginButtonShowing());
        ClientDriver.typeLogin(user, ClientDriver.password(user));
        ClientDriver.waitFor("the retry card again", () -> retryPanel() != null);

        // Without the proxy, "try again" repeats the login and it gets through.
        pref.setUseProxy("agent");
        SettingsManager.saveSettings();
        ClientDriver.onEdt(() -> click(button(retryPanel(), Res.getString("button.login.retry"))));
        ClientDriver.waitFor("login", () -> window.isLoginOK());
        assertEquals(user, SparkManager.getSessionManager().getUsername());
    }

    @Test
    public void c_lockScreenOfTheSystemMenuAsksForThePassword() throws Exception {
        final String password = SparkManager.getSessionManager().getPassword();
        ClientDriver.onEdt(() -> click(systemMenuItem(Res.getString("system.menuitem.logout"))));
        ClientDriver.waitFor("the lock screen", () -> lockPanel() != null);
        assertTrue(window.isLocked());
        assertEquals(Presence.Mode.away, SparkManager.getSessionManager().getPresence().getMode());

        // The lock button opens the password card.
        ClientDriver.onEdt(() -> {
            ClientDriver.find(lockPanel(), RolloverButton.class, b -> b.isShowing()).doClick();
            return null;
        });
        ClientDriver.waitFor("the password card", () -> button(lockPanel(), Res.getString("ok")) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(lockPanel(), JPasswordField.class, f -> true).setText("wrong");
            button(lockPanel(), Res.getString("ok")).doClick();
            return null;
        });
        assertTrue(window.isLocked());
        assertTrue(ClientDriver.onEdt(() -> lockPanel() != null));

        ClientDriver.onEdt(() -> {
            ClientDriver.find(lockPanel(), JPasswordField.class, f -> true).setText(password);
            button(lockPanel(), Res.getString("ok")).doClick();
            return null;
        });
        ClientDriver.waitFor("the main card back", () -> lockPanel() == null);
        assertFalse(window.isLocked());
        assertTrue(SparkManager.getSessionManager().getPresence().getMode() != Presence.Mode.away);
    }

    @Test
    public void d_rememberedPasswordLogsInByItselfAtTheNextStartAndExitEndsTheProgram() throws Exception {
        String user = ClientDriver.newAccount();
        File home = Files.createTempDirectory("yy-next-start").toFile();

        // The account's own other resource sees the program come and go.
        final List<String> seen = new ArrayList<String>();
        XMPPConnection other = ClientDriver.loginOther(user);
        other.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                if (packet.getFrom() != null && packet.getFrom().endsWith("/YY")) {
                    synchronized (seen) {
                        seen.add(((Presence) packet).getType().toString());
                    }
                }
            }
        }, new PacketTypeFilter(Presence.class));
        try {
            assertEquals("first start", 0, run("first", user, home));
            assertEquals("next start", 0, run("next", user, home));
            assertTrue("Exit asked before deleting the history", lastOutput.contains("ASKED"));
            assertFalse("the history deleted", Files.walk(home.toPath()).anyMatch(p -> p.endsWith("transcripts")));
            ClientDriver.waitFor("both runs online and offline", () -> {
                synchronized (seen) {
                    return seen.size() >= 4;
                }
            });
            synchronized (seen) {
                assertEquals("[available, unavailable, available, unavailable]", seen.subList(0, 4).toString());
            }
        }
        finally {
            other.disconnect();
        }
    }

    /**
     * Runs the program in a JVM of its own with the given home folder ({@link #main(String[])}).
     *
     * @return the exit code.
     */
    private static int run(String mode, String user, File home) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File log = File.createTempFile("yy-" + mode, ".log");
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "-cp", classPath,
                LoginExtrasTest.class.getName(), mode, user, home.getPath());
        builder.redirectErrorStream(true).redirectOutput(log);
        Process process = builder.start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError(mode + " start did not end; its output is in " + log);
        }
        lastOutput = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        if (process.exitValue() != 0) {
            System.err.println(lastOutput);
        }
        return process.exitValue();
    }

    /**
     * A program run of the next-start job: <code>first USER HOME</code> logs in through the form
     * with "remember password" and "log in automatically" ticked; <code>next USER HOME</code>
     * types nothing and waits for the login, and is set to delete the history on exit, asking
     * first (it prints ASKED when asked). Both end through the system menu's Exit; any failure
     * ends the JVM with 2. <code>company USER HOME</code> logs in through the form and prints the
     * session's profile type as soon as the login is done. <code>status USER HOME</code> chooses a
     * custom message under "away" on the login form's status button, logs in and prints the
     * session's presence mode; <code>accounts USER HOME</code> opens the login form's list of
     * remembered accounts and prints the texts it shows.
     */
    public static void main(String[] args) {
        try {
            String mode = args[0];
            String user = args[1];
            ClientDriver.password(user); // ClientDriver picks a home folder of its own first
            System.setProperty("user.home", args[2]);
            System.setProperty("java.util.prefs.userRoot", args[2]);
            if ("company".equals(mode)) {
                ClientDriver.startAndLogin(user);
                System.out.println("PROFILE TYPE " + SparkManager.getSessionManager().getProfileType());
                System.exit(0);
            }
            if ("status".equals(mode)) {
                // A custom message under "away", in the folder the login form reads before a login.
                Files.write(new File(SparkManager.getUserDirectory(), "custom_messages.xml").toPath(),
                        ("<custom-items><item><type>" + Res.getString("status.leave")
                                + "</type><status>In a meeting</status><priority>2</priority></item></custom-items>")
                                .getBytes("UTF-8"));
                MainWindow form = ClientDriver.start();
                ArrowButton status = ClientDriver.onEdt(() -> ClientDriver.find(
                        ClientDriver.find(form, StatusPanel.class, p -> p.isShowing()), ArrowButton.class, b -> true));
                ClientDriver.onEdt(() -> {
                    status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                            0, 5, 5, 1, false, MouseEvent.BUTTON1));
                    return null;
                });
                ClientDriver.waitFor("the status menu", () -> ClientDriver.findMenuItem("In a meeting") != null);
                ClientDriver.onEdt(() -> {
                    JMenuItem item = ClientDriver.findMenuItem("In a meeting");
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    return click(item);
                });
                String shown = Res.getString("status.leave") + " - In a meeting";
                ClientDriver.waitFor("the status button to show " + shown, () -> shown.equals(status.getText()));
                ClientDriver.typeLogin(user, ClientDriver.password(user));
                ClientDriver.waitFor("login", () -> form.isLoginOK());
                System.out.println("PRESENCE " + SparkManager.getSessionManager().getPresence().getMode());
                System.exit(0);
            }
            if ("accounts".equals(mode)) {
                MainWindow form = ClientDriver.start();
                ClientDriver.onEdt(() -> click(ClientDriver.find(form, LoginPanel.class, p -> p.isShowing())
                        .getLoginPanel().getUsernameField().getDownOption()));
                ClientDriver.waitFor("the remembered accounts",
                        () -> ClientDriver.findInWindows(UserSelecter.class, s -> s.isShowing()) != null);
                List<String> texts = ClientDriver.onEdt(() -> {
                    List<String> list = new ArrayList<String>();
                    for (JLabel label : ClientDriver.findAll(ClientDriver.findInWindows(UserSelecter.class,
                            s -> s.isShowing()), JLabel.class, l -> l.getText() != null && !l.getText().isEmpty())) {
                        list.add(label.getText());
                    }
                    return list;
                });
                System.out.println("ACCOUNTS " + texts);
                System.exit(0);
            }
            final MainWindow window;
            if ("first".equals(mode)) {
                window = ClientDriver.start();
                ClientDriver.onEdt(() -> {
                    for (String box : new String[] {"checkbox.login.save.password", "checkbox.login.auto"}) {
                        JCheckBox check = ClientDriver.find(window, JCheckBox.class,
                                b -> b.isShowing() && Res.getString(box).equals(b.getText()));
                        if (!check.isSelected()) {
                            check.doClick();
                        }
                    }
                    return null;
                });
                ClientDriver.typeLogin(user, ClientDriver.password(user));
            } else {
                org.jivesoftware.spark.patch.Starter.main(new String[0]);
                window = MainWindow.getInstance();
            }
            ClientDriver.waitFor("login", () -> window.isLoginOK());
            if (!user.equals(SparkManager.getSessionManager().getUsername())) {
                throw new AssertionError("logged in as " + SparkManager.getSessionManager().getUsername());
            }
            if (!"first".equals(mode)) {
                // Set to delete the history on exit, asking first; there is a transcript.
                LocalPreferences pref = SettingsManager.getLocalPreferences();
                pref.setDeleteHistoryEnabled(true);
                pref.setDeleteHistoryInquery(true);
                pref.setDeleteHistoryOnExit(false);
                File transcripts = new File(SparkManager.getUserDirectory(), "transcripts");
                transcripts.mkdirs();
                Files.write(new File(transcripts, "friend@localhost.xml").toPath(), "<transcript/>".getBytes("UTF-8"));
            }
            ClientDriver.onEdt(() -> click(systemMenuItem(Res.getString("system.menuitem.exit"))));
            if (!"first".equals(mode)) {
                String question = Res.getString("message.delete.history.on.exit");
                ClientDriver.waitFor("the question", () -> message(question) != null);
                System.out.println("ASKED");
                ClientDriver.onEdt(() -> click(button(message(question), Res.getString("ok"))));
            }
            Thread.sleep(30000);
            throw new AssertionError("Exit did not end the program");
        }
        catch (Throwable e) {
            e.printStackTrace();
            System.exit(2);
        }
    }

    /** Opens the system menu of the workspace and returns its item. */
    private static JMenuItem systemMenuItem(String text) {
        SystemMenuIcon icon = ClientDriver.find(MainWindow.getInstance(), SystemMenuIcon.class, b -> b.isShowing());
        if (!icon.isSelected()) {
            icon.doClick();
        }
        JMenuItem item = null;
        for (Window w : Window.getWindows()) {
            item = item != null ? item : ClientDriver.find(w, JMenuItem.class, i -> text.equals(i.getText()));
        }
        assertNotNull("menu item " + text, item);
        return item;
    }

    private static AbstractButton button(java.awt.Component root, String text) {
        return ClientDriver.find(root, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText()));
    }

    private static AccountCreationWizard wizard() {
        for (Window w : Window.getWindows()) {
            if (w instanceof AccountCreationWizard && w.isShowing()) {
                return (AccountCreationWizard) w;
            }
        }
        return null;
    }

    /** The showing message window that tells the text, or null. */
    private static Window message(String text) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && ClientDriver.find(w, JTextArea.class, a -> text.equals(a.getText())) != null) {
                return w;
            }
        }
        return null;
    }

    private static Object click(AbstractButton b) {
        b.doClick();
        return null;
    }

    private static Object close(Window w) {
        w.dispose();
        return null;
    }

    private static JTextField accountField() {
        return ClientDriver.find(window, JTextField.class,
                f -> !(f instanceof JPasswordField) && f.isShowing() && f.isEditable());
    }

    private static boolean loginButtonShowing() {
        AbstractButton b = button(window, Res.getString("button.login"));
        return b != null && b.isEnabled();
    }

    private static RetryPanel retryPanel() {
        return ClientDriver.find(window, RetryPanel.class, p -> p.isShowing());
    }

    private static LogoutPanel lockPanel() {
        return ClientDriver.find(window, LogoutPanel.class, p -> p.isShowing());
    }

    /** F12 in the main window shows Smack's debugger with a tab of this session's traffic. */
    @Test
    public void e_f12ShowsTheDebuggerWithThisSession() throws Exception {
        final String session = SparkManager.getConnection().getUser();
        ClientDriver.onEdt(() -> {
            java.awt.Component workspace = SparkManager.getWorkspace();
            workspace.dispatchEvent(new KeyEvent(workspace, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        ClientDriver.waitFor("the debugger window", () -> debuggerWindow() != null);
        assertTrue(ClientDriver.onEdt(() -> {
            JTabbedPane tabs = ClientDriver.find(debuggerWindow(), JTabbedPane.class, t -> true);
            return tabs.indexOfTab(session) >= 0;
        }));
        ClientDriver.onEdt(() -> {
            debuggerWindow().setVisible(false);
            return null;
        });
    }

    /**
     * A contact sees the user online again after the connection drops and Smack reconnects, with
     * the presence the user had.
     */
    @Test
    public void f_contactSeesThePresenceAgainAfterAReconnect() throws Exception {
        final String user = SparkManager.getSessionManager().getUsername();
        final String resource = SparkManager.getConnection().getUser();
        final Presence.Mode mode = mode(SparkManager.getSessionManager().getPresence());
        String friend = ClientDriver.newAccount();
        XMPPConnection friendConnection = ClientDriver.loginOther(friend);
        // The user's other resource accepts the friend's subscription (Smack's default).
        XMPPConnection other = ClientDriver.loginOther(user);
        try {
            friendConnection.getRoster().createEntry(ClientDriver.jid(user), user, null);
            ClientDriver.waitFor("the friend to see the user online",
                    () -> friendConnection.getRoster().getPresenceResource(resource).isAvailable());
            other.disconnect();

            // The connection drops as on a network failure.
            Field field = XMPPConnection.class.getDeclaredField("socket");
            field.setAccessible(true);
            ((Socket) field.get(SparkManager.getConnection())).close();
            ClientDriver.waitFor("the friend to see the user gone",
                    () -> !friendConnection.getRoster().getPresenceResource(resource).isAvailable());

            // Smack waits 5 to 15 seconds before it reconnects.
            ClientDriver.waitFor("the reconnect", () -> SparkManager.getConnection().isAuthenticated());
            ClientDriver.waitFor("the friend to see the user online again",
                    () -> friendConnection.getRoster().getPresenceResource(resource).isAvailable());
            assertEquals(mode, mode(friendConnection.getRoster().getPresenceResource(resource)));
        }
        finally {
            other.disconnect();
            friendConnection.disconnect();
        }
    }

    /** The account type the server keeps for a company account is the session's right after login. */
    @Test
    public void g_companyAccountTypeIsKnownStraightAfterLogin() throws Exception {
        String user = ClientDriver.newAccount();
        XMPPConnection other = ClientDriver.loginOther(user);
        try {
            UserAuthIQ set = new UserAuthIQ();
            set.setType(IQ.Type.SET);
            set.setTo(ClientDriver.DOMAIN);
            set.setCardtype(5);
            PacketCollector collector = other.createPacketCollector(new PacketIDFilter(set.getPacketID()));
            other.sendPacket(set);
            IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            collector.cancel();
            assertEquals(IQ.Type.RESULT, reply.getType());
        }
        finally {
            other.disconnect();
        }
        assertEquals(0, run("company", user, Files.createTempDirectory("yy-company").toFile()));
        assertTrue(lastOutput, lastOutput.contains("PROFILE TYPE 5"));
    }

    /** The presence's mode; none is available. */
    private static Presence.Mode mode(Presence presence) {
        return presence.getMode() == null ? Presence.Mode.available : presence.getMode();
    }

    /** Smack's debugger window, when it shows. */
    private static JFrame debuggerWindow() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith("Smack Debug Window")) {
                return (JFrame) w;
            }
        }
        return null;
    }

    /**
     * A custom message chosen under "away" on the login form's status button shows on the button,
     * and the login goes away.
     */
    @Test
    public void h_customMessageOfTheLoginFormsStatusButtonIsTheLoginPresence() throws Exception {
        String user = ClientDriver.newAccount();
        assertEquals("status start", 0, run("status", user, Files.createTempDirectory("yy-status").toFile()));
        assertTrue(lastOutput, lastOutput.contains("PRESENCE " + Presence.Mode.away));
    }

    /**
     * The nickname of the account's card, remembered at login, is what the login form's list of
     * remembered accounts shows at the next start, whole even with a ';' in it.
     */
    @Test
    public void i_rememberedAccountsShowTheWholeNicknameOfTheCard() throws Exception {
        String user = ClientDriver.newAccount();
        XMPPConnection other = ClientDriver.loginOther(user);
        VCard card = new VCard();
        card.setNickName("Lee; Ann");
        card.save(other);
        other.disconnect();
        File home = Files.createTempDirectory("yy-accounts").toFile();
        assertEquals("login", 0, run("company", user, home));
        assertEquals("next start", 0, run("accounts", user, home));
        assertTrue(lastOutput, lastOutput.contains("ACCOUNTS [Lee; Ann, " + user + "]"));
    }
}
