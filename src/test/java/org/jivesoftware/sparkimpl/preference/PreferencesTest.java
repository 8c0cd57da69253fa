/*
 * Drives the preferences dialog end to end through its Swing components and checks each change
 * where it lands: the properties files on disk, the session manager, or the server through a
 * second XMPP connection. Each test opens the dialog with open(), selects a page by category and
 * index with showPage, and acts through buttons and radios found by their resource text. Every
 * touch of a component goes through ClientDriver.onEdt, and background work is awaited with
 * ClientDriver.waitFor. The static user and password are shared by all tests, and the password
 * tests reassign the password. closeDialog presses Close after each test so the next one starts
 * with the dialog shut.
 */
package org.jivesoftware.sparkimpl.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.property.XstUserPropertyIQ;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.group.UserAuthIQ;
import org.jivesoftware.sparkimpl.preference.OOlock.AutoLockSetPanel;
import org.jivesoftware.sparkimpl.preference.OOlock.OOlockHotKeyPanel;
import org.jivesoftware.sparkimpl.preference.account.AccountTypePreference;
import org.jivesoftware.sparkimpl.preference.conference.VedioConfPanel;
import org.jivesoftware.sparkimpl.preference.conference.VedioConfPreference;
import org.jivesoftware.sparkimpl.preference.fileTransform.SafeLevelPanel;
import org.jivesoftware.sparkimpl.preference.hotKey.HotKeyPanel;
import org.jivesoftware.sparkimpl.preference.hotKey.HotKeyPreference;
import org.jivesoftware.sparkimpl.preference.messageRecordSafe.MessageRecordEncryptPanel;
import org.jivesoftware.sparkimpl.preference.messageRecordSafe.MessageRecordSafePreference;
import org.jivesoftware.sparkimpl.preference.presence.PresencePreferencePanel;
import org.jivesoftware.sparkimpl.preference.privatcySet.PrivatcySetPreference;
import org.jivesoftware.sparkimpl.preference.privatcySet.PrivatcySetTable;
import org.jivesoftware.sparkimpl.preference.safeItem.PasswordSecurityPanel;
import org.jivesoftware.sparkimpl.preference.safeItem.SafeItemPreference;
import org.jivesoftware.sparkimpl.preference.safeItem.SafeItemPreferencePanel;
import org.jivesoftware.sparkimpl.preference.security.ChangePasswordDialog;
import org.jivesoftware.sparkimpl.preference.security.SecurityPanel;
import org.jivesoftware.sparkimpl.preference.statusConfirm.StatusConfirmPreference;
import org.jivesoftware.sparkimpl.preference.statusConfirm.StatusConfirmPreferencePanel;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preferences dialog, opened from the settings button of the main window: its pages and the
 * jumps between them, and changes that Apply / OK keep in local.settings, private.settings and on
 * the server (user properties, account type, password).
 */
public class PreferencesTest {

    /**
     * The account the client runs as, created once for the whole class by login.
     */
    private static String user;
    /**
     * Reassigned by the password-change tests, so tests that run after them, and
     * assertServerTakes, use the password the server now holds.
     */
    private static String password;

    @BeforeClass
    public static void login() throws Exception {
        // The client is started and logged in before any test, because open() needs the main
        // window's settings button.
        user = ClientDriver.newAccount();
        password = ClientDriver.password(user);
        ClientDriver.startAndLogin(user);
    }

    @After
    public void closeDialog() throws Exception {
        // onEdt runs the callable on the event dispatch thread and waits for it; the null return
        // only satisfies Callable.
        ClientDriver.onEdt(() -> {
            PreferenceDialog dialog = SparkManager.getPreferenceManager().getPreferenceDialog();
            // The dialog is null if no test opened it, and not showing if a test's OK already
            // closed it; button() only finds showing buttons, so Close is pressed only when the
            // dialog is up.
            if (dialog != null && dialog.isShowing()) {
                button(Res.getString("close")).doClick();
            }
            return null;
        });
    }

