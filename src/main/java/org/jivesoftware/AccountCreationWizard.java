/*
 * Validates a three-row form on the event thread, then registers the account inside a SwingWorker
 * whose construct opens, uses and finally disconnects a connection of its own. The worker reports
 * only through its error field: null means the account was made, and finished then hands this
 * window to the main window's login form, shows a success dialog and closes. The button is
 * disabled while the worker runs so one click cannot send two registrations. The main window comes
 * from showWindow, or from MainWindow.getInstance() when showWindow was not called.
 */
package org.jivesoftware;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.login.LoginPanel;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * Creates an account on the server from the login form, by in-band registration (XEP-0077,
 * jabber:iq:register) on a connection of its own to the server the login uses. When the account
 * is made, the login form is filled with it ({@link MainWindow#resetLoginUser(AccountCreationWizard)})
 * and this window closes.
 */
public class AccountCreationWizard extends DefaultBasicWindow {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(AccountCreationWizard.class);

    private final JTextField usernameField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();
    private final JPasswordField confirmField = new JPasswordField();
    /**
     * Disabled while a registration is in flight and enabled again in finished on success and
     * failure alike.
     */
    private final JButton createButton = new JButton(Res.getString("create"));

    /**
     * Null until showWindow runs; finished falls back to MainWindow.getInstance() in that case.
     */
    private MainWindow mainWindow;

    public AccountCreationWizard() {
        super(WindowHelper.getInstance().isAnimalEffectEnable());
        final String title = Res.getString("title.account.create");
        setTitle(title);
        addNorthPanel(new TitlePanel(title, Res.getString("message.account.create"), null, true));

        JPanel form = new JPanel(new GridBagLayout());
        form.setOpaque(false);
        addRow(form, 0, Res.getString("label.account"), usernameField);
        addRow(form, 1, Res.getString("label.password"), passwordField);
        addRow(form, 2, Res.getString("label.confirm.password"), confirmField);
        // An empty filler in row 3 with weighty 1.0 takes all spare height, so the three rows stay
        // packed at the top when the window is taller than the form.
        form.add(new JLabel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        addMainPanel(form);

        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createAccount();
            }
        });
        addActions(new JComponent[] { createButton }, FlowLayout.RIGHT, true);
        // Pressing Enter in any field runs createAccount, the same as clicking the button.
        getRootPane().setDefaultButton(createButton);
        setSize(new Dimension(320, 260));
    }

    /**
     * The label column has no weight and keeps its size, while the field column has weightx 1.0
     * and fills horizontally, so only the fields widen with the window.
     */
    private static void addRow(JPanel form, int row, String label, JComponent field) {
        form.add(new JLabel(label + ":"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        form.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
    }

    /**
     * Shows the window over the main window, whose login form gets the new account.
     *
     * @param mainWindow the main window.
     */
    public void showWindow(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        display(mainWindow, true, false);
        usernameField.requestFocusInWindow();
    }

    /**
     * @return the account name typed.
     */
    public String getUsername() {
        // Trimmed, so a name of only spaces becomes empty and is rejected by the length check in
        // createAccount.
        return usernameField.getText().trim();
    }

    /**
     * @return the password typed.
     */
    public String getPassword() {
        // Not trimmed, unlike the name, so leading and trailing spaces are part of the password.
        return new String(passwordField.getPassword());
    }

    /**
     * Checks the form and registers the account on the server.
     */
    private void createAccount() {
        final String username = getUsername();
        final String password = getPassword();
        // The emptiness check comes before the confirmation check, so an empty password reports
        // the empty-field message rather than a mismatch.
        if (!ModelUtil.hasLength(username) || !ModelUtil.hasLength(password)) {
            showMessage(1, Res.getString("message.account.create.empty"));
            return;
        }
        if (!password.equals(new String(confirmField.getPassword()))) {
            showMessage(1, Res.getString("message.passwords.no.match"));
            return;
        }

        createButton.setEnabled(false);
        SwingWorker worker = new SwingWorker() {
            private String error;

            public Object construct() {
                XMPPConnection connection = null;
                try {
                    // A new connection built from the login's configuration, so registration goes
                    // to the server the login uses and is separate from any session that is
                    // already open.
                    connection = new XMPPConnection(LoginPanel.getConnectionConfiguration());
                    connection.connect();
                    AccountManager accountManager = new AccountManager(connection);
                    accountManager.createAccount(username, password);
                }
                catch (XMPPException e) {
                    logger_.info("The account " + username + " could not be created.", e);
                    XMPPError xmppError = e.getXMPPError();
                    // Either the legacy code 409 or the condition "conflict" marks a name that is
                    // already taken, so both old-style and new-style servers get the same message.
                    if (xmppError != null && (xmppError.getCode() == 409 || "conflict".equals(xmppError.getCondition()))) {
                        error = Res.getString("message.account.exists");
                    } else {
                        // For other failures the server's own text, if it has any, is appended
                        // after a space to the generic message.
                        error = Res.getString("message.account.create.failed")
                                + (xmppError != null && ModelUtil.hasLength(xmppError.getMessage()) ? " " + xmppError.getMessage() : "");
                    }
                }
                catch (RuntimeException e) {
                    // Unexpected runtime failures are logged at error level, while server refusals
                    // above are only logged at info level.
                    logger_.error("The account " + username + " could not be created.", e);
                    error = Res.getString("message.account.create.failed");
                }
                finally {
                    // Runs on success and failure alike; the isConnected check skips a connection
                    // whose connect call failed.
                    if (connection != null && connection.isConnected()) {
                        connection.disconnect();
                    }
                }
                return error;
            }

            public void finished() {
                // Re-enabled first, so after an error the user can correct the form and try again.
                createButton.setEnabled(true);
                if (error != null) {
                    showMessage(7, error);
                    return;
                }
                MainWindow window = mainWindow != null ? mainWindow : MainWindow.getInstance();
                // The login form is only filled while nobody is logged in, so an active session's
                // login fields are left as they are.
                if (!window.isLoginOK()) {
                    window.resetLoginUser(AccountCreationWizard.this);
                }
                new DefaultBasicDialog(window, 6, Res.getString("message.account.create.success"),
                        Res.getString("title.account.create"), true, WindowHelper.getInstance().isAnimalEffectEnable());
                shutdown();
            }
        };
        worker.start();
    }

    /**
     * The dialog is owned by this window, so validation and server errors appear over the form.
     */
    private void showMessage(int type, String message) {
        new DefaultBasicDialog(this, type, message, Res.getString("title.account.create"), true,
                WindowHelper.getInstance().isAnimalEffectEnable());
    }
}
