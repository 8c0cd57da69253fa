/*
 * Lays out the personal section of an organization profile in a GridBagLayout, taking its fields
 * from the superclass's comp and label arrays by index. The top rows hold the nickname, the
 * account id and the real name. Below them come an optional section line, the toolbar and a
 * basic-information line. City, street and online-agent rows are borrowed from the business and
 * home panels, and the superclass then adds its own rows. ResLabels sets the texts for indices 3
 * to 6, and setImage places the avatar to the right of the top rows.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.company;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.AbstractProfile;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.ui.components.TextFields.VCardTextField;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class CompanyPersonalPanel extends AbstractPersonalPanel {

    private JPanel panel;

    public CompanyPersonalPanel(boolean editable, ContacterType contacterType) {
        super(editable, contacterType);
    }

    /**
     * BuildPanel adds the address and online-agent rows only when getBusinessPanel() returns
     * non-null, so this constructor is the one that produces those rows.
     */
    public CompanyPersonalPanel(boolean editable,
            ContacterType contacterType,
            AbstractBusinessPanel businessPanel,
            AbstractHomePanel homePanel) {
        super(editable, contacterType, businessPanel, homePanel);
    }

    /**
     * The comp and label entries used here must already exist. This panel's rows are added first,
     * and super.BuildPanel runs last.
     */
    @Override
    public void BuildPanel(String jid) {
        // Rows 5 to 15 leave gaps, so
        // rows added by the superclass can sit between them.
        setLayout(new GridBagLayout());

        // Add Nickname
        add(((VCardField) comp[3]).getLabelUI(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 15, 3, 0),
                0, 0));
        // The field column takes weightx 1.0, so it absorbs extra width, while the 100-pixel right
        // inset keeps the field clear of the right edge.
        add(comp[3], new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 3, 100), 0, 0));

        // Add jid
        add(((VCardField) comp[5]).getLabelUI(), new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 15, 3, 0), 0,
                0));
        // The account field and the optional auth icon share one row with 10-pixel gaps. The icon
        // is added only when the panel is editable and ConfigrationMgr reports authentication as
        // enabled.
        JPanel acctPanel = new JPanel();
        {
            acctPanel.setOpaque(false);
            acctPanel.setLayout(new HorizontalLayout(10));
            acctPanel.add(comp[5]);
            if (isEditable()) {
                if (ConfigrationMgr.isAuthenticateEnable()) {
                    acctPanel.add(createAuthIcon());
                }
            }
        }
        panel = new JPanel();
        // The account row spans grid columns 1 and 2 of row 1, next to its label, which spans
        // columns 0 and 1.
        add(acctPanel, new GridBagConstraints(1, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 3, 5), 0, 0));

        // Add RealName
        add(((VCardField) comp[6]).getLabelUI(), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0,
                0));
        // The 200-pixel right inset makes the real-name field narrower than the nickname field
        // above it.
        add(comp[6], new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 200), 0, 0));

        // Add icon manager

        if (!isEditable()) {
            // Only the read-only view gets this section line at row 5, above the toolbar at row 6.
            add(createLine(Res.getString("label.profile.service.icon")), new GridBagConstraints(0, 5, 6, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 15, 2, 100), 0, 0));
        }

        add(getVCardToolbar(), new GridBagConstraints(0, 6, 6, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 5), 0, 0));

        // Add User basic information
        add(createLine(Res.getString("label.profile.basic")), new GridBagConstraints(0, 7, 6, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
                15, 2, 5), 0, 0));

        // Inside this branch getHomePanel() is also dereferenced without a check, so the home
        // panel must be present whenever the business panel is.
        if (getBusinessPanel() != null) {
            // Add City Loc 3
            add(getBusinessPanel().getLabel(3), new GridBagConstraints(0, 13, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 18, new Insets(1, 15, 1, 0),
                    0, 0));
            // The address selector comes from this panel's own getAddressSelector(), but it is
            // labelled with the business panel's label 3 and spans four columns.
            add(getAddressSelector().getAddressSelector(), new GridBagConstraints(1, 13, 4, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0,
                    1, 30), 0, 0));

            // Add Street Loc 4
            add(getBusinessPanel().getLabel(4), new GridBagConstraints(0, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 18, new Insets(1, 15, 1, 0),
                    0, 0));
            add(getBusinessPanel().getComp(4), new GridBagConstraints(1, 14, 4, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 30), 0,
                    0));

            //Add  online agent
            Component comp = getHomePanel().getComp(6);
            // When editable, a VCardField is unlocked and capped at 120 characters, and it gets a
            // 40-pixel preferred height. The width of 0 is left for the horizontal fill to
            // stretch. When read-only, the text is drawn in blue, RGB 0,132,255.
            if (isEditable()) {
                if ((comp instanceof VCardField)) {
                    ((VCardField) comp).setEditable(true);
                    ((VCardField) comp).setMaxLength(120);
                }
                comp.setPreferredSize(new Dimension(0, 40));
            } else {
                comp.setForeground(new Color(0, 132, 255));
            }
            add(getHomePanel().getLabel(6), new GridBagConstraints(0, 15, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 18, new Insets(1, 15, 1, 0), 0, 0));
            // The 10-pixel bottom inset separates this last row from
            // whatever follows.
            add(comp, new GridBagConstraints(1, 15, 4, 1, 1.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 10, 30), 0, 0));
        }

        // The superclass adds its rows to this same GridBagLayout, so they land in the gaps left
        // between the rows above.
        super.BuildPanel(jid);
    }

    @Override
    protected void ResLabels() {
        // The three lines after this one repeat the same call for indices 4, 6 and 5, each with
        // its own label getter and visibility key.
        setLabelText(label[3], comp[3], getNickLabel(), "nickname.visible", false, false);
        setLabelText(label[4], comp[4], getSignatureLabel(), "signature.visible", true, false);
        setLabelText(label[6], comp[6], getRealNameLabel(), "realname.visible", false, false);
        setLabelText(label[5], comp[5], getAccountLabel(), "jabberid.visible", false, false);
        // The nickname is marked required only when comp[3] is a VCardTextField; other field types
        // are left unchanged.
        if (comp[3] instanceof VCardTextField) {
            ((VCardTextField) comp[3]).setRequired(true);
        }
    }

    @Override
    public void setImage(JComponent comp) {
        // The avatar sits in column 3 with gridheight 8, spanning rows 0 to 7 beside the top
        // fields. validate and updateUI then re-layout and repaint after the late add.
        add(comp, new GridBagConstraints(3, 0, 1, 8, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 30), 0, 0));
        validate();
        updateUI();
    }

    @Override
    public void setNickname(String nickname, String jid) {
        setCompText(comp[3], nickname);
    }

    @Override
    public void setJID(String jid) {
        super.setJID(jid);
        // "\\40" is the XMPP escape for @. It is turned back into @ before parseName keeps the
        // text before the first @. For example, "alice\40corp@host" becomes "alice@corp@host",
        // which yields "alice".
        setCompText(comp[5], StringUtils.parseName(jid.replace("\\40", "@")));
    }

    @Override
    protected String getNickLabel() {
        return Res.getString("label.ent.name");
    }

    @Override
    protected String getRealNameLabel() {
        return Res.getString("label.ent.contacter");
    }

    @Override
    protected String getAuthText() {
        return Res.getString("label.ent.auth");
    }

    @Override
    protected String getAuthTitle() {
        return Res.getString("label.ent.auth.title");
    }

    @Override
    public void setAuthFlag(XstVCard vcard, AbstractProfile profileUI) {
        VCardHelper HELPER = VCardHelper.getInstance();
        // Cards without private auth leave the auth status untouched.
        if (!HELPER.hasPrivateAuth(vcard)) {
            return;
        }
        // The card type is parsed with Integer.valueOf, which throws NumberFormatException on a
        // non-numeric value. The dialog's saveProfile writes CARDTYPE as the numeric profile type.
        profileUI.setAuthStatus(Integer.valueOf(vcard.getCardtype()));
    }

    @Override
    public boolean isValueValid() {
        // Validation always passes for this panel.
        return true;
    }

    @Override
    public void setRemarkName(String remark) {

    }

    @Override
    public String getRemarkName() {
        // There is no remark name here, so this returns null and setRemarkName ignores its
        // argument.
        return null;
    }

    @Override
    public String getTabTitle() {
        return getNickname();
    }
}