    @Test
    public void settingsButtonOpensEveryPageAndThePagesJumpToEachOther() throws Exception {
        PreferenceDialog dialog = open();
        // The predicate accepts every PreferenceUI, so this counts all of them in the dialog's
        // component tree, one per entry of the page list.
        assertEquals(27, (int) ClientDriver.onEdt(() -> ClientDriver.findAll(dialog, PreferenceUI.class, p -> true).size()));
        // The first page shows at once.
        assertTrue(ClientDriver.onEdt(() -> showing(org.jivesoftware.sparkimpl.preference.ui.UIOptionPanel.class)));

        // The lock page's buttons lead to the hot keys (0,1) and to the idle switch (2,0); the
        // file-transfer page's to the file safety level (3,0).
        showPage(3, 3, null);
        // click() searches only the page now showing, so the lock page must be selected first.
        click(OOlockHotKeyPanel.class, Res.getString("button.change.hotkey"));
        assertTrue(ClientDriver.onEdt(() -> showing(HotKeyPanel.class)));
        // The previous click switched to the hot key page, so the lock page is selected again
        // before its second button is pressed.
        showPage(3, 3, null);
        click(AutoLockSetPanel.class, Res.getString("button.auto.lock.set"));
        assertTrue(ClientDriver.onEdt(() -> showing(PresencePreferencePanel.class)));
        // A null page makes showPage skip waiting for a load worker.
        showPage(1, 1, null);
        click(SafeLevelPanel.class, Res.getString("button.SafeLevelPanel.button_"));
        assertTrue(ClientDriver.onEdt(() -> showing(SafeItemPreferencePanel.class)));
    }

    @Test
    public void applyKeepsTheSendKeyInLocalSettingsAndTheChatUsesIt() throws Exception {
        // Close keeps nothing.
        open();
        showPage(0, 1, HotKeyPreference.class);
        ClientDriver.onEdt(() -> {
            radio(Res.getString("radiobutton.preference.hotkey.ctrl.enter")).doClick();
            button(Res.getString("close")).doClick();
            return null;
        });
        // The settings still hold 0 after Close, so the Ctrl+Enter click was discarded.
        assertEquals(0, SettingsManager.getLocalPreferences().getChatMessageSendHotKey());

        open();
        showPage(0, 1, HotKeyPreference.class);
        // Reopened, the page shows the stored choice, Enter, which confirms nothing of the
        // discarded click survived.
        assertTrue(ClientDriver.onEdt(() -> radio(Res.getString("radiobutton.preference.hotkey.enter")).isSelected()));
        ClientDriver.onEdt(() -> {
            radio(Res.getString("radiobutton.preference.hotkey.ctrl.enter")).doClick();
            button(Res.getString("apply")).doClick();
            return null;
        });
        // stored() reads the file anew from disk, so this checks what Apply wrote, not only the
        // in-memory preferences.
        assertEquals("1", stored(SettingsManager.getSettingsFile()).getProperty("chatMessageSendHotKey"));
        // The session manager holds the same value, which is what the chat consults when sending.
        assertEquals(1, SparkManager.getSessionManager().getChatMessageSendHotKey());
        // Once applied, nothing is pending, so Apply stays disabled until the next change.
        assertFalse(ClientDriver.onEdt(() -> button(Res.getString("apply")).isEnabled()));
    }

    @Test
    public void historyPasswordIsKeptEncryptedInPrivateSettings() throws Exception {
        open();
        // Passing the preference class makes showPage wait until the page's load worker has
        // finished.
        showPage(3, 2, MessageRecordSafePreference.class);
        ClientDriver.onEdt(() -> {
            // The encryption box is found by its label text; the two password fields are then
            // taken in the component order findAll returns, the first for the password and the
            // second for its confirmation.
            ClientDriver.find(page(MessageRecordEncryptPanel.class), JCheckBox.class, b -> Res.getString(
                    "checkbox.MessageRecordEncryptPanel.messageEncryptCheckBox_").equals(b.getText())).doClick();
            passwords(MessageRecordEncryptPanel.class)[0].setText("history1");
            passwords(MessageRecordEncryptPanel.class)[1].setText("history2");
            return null;
        });
        // A confirmation that differs is refused and nothing is kept.
        pressExpectingError(Res.getString("ok"), Res.getString("message.passwords.no.match"));
        // The stored history password does not decrypt to history1, so the refused press kept
        // nothing.
        assertFalse("history1".equals(Encryptor.decrypt(
                PrivatePreferencesManager.getPrivatePreferences().getHistoryPassword())));

        ClientDriver.onEdt(() -> {
            // The confirmation now matches, so OK is accepted and closes the dialog.
            passwords(MessageRecordEncryptPanel.class)[1].setText("history1");
            button(Res.getString("ok")).doClick();
            return null;
        });
        assertFalse(ClientDriver.onEdt(() -> SparkManager.getPreferenceManager().getPreferenceDialog().isShowing()));
        // Read straight from the private settings file so the stored form is checked.
        String kept = stored(PrivatePreferencesManager.getPrivateSettingsFile()).getProperty("historyPassword");
        // The kept value is not the plain text, yet decrypts to it, so it is stored encrypted.
        assertFalse("history1".equals(kept));
        assertEquals("history1", Encryptor.decrypt(kept));
    }

