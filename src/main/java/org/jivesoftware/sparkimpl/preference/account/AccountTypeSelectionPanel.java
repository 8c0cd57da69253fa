/*
 * Radio-button group for picking one account type, with fixed codes: personal 0, company 5 and biz
 * 10. getAccountType and setAccountType use these codes in both directions. The buttons are
 * created in initializeDetailPanel, so both accessors need it to have run first.
 */
package org.jivesoftware.sparkimpl.preference.account;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;

public class AccountTypeSelectionPanel extends AbstractPreferenceItem {
    private JRadioButton acctTypeCompany_;
    private JRadioButton acctTypePersonal_;
    private JRadioButton acctTypeBiz_;

    public AccountTypeSelectionPanel() {
        super( Res.getString("label.preference.account.type.selection") );
        super.createLayout();
    }

    public int getAccountType()
    {
        // Maps the selected button to its code. With no button selected (the type could not be
        // read) it returns -1, as the session holds then, so nothing is sent.
        if ( acctTypeCompany_.isSelected() )
        {
            return 5;
        }
        if ( acctTypePersonal_.isSelected() ) return 0;
        if ( acctTypeBiz_.isSelected() ) return 10;
        return -1;
    }

    /**
     * Codes other than 0, 5 and 10 leave the selection as it is. On a fresh panel, a -1 from a
     * failed read keeps every button unselected.
     */
    public void setAccountType(int accountType)
    {
        if ( accountType == 0 ) acctTypePersonal_.setSelected(true);
        else
        if ( 5 == accountType ) acctTypeCompany_.setSelected(true);
        else
        if ( 10 == accountType) acctTypeBiz_.setSelected(true);
    }

    public void initializeDetailPanel() {

        setOpaque(false);

        acctTypeCompany_ = new JRadioButton( Res.getString("radiobutton.preference.account.type.company") );
        acctTypePersonal_ = new JRadioButton( Res.getString("radiobutton.preference.account.type.personal") );
        acctTypeBiz_ = new JRadioButton( Res.getString("radiobutton.preference.account.type.biz") );

        acctTypeCompany_.setOpaque(false);
        acctTypePersonal_.setOpaque(false);
        acctTypeBiz_.setOpaque(false);

        // The group keeps at most one button selected, so the order of checks in getAccountType
        // cannot change its result.
        ButtonGroup bg = new ButtonGroup();
        bg.add(acctTypeCompany_);
        bg.add(acctTypePersonal_);
        bg.add(acctTypeBiz_);

        // Set layout to contain the account type components.
        getDetailPanel().setLayout(new VerticalLayout());

        // Add components to details panel.
        getDetailPanel().add(acctTypePersonal_);
        // Shown in the order personal, company, biz, which differs from the creation order above.
        getDetailPanel().add(acctTypeCompany_);
        getDetailPanel().add(acctTypeBiz_);

    }
}
