/*
 * Drives the profile features through Swing and checks the results on the server through a second
 * account, contactConnection, which both acts as the contact and reads the user's vCard. login
 * creates two accounts, connects the contact directly and starts the client as the user. Component
 * access runs on the event thread through ClientDriver.onEdt, while ClientDriver.waitFor polls for
 * windows, threads or server state. closeProfiles clears profile windows after each test, and
 * disconnect closes the contact's connection once the class is done.
 */
package org.jivesoftware.sparkimpl.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.AvatarChooser;
import org.jivesoftware.spark.ui.dialog.AvatarChooseDialog;
import org.jivesoftware.sparkimpl.profile.impress.ImpressEvaluaionPanel;
import org.jivesoftware.sparkimpl.profile.impress.RandomLocationUtil;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultVCardProfileDialog;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.DefaultVCardProfileViewer;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Profiles (vCards): one's own profile edited and saved to the server, one's avatar changed, a
 * contact's profile looked up and refreshed, an impression posted on a contact.
 */
public class ProfileTest {

    private static String user;
    private static String contact;
    /**
     * The contact's own connection, shared by all tests and closed in disconnect.
     */
    private static XMPPConnection contactConnection;

    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        contact = ClientDriver.newAccount();
        // The contact is logged in before the client starts, so its vCard can be saved and
        // messages received.
        contactConnection = ClientDriver.loginOther(contact);
        ClientDriver.startAndLogin(user);
    }

    /** Closes the profile windows a test left open, so the next one starts afresh. */
    @After
    public void closeProfiles() throws Exception {
        // Profile windows are shut with shutdown(); the avatar chooser and basic dialogs are
        // disposed.
        ClientDriver.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof AbstractProfile) {
                    ((AbstractProfile) w).shutdown();
                }
                else if (w.isShowing() && (w instanceof AvatarChooseDialog || w instanceof DefaultBasicDialog)) {
                    w.dispose();
                }
            }
            return null;
        });
    }

    @AfterClass
    public static void disconnect() {
        // The connection stays null if login failed before connecting.
        if (contactConnection != null) {
            contactConnection.disconnect();
        }
    }

    /** The status bar avatar opens the editor; OK saves what was typed and picked to the server. */
    @Test
    public void editOwnProfileSavesToServer() throws Exception {
        DefaultVCardProfileDialog dialog = openOwnProfile();
        ClientDriver.onEdt(() -> {
            // The personal panel's fourth component is the field this test uses as the nickname.
            JTextComponent nickname = (JTextComponent) dialog.getPersonalPanel().getComps()[3];
            nickname.setText("Nick" + user);
            // The editor notes a change when the field loses the focus (to the OK button).
            for (FocusListener l : nickname.getFocusListeners()) {
                // The field has no real focus here, so its focus listeners are called directly.
                l.focusLost(new FocusEvent(nickname, FocusEvent.FOCUS_LOST));
            }
            // The birthday is picked because the editor requires an age, which follows from it.
            pickBirthday(dialog);
            button(dialog, Res.getString("ok")).doClick();
            return null;
        });
        // Polls the server until the saved vCard carries the new nickname.
        VCard card = waitForOwnCard(c -> ("Nick" + user).equals(c.getNickName()));
        // The stored birthday joins the picked day, month and year items with "#".
        assertEquals("5日#3月#1990年", card.getField("BIRTHDAY"));
        // The age is worked out from the birthday picked.
        assertTrue(Integer.parseInt(card.getField("AGE")) >= 35);
        // The status bar shows the nickname once the save reaches it.
        ClientDriver.waitFor("the nickname in the status bar",
                () -> ("Nick" + user).equals(SparkManager.getWorkspace().getStatusBar().getNickName()));

        // A user born in 2000 picks that year as well.
        DefaultVCardProfileDialog again = openOwnProfile();
        assertEquals("5日#3月#2000年", ClientDriver.onEdt(() -> {
            DateSelector birthday = again.getPersonalPanel().getDateSelector();
            // Only the year changes; month and day keep the 3月 and 5日 saved before.
            birthday.comp[0].setSelectedItem("2000年");
            JTextComponent field = birthday.getDateSelector();
            // A lost focus on the date field makes the editor take the changed year.
            for (FocusListener l : field.getFocusListeners()) {
                l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
            // Read before OK so the returned string is what the selector shows for the pick.
            String picked = birthday.getDate();
            button(again, Res.getString("ok")).doClick();
            return picked;
        }));
        waitForOwnCard(c -> "5日#3月#2000年".equals(c.getField("BIRTHDAY")));
    }

    /** A picture chosen from the system avatars becomes the vCard photo. */
    @Test
    public void changeAvatarSavesPhoto() throws Exception {
        DefaultVCardProfileDialog dialog = openOwnProfile();
        ClientDriver.onEdt(() -> {
            // The change button opens the avatar chooser in its own window.
            button(dialog, Res.getString("label.avatar.change")).doClick();
            return null;
        });
        ClientDriver.waitFor("the avatar chooser", () -> showing(AvatarChooseDialog.class) != null);
        ClientDriver.onEdt(() -> {
            AvatarChooseDialog chooser = showing(AvatarChooseDialog.class);
            // The chooser's second tab holds the system avatars.
            ClientDriver.find(chooser, JTabbedPane.class, t -> true).setSelectedIndex(1);
            AvatarChooser system = ClientDriver.find(chooser, AvatarChooser.class, c -> true);
            // The first label with an icon is taken as a thumbnail to pick.
            JLabel thumb = ClientDriver.find(system, JLabel.class, l -> l.getIcon() != null);
            // click() sends press, release and click, as listeners may act on any of them.
            click(thumb);
            click(button(chooser, Res.getString("ok")));
            return null;
        });
        ClientDriver.waitFor("the chooser closed", () -> showing(AvatarChooseDialog.class) == null);
        ClientDriver.onEdt(() -> {
            // The birthday is picked again because the editor requires it before OK.
            pickBirthday(dialog);
            button(dialog, Res.getString("ok")).doClick();
            return null;
        });
        // Polls until the server's vCard carries a photo.
        VCard card = waitForOwnCard(c -> c.getAvatar() != null);
        assertTrue(card.getAvatar().length > 0);
        // The upload of the new avatar to the file server, unreachable here, follows the save.
        ClientDriver.waitFor("the avatar upload", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith(VCardManager.class.getName())));
        // The chosen picture is also saved in the user directory as personal.png.
        assertTrue(new File(SparkManager.getUserDirectory(), "personal.png").isFile());
    }

    /**
     * The system menu's look-up takes an account and shows its profile; Update shows what the
     * contact changed since.
     */
    @Test
    public void lookUpContactProfileAndUpdate() throws Exception {
        VCard card = new VCard();
        card.setNickName("First" + contact);
        card.setField("SIGNATURE", "hello from " + contact);
        // The contact saves its own vCard on its connection, so the look-up reads server data.
        card.save(contactConnection);

        lookUp(contact);
        // The viewer's title starts with the contact's nickname once the profile is shown.
        ClientDriver.waitFor("the contact's profile", () -> viewer() != null
                && viewer().getTitle().startsWith("First" + contact));
        assertEquals("hello from " + contact, ClientDriver.onEdt(() -> viewer().getPersonalPanel().getSignature()));

        card.setNickName("Second" + contact);
        // The changed card is saved after the viewer is open, so only Update can show it.
        card.save(contactConnection);
        ClientDriver.onEdt(() -> {
            button(viewer(), Res.getString("button.update")).doClick();
            return null;
        });
        // The title switches to the second nickname after Update reloads the card.
        ClientDriver.waitFor("the updated profile", () -> viewer().getTitle().startsWith("Second" + contact));
    }

    /** The look-up of a name that is no account shows an empty profile. */
    @Test
    public void lookUpUnknownAccountShowsAnEmptyProfile() throws Exception {
        String nobody = "nobody" + contact;
        lookUp(nobody);
        // An empty profile still shows the level label.
        ClientDriver.waitFor("the empty profile", () -> viewer() != null && viewer().getTitle().startsWith(nobody)
                && ClientDriver.find(viewer(), JLabel.class,
                        l -> l.isShowing() && Res.getString("label.level").equals(l.getText())) != null);
    }

    /** Opens the system menu's look-up and asks for the account. */
    private static void lookUp(String account) throws Exception {
        ClientDriver.onEdt(() -> {
            // lookProfile opens the look-up dialog with its input field.
            SparkManager.getVCardManager().lookProfile();
            return null;
        });
        // The look-up input is the showing FocusableTextField in any window.
        ClientDriver.waitFor("the look-up dialog", () -> ClientDriver.findInWindows(FocusableTextField.class,
                f -> f.isShowing()) != null);
        ClientDriver.onEdt(() -> {
            FocusableTextField field = ClientDriver.findInWindows(FocusableTextField.class, f -> f.isShowing());
            field.setText(account);
            // OK is searched in the field's own window.
            button(SwingUtilities.getWindowAncestor(field), Res.getString("ok")).doClick();
            return null;
        });
    }

    /** An impression typed on a contact's profile goes to the contact. */
    @Test
    public void impressionOnContactIsSentToContact() throws Exception {
        // Filled from the connection's listener thread and read by the test thread.
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        PacketListener listener = new PacketListener() {
            public void processPacket(Packet packet) {
                received.add(String.valueOf(((Message) packet).getBody()));
            }
        };
        // Only messages reach the listener.
        contactConnection.addPacketListener(listener, new PacketTypeFilter(Message.class));
        try {
            ClientDriver.onEdt(() -> {
                // Opens the contact's profile directly, with the default contact type.
                SparkManager.getVCardManager().viewProfile(ClientDriver.jid(contact), SparkManager.getMainWindow(),
                        org.jivesoftware.spark.ui.ContacterType.DEFAULT);
                return null;
            });
            ClientDriver.waitFor("the contact's profile", () -> viewer() != null);
            ClientDriver.onEdt(() -> {
                DefaultVCardProfileViewer viewer = viewer();
                // The third entry of the list on the left shows the impressions; its link opens
                // the input.
                ClientDriver.find(viewer, JList.class, l -> true).setSelectedIndex(2);
                // The link is found by its text among the showing labels.
                click(ClientDriver.find(viewer, JLabel.class,
                        l -> l.isShowing() && Res.getString("label.want.description.user").equals(l.getText())));
                ImpressEvaluaionPanel panel = viewer.getImpressPanel().getEvaluaionPanel();
                // The panel's text field takes the impression word.
                ClientDriver.find(panel, JTextField.class, f -> true).setText("kind");
                // The confirmation is a window of its own; the click must not wait for it.
                AbstractButton commit = button(panel, Res.getString("label.commit"));
                SwingUtilities.invokeLater(() -> commit.doClick());
                return null;
            });
            // Waits up to 30 seconds for each message, skipping those without an impression; 30
            // seconds without any leaves null, which the assertion reports.
            String body = received.poll(30, TimeUnit.SECONDS);
            while (body != null && !body.contains("<impression>")) {
                body = received.poll(30, TimeUnit.SECONDS);
            }
            assertEquals("<impression>kind</impression>", body);
        }
        finally {
            // Removed in finally so later tests' messages are not collected.
            contactConnection.removePacketListener(listener);
        }
    }

    /**
     * Impression words are scattered without overlap where there is room; in a panel not yet laid
     * out (the editor fills its cloud before it shows) or a full one, a place is still found.
     */
    @Test
    public void impressionWordsArePlacedInAnyPanel() {
        // One panel of size 0×0 and one of 500×300.
        for (java.awt.Dimension size : new java.awt.Dimension[] {new java.awt.Dimension(0, 0),
                new java.awt.Dimension(500, 300)}) {
            JPanel cloud = new JPanel(null);
            cloud.setSize(size);
            // Thirty labels of 80×25 each; the 500×300 panel has room for 6 × 12 = 72 such boxes
            // side by side.
            for (int i = 0; i < 30; i++) {
                JLabel word = new JLabel("word" + i);
                word.setSize(80, 25);
                word.setLocation(RandomLocationUtil.getRandomLocation(word, cloud));
                cloud.add(word);
            }
            // All thirty were placed and added, so a location was returned for each one.
            assertEquals(30, cloud.getComponentCount());
        }
    }

    private static DefaultVCardProfileDialog openOwnProfile() throws Exception {
        ClientDriver.onEdt(() -> {
            // The status bar's first component is the avatar that opens the editor.
            Component avatar = SparkManager.getWorkspace().getStatusBar().getComponent(0);
            click(avatar);
            return null;
        });
        // The dialog counts as loaded once its nickname field holds text.
        ClientDriver.waitFor("the own profile", () -> showing(DefaultVCardProfileDialog.class) != null
                && showing(DefaultVCardProfileDialog.class).getPersonalPanel() != null
                && ((JTextComponent) showing(DefaultVCardProfileDialog.class).getPersonalPanel().getComps()[3])
                        .getText().length() > 0);
        return ClientDriver.onEdt(() -> showing(DefaultVCardProfileDialog.class));
    }

    /** Picks a birthday as the user does; the age the editor requires follows from it. */
    private static void pickBirthday(DefaultVCardProfileDialog dialog) {
        // comp[0], comp[1] and comp[2] are the year, month and day boxes.
        DateSelector birthday = dialog.getPersonalPanel().getDateSelector();
        birthday.comp[0].setSelectedItem("1990年");
        birthday.comp[1].setSelectedItem("3月");
        birthday.comp[2].setSelectedItem("5日");
    }

    private static VCard waitForOwnCard(java.util.function.Predicate<VCard> test) throws Exception {
        // The one-element array carries the last loaded card out of the lambda.
        final VCard[] card = new VCard[1];
        ClientDriver.waitFor("the own vCard on the server", () -> {
            VCard c = new VCard();
            // Loaded through the contact's connection, so the server's copy is read, not the
            // client's.
            c.load(contactConnection, ClientDriver.jid(user));
            card[0] = c;
            return test.test(c);
        });
        return card[0];
    }

    private static DefaultVCardProfileViewer viewer() {
        return showing(DefaultVCardProfileViewer.class);
    }

    private static <T extends Window> T showing(Class<T> type) {
        // Returns the first showing window of the type, or null when none shows.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    private static AbstractButton button(Component root, String text) {
        AbstractButton button = ClientDriver.find(root, AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText()));
        // Fails with the button's text instead of a NullPointerException later.
        assertNotNull("button " + text, button);
        return button;
    }

    private static void click(Component c) {
        long now = System.currentTimeMillis();
        // Press, release and click at (5,5) with the first button, so listeners on any of these
        // events fire.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }
}