    @Test
    public void privacyChoiceIsStoredOnTheServer() throws Exception {
        open();
        showPage(3, 4, PrivatcySetPreference.class);
        ClientDriver.onEdt(() -> {
            // As the visibility column's combo box sets it: the age only for the user.
            PrivatcySetTable table = page(PrivatcySetTable.class);
            // Every row is scanned; column 2 holds the property key and column 1 the visibility,
            // which is set through the model as the combo box editor would set it.
            for (int row = 0; row < table.getRowCount(); row++) {
                if ("age.visible".equals(table.getModel().getValueAt(row, 2))) {
                    table.getModel().setValueAt(Res.getString("combobox.selfvisible"), row, 1);
                }
            }
            button(Res.getString("ok")).doClick();
            return null;
        });
        // A second account asks the server for the user's properties, which proves the choice left
        // the client.
        XMPPConnection other = ClientDriver.loginOther(ClientDriver.newAccount());
        try {
            XstUserPropertyIQ get = new XstUserPropertyIQ();
            get.setType(IQ.Type.GET);
            get.setTo(ClientDriver.DOMAIN);
            get.setUser(user);
            Map<String, String> held = ((XstUserPropertyIQ) ask(other, get)).getProperties();
            // Only the age row was changed: age.visible is false while genda.visible, untouched,
            // stays true.
            assertEquals("false", held.get("age.visible"));
            assertEquals("true", held.get("genda.visible"));
        }
        finally {
            other.disconnect();
        }
    }

    @Test
    public void storedStatusConfirmChoiceOpensWithItsInputs() throws Exception {
        // The choice is stored before the page opens, so the page must read it during its load.
        SettingsManager.getLocalPreferences().setStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected(false);
        SettingsManager.getLocalPreferences().setStatusConfirmPreferencePanelneedAnswerRadioButtonSelected(true);
        try {
            open();
            showPage(3, 6, StatusConfirmPreference.class);
            assertTrue(ClientDriver.onEdt(() -> radio(Res.getString(
                    "radiobutton.StatusConfirmPreferencePanel.needAnswerRadioButton_")).isSelected()));
            // Beyond the radio, the page's text field must be enabled to match the loaded choice.
            assertTrue("the answer field is enabled", ClientDriver.onEdt(() -> ClientDriver.find(
                    page(StatusConfirmPreferencePanel.class), FocusableTextField.class, f -> true).isEnabled()));
        }
        finally {
            // The finally block restores the opposite values, so later tests find allowAnyBody
            // selected again.
            SettingsManager.getLocalPreferences().setStatusConfirmPreferencePanelneedAnswerRadioButtonSelected(false);
            SettingsManager.getLocalPreferences().setStatusConfirmPreferencePanelallowAnyBodyRadioButtonSelected(true);
        }
    }

    @Test
    public void accountTypeIsShownAndChangedOnTheServer() throws Exception {
        open();
        showPage(0, 6, AccountTypePreference.class);
        // None stored on the server: personal.
        assertTrue(ClientDriver.onEdt(() -> radio(Res.getString("radiobutton.preference.account.type.personal")).isSelected()));
        ClientDriver.onEdt(() -> {
            radio(Res.getString("radiobutton.preference.account.type.company")).doClick();
            button(Res.getString("apply")).doClick();
            return null;
        });
        // A separate connection for the same user, with resource "other", asks the server
        // directly.
        XMPPConnection same = ClientDriver.connect();
        try {
            same.login(user, password, "other");
            UserAuthIQ get = new UserAuthIQ();
            get.setType(IQ.Type.GET);
            get.setTo(ClientDriver.DOMAIN);
            // The company choice must come back from the server as card type 5.
            assertEquals(5, ((UserAuthIQ) ask(same, get)).getCardtype());
        }
        finally {
            same.disconnect();
        }
        // The client's own contact type follows the change, to ORGNIZATION.
        assertEquals(ContacterType.ORGNIZATION, ContactItemHelper.getInstance().getContacterType());
    }

