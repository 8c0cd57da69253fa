package org.jivesoftware.sparkimpl.preference.account;

import java.awt.BorderLayout;

import org.jdesktop.swingx.JXPanel;

/**
 * Places the account type selection at the top of the page and passes the value through to it.
 */
public class AccountTypePreferencePanel extends JXPanel implements IAccountTypePreferencePanel {
    private AccountTypeSelectionPanel accountTypeSelectionPanel = new AccountTypeSelectionPanel();

    public AccountTypePreferencePanel() {

        // Set Size of GUI Container
        setSize(493, 396);

        // Build GUI
        buildLayout();
    }

    private void buildLayout() {
        // Set Background to transparent
        setOpaque(false);

        // Set layout of GUI Container
        setLayout(new BorderLayout());

        // Add Sub-Panel to GUI
        add(accountTypeSelectionPanel, BorderLayout.NORTH);
    }

    /**
     * Values other than 0, 5 and 10 leave the selection unchanged.
     */
    public void setAccountType(int accountType)
    {
        accountTypeSelectionPanel.setAccountType(accountType);
    }

    public int getAccountType()
    {
        return accountTypeSelectionPanel.getAccountType();
    }

}
