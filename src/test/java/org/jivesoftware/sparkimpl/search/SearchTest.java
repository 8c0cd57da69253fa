package org.jivesoftware.sparkimpl.search;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.search.basic.UserSearchDialog;
import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest {

    private static String user;

    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        ClientDriver.startAndLogin(user);
    }

    @Test
    public void scratch() throws Exception {
        ClientDriver.waitFor("find field enabled", () -> findField().isEnabled());
        Runtime.getRuntime().exec(new String[] {"import", "-window", "root", "/tmp/s5-1.png"}).waitFor();
        ClientDriver.onEdt(() -> {
            JTextField f = findField();
            f.requestFocus();
            f.setText(user);
            f.postActionEvent();
            return null;
        });
        ClientDriver.waitFor("search dialog", () -> dialog() != null);
        String other = ClientDriver.newAccount();
        ClientDriver.onEdt(() -> {
            org.jivesoftware.sparkimpl.search.users.SearchUserByIdOption opt = ClientDriver.find(dialog(),
                org.jivesoftware.sparkimpl.search.users.SearchUserByIdOption.class, o -> true);
            opt.getSearchField().setText(other);
            ClientDriver.find(opt, org.jivesoftware.sparkimpl.search.basic.button.SearchButton.class, b -> true).doClick();
            return null;
        });
        ClientDriver.waitFor("result", () -> ClientDriver.find(dialog(),
            org.jivesoftware.sparkimpl.search.users.SearchResultUserItem.class, i -> i.isShowing()) != null);
        Thread.sleep(2000);
        Runtime.getRuntime().exec(new String[] {"import", "-window", "root", "/tmp/s5-2.png"}).waitFor();
    }

    static JTextField findField() {
        return ClientDriver.find(SparkManager.getWorkspace().getSearchUI(), JTextField.class, f -> true);
    }

    static UserSearchDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof UserSearchDialog && w.isShowing()) {
                return (UserSearchDialog) w;
            }
        }
        return null;
    }
}