    @Test
    public void securityPageChangesThePassword() throws Exception {
        open();
        // No page class is passed, so there is no load worker to wait for.
        showPage(3, 1, null);
        // Appending a character guarantees the new password differs from the current one.
        String newPassword = password + "x";
        ClientDriver.onEdt(() -> {
            SecurityPanel panel = page(SecurityPanel.class);
            panel.getOrgPasswordField().setText(password);
            panel.getPasswordField().setText(newPassword);
            panel.getConfirmationPasswordField().setText(newPassword);
            button(Res.getString("apply")).doClick();
            return null;
        });
        // Updated before the assertions, so later tests use the new password even if an assertion
        // below fails.
        password = newPassword;
        assertEquals(newPassword, SparkManager.getSessionManager().getPassword());
        assertServerTakes(newPassword);
    }

    @Test
    public void changePasswordWindowFromTheSecurityItemPage() throws Exception {
        open();
        showPage(3, 0, SafeItemPreference.class);
        ClientDriver.onEdt(() -> {
            // The link is matched with contains rather than equals, so its text may hold more than
            // the resource string.
            JLabel link = ClientDriver.find(page(PasswordSecurityPanel.class), JLabel.class, l -> l.getText() != null
                    && l.getText().contains(Res.getString("httpLinklabel.passwordSecurityPanel.changePwdHttpLinkLabel.changepwd")));
            // A MOUSE_CLICKED with click count 1 at (2,2) is dispatched straight to the label.
            link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false));
            return null;
        });
        // The window is looked up anew on each call because it appears after the click has been
        // handled.
        Callable<ChangePasswordDialog> window = () -> ClientDriver.findInWindows(ChangePasswordDialog.class, w -> true);
        ClientDriver.waitFor("the change-password window", () -> window.call() != null);
        String newPassword = password + "y";
        ClientDriver.onEdt(() -> {
            SecurityPanel panel = ClientDriver.find(window.call(), SecurityPanel.class, c -> true);
            panel.getOrgPasswordField().setText(password);
            panel.getPasswordField().setText(newPassword);
            panel.getConfirmationPasswordField().setText(newPassword);
            ClientDriver.find(window.call(), AbstractButton.class, b -> Res.getString("ok").equals(b.getText())).doClick();
            return null;
        });
        // The window closing shows that OK was accepted.
        ClientDriver.waitFor("the window closed", () -> window.call() == null);
        password = newPassword;
        assertEquals(newPassword, SparkManager.getSessionManager().getPassword());
        assertServerTakes(newPassword);
    }

    @Test
    public void securityPageRefusesAWrongOriginalPassword() throws Exception {
        open();
        showPage(3, 1, null);
        // Kept so the checks below can show the password did not change.
        String before = password;
        ClientDriver.onEdt(() -> {
            SecurityPanel panel = page(SecurityPanel.class);
            panel.getOrgPasswordField().setText("wrong");
            panel.getPasswordField().setText("changed1");
            panel.getConfirmationPasswordField().setText("changed1");
            return null;
        });
        // pressExpectingError also checks that the dialog stays open after the message.
        pressExpectingError(Res.getString("apply"), Res.getString("message.passwords.incorrect"));
        // An empty original is refused the same way.
        ClientDriver.onEdt(() -> {
            page(SecurityPanel.class).getOrgPasswordField().setText("");
            return null;
        });
        pressExpectingError(Res.getString("apply"), Res.getString("message.passwords.incorrect"));

        // Both the session and the server must still hold the old password after the two refusals.
        assertEquals(before, SparkManager.getSessionManager().getPassword());
        assertServerTakes(before);
    }

    // ---- helpers

    /** The server logs the account in with the password. */
    private static void assertServerTakes(String pw) throws Exception {
        // A separate connection with resource "other" leaves the client's own session logged in.
        XMPPConnection same = ClientDriver.connect();
        try {
            same.login(user, pw, "other");
            assertTrue(same.isAuthenticated());
        }
        finally {
            same.disconnect();
        }
    }

    /** Presses the settings button of the main window and waits for the dialog. */
    public static PreferenceDialog open() throws Exception {
        // The settings button is found by its tooltip among the showing buttons of all windows.
        AbstractButton settings = ClientDriver.onEdt(() -> ClientDriver.findInWindows(AbstractButton.class,
                b -> b.isShowing() && Res.getString("tooltip.settings.open").equals(b.getToolTipText())));
        assertNotNull("the settings button", settings);
        ClientDriver.onEdt(() -> {
            settings.doClick();
            return null;
        });
        // The dialog can be null before the first click, so both null and showing are checked.
        ClientDriver.waitFor("the preferences dialog", () -> SparkManager.getPreferenceManager().getPreferenceDialog() != null
                && SparkManager.getPreferenceManager().getPreferenceDialog().isShowing());
        return SparkManager.getPreferenceManager().getPreferenceDialog();
    }

    /**
     * Shows a page as its list entry does and waits until the page's load (a background worker
     * named after the page's class) has filled it.
     */
    public static void showPage(int category, int index, Class<?> page) throws Exception {
        ClientDriver.onEdt(() -> {
            // setSelected(category, index) selects the page as a click on its list entry does.
            SparkManager.getPreferenceManager().getPreferenceDialog().getPrefPanel().setSelected(category, index);
            return null;
        });
        if (page != null) {
            // Waits until no thread's name starts with the page class's name plus "$"; for
            // HotKeyPreference, any thread named
            // "org.jivesoftware.sparkimpl.preference.hotKey.HotKeyPreference$…" holds the wait.
            ClientDriver.waitFor("the page loaded", () -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().startsWith(page.getName() + "$")));
        }
    }

    private static boolean showing(Class<? extends Component> type) {
        // Only showing components count, so hidden pages of the same type are ignored.
        return ClientDriver.find(SparkManager.getPreferenceManager().getPreferenceDialog(), type, Component::isShowing) != null;
    }

    private static <T extends Component> T page(Class<T> type) {
        T found = ClientDriver.find(SparkManager.getPreferenceManager().getPreferenceDialog(), type, Component::isShowing);
        // Fails with the class name instead of a NullPointerException further on.
        assertNotNull(type.getSimpleName() + " showing", found);
        return found;
    }

    private static JPasswordField[] passwords(Class<? extends Component> in) {
        // The fields come in the order findAll walks the page's components.
        return ClientDriver.findAll(page(in), JPasswordField.class, f -> true).toArray(new JPasswordField[0]);
    }

    private static void click(Class<? extends Component> in, String text) throws Exception {
        ClientDriver.onEdt(() -> {
            // The button must be inside the page that is showing and carry exactly the given text.
            ClientDriver.find(page(in), AbstractButton.class, b -> text.equals(b.getText())).doClick();
            return null;
        });
    }

    private static AbstractButton button(String text) {
        // Several pages carry buttons with the same text, so only the showing one is taken.
        return ClientDriver.find(SparkManager.getPreferenceManager().getPreferenceDialog(), AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText()));
    }

    private static JRadioButton radio(String text) {
        return ClientDriver.find(SparkManager.getPreferenceManager().getPreferenceDialog(), JRadioButton.class,
                b -> b.isShowing() && text.equals(b.getText()));
    }

    /**
     * Presses a dialog button that must be refused with the given message, and closes the message.
     */
    private static void pressExpectingError(String buttonText, String message) throws Exception {
        // The refusal opens a modal message that blocks the click until it closes, so the click is
        // queued on the event thread instead of run through onEdt.
        SwingUtilities.invokeLater(() -> button(buttonText).doClick());
        Callable<JOptionPane> pane = () -> ClientDriver.findInWindows(JOptionPane.class, p -> p.isShowing());
        ClientDriver.waitFor("the error message", () -> pane.call() != null);
        ClientDriver.onEdt(() -> {
            JOptionPane shown = pane.call();
            assertEquals(message, shown.getMessage());
            // Setting a value on the option pane closes the dialog that shows it.
            shown.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        // Waits for the message to go, so the next step does not find the old pane.
        ClientDriver.waitFor("the message closed", () -> pane.call() == null);
        // The dialog is still open, so the press was refused rather than carried out.
        assertTrue(ClientDriver.onEdt(() -> SparkManager.getPreferenceManager().getPreferenceDialog().isShowing()));
    }

    private static Properties stored(File file) throws Exception {
        Properties props = new Properties();
        // try-with-resources closes the stream even if the load fails.
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }
        return props;
    }

    /** Sends an IQ on a plain connection and returns the server's answer, which must be no error. */
    private static IQ ask(XMPPConnection connection, IQ request) throws XMPPException {
        // The collector is created before sending so the answer, matched by packet ID, cannot
        // arrive before it listens.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        connection.sendPacket(request);
        // nextResult returns null when no answer comes within the reply timeout, which the
        // assertion then reports.
        IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // Cancelling removes the collector from the connection so it keeps no packets.
        collector.cancel();
        assertNotNull("an answer from the server", answer);
        assertNull("no error: " + answer.getError(), answer.getError());
        return answer;
    }

    @Test
    public void clickOnAPageNameInTheListShowsThePage() throws Exception {
        PreferenceDialog dialog = open();
        ClientDriver.onEdt(() -> {
            // The press reaches the name's label, the deepest component under the pointer.
            PreferenceUI name = ClientDriver.find(dialog, PreferenceUI.class,
                    p -> p.getPreference() instanceof org.jivesoftware.sparkimpl.preference.update.UpdatePreference);
            // A BUTTON1 press at the centre of the entry, as a user's click would send.
            name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    name.getWidth() / 2, name.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertTrue(ClientDriver.onEdt(() -> showing(org.jivesoftware.sparkimpl.preference.update.ManualUpdatePanel.class)));
    }

    @Test
    public void videoConferenceButtonStandsBesideTheAppsAndOpensTheAddressOfThePage() throws Exception {
        // The address typed into the video conference page and looked for later in the opened
        // window.
        String address = "http://meet.localhost/room1";
        toggleVideoConference(address);
        ClientDriver.onEdt(() -> {
            // Opens the apps panel, where the video conference button is expected.
            SparkManager.getWorkspace().getAppCenter().doClick();
            return null;
        });
        AppCenter apps = AppCenter.getInstance();
        Callable<AbstractButton> videoButton = () -> ClientDriver.find(apps, AbstractButton.class,
                b -> b.isShowing() && Res.getString("title.vedioConf").equals(b.getToolTipText()));
        // The apps are loaded once the main layer's first overlay component is hidden.
        ClientDriver.waitFor("the apps loaded", () -> !apps.getMainLayer().getOverlayComponents()[0].isVisible());
        // It stands in the apps' panel, among the apps.
        assertTrue(ClientDriver.onEdt(() -> videoButton.call() != null
                && SwingUtilities.isDescendingFrom(videoButton.call(), apps.getMainLayer())));
        ClientDriver.onEdt(() -> {
            videoButton.call().doClick();
            return null;
        });
        // The browser window is found anew on each call because it opens after the click.
        Callable<JWebBrowser> browser = () -> ClientDriver.findInWindows(JWebBrowser.class, Component::isShowing);
        ClientDriver.waitFor("the video conference window", () -> browser.call() != null);
        // The window must show a label holding exactly the typed address.
        assertNotNull(ClientDriver.onEdt(() -> ClientDriver.find(browser.call(), JLabel.class, l -> address.equals(l.getText()))));
        ClientDriver.onEdt(() -> {
            // Disposed so the window does not linger into the next steps.
            SwingUtilities.getWindowAncestor(browser.call()).dispose();
            return null;
        });

        // Unticked, the button goes and the apps stay.
        toggleVideoConference(null);
        // onEdt runs the same lookup; null means the button is gone.
        assertNull(ClientDriver.onEdt(videoButton));
        // The main layer must still be showing and sit in the centre of the apps panel's
        // BorderLayout.
        assertTrue(ClientDriver.onEdt(() -> apps.getMainLayer().isShowing() && apps.getMainLayer()
                == ((java.awt.BorderLayout) apps.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER)));
    }

    /** Ticks or unticks the video conference page's box, types the address if any, and presses OK. */
    private static void toggleVideoConference(String address) throws Exception {
        open();
        showPage(1, 2, VedioConfPreference.class);
        ClientDriver.onEdt(() -> {
            // The page has a single check box and a click toggles it, so the first call ticks it
            // and the second unticks it.
            ClientDriver.find(page(VedioConfPanel.class), JCheckBox.class, b -> true).doClick();
            if (address != null) {
                // An address is typed only when ticking; the unticking call passes null.
                ClientDriver.find(page(VedioConfPanel.class), javax.swing.JTextField.class, f -> f.isShowing()).setText(address);
            }
            button(Res.getString("ok")).doClick();
            return null;
        });
    }
}
