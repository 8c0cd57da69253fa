/*
 * Runs the client end to end against the local server: two new accounts are made, and the first
 * gets the second as a contact in group Friends through plain Smack connections. The client is
 * then started, a wrong password is refused, and the right one logs in and shows that contact and
 * group.
 */
package org.jivesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.IItem;
import org.junit.Test;

/** The program starts to its login form; a wrong password is refused; a right one logs in. */
public class StartAndLoginTest {

    @Test
    public void wrongPasswordThenLoginShowsTheRoster() throws Exception {
        String user = ClientDriver.newAccount();
        String friend = ClientDriver.newAccount();
        // The friend is online and accepts (Smack's default), so the entry is a real contact.
        XMPPConnection friendConnection = ClientDriver.loginOther(friend);
        XMPPConnection other = ClientDriver.loginOther(user);
        other.getRoster().createEntry(ClientDriver.jid(friend), friend, new String[] {"Friends"});
        // Smack's getStatus stays non-null while the subscription request is pending, so null
        // means the friend has answered it.
        ClientDriver.waitFor("the subscription accepted",
                () -> other.getRoster().getEntry(ClientDriver.jid(friend)).getStatus() == null);
        other.disconnect();
        friendConnection.disconnect();

        final MainWindow window = ClientDriver.start();
        assertTrue(window.isShowing());

        ClientDriver.typeLogin(user, "wrong");
        // A failed login counts as finished only when the form is idle again with its login button
        // enabled, so the second attempt is not typed into a busy form.
        ClientDriver.waitFor("the login form back after the failure",
                () -> !window.isLogining() && ClientDriver.loginButton() != null
                        && ClientDriver.loginButton().isEnabled());
        assertFalse(window.isLoginOK());

        ClientDriver.typeLogin(user, ClientDriver.password(user));
        ClientDriver.waitFor("login", () -> window.isLoginOK());
        assertEquals(user, SparkManager.getSessionManager().getUsername());
        // Roster items arrive after login, so the contact is polled for rather than read once.
        ClientDriver.waitFor("the roster entry in the contact list",
                () -> SparkManager.getWorkspace().getContactList()
                        .getContactItemByJID(ClientDriver.jid(friend)) != null);
        IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(ClientDriver.jid(friend));
        assertNotNull(item);
        assertNotNull(SparkManager.getWorkspace().getContactList().getContactGroup("Friends"));
    }
}
