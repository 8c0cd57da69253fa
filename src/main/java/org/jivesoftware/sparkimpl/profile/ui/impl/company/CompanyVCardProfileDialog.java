/*
 * Editable profile dialog for the signed-in organization account. It creates company home,
 * business and personal panels and stacks the personal and business panels in a single card that
 * is shown at once. On save, saveProfile copies the panel values into a VCard under fixed keys. It
 * then passes the card and the avatar bytes to VCardManager. The constructor loads the current
 * card and impressions only after the superclass has been built.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.company;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;

import org.jdesktop.swingx.VerticalLayout;

public class CompanyVCardProfileDialog extends AbstractVCardProfile {


    /**
     * The superclass receives the manager's cached card jabber id. After that, the impressions and
     * the card are loaded into the built panels, with editability taken from isEditable(), which
     * is always true.
     */
    public CompanyVCardProfileDialog(Window parent, VCardManager vCardManager, ContacterType contacterType) {
        super(parent, vCardManager, vCardManager.getXstVCard().getJabberId(), contacterType);
        getImpressPanel().loadImpressions(vCardManager.getXstVCard());
        vCardManager.loadVCard(this, vCardManager.getXstVCard(), isEditable());
    }

    @Override
    protected JComponent[] getDialogAction() {
        // The action buttons are placed in the order OK, Close, Apply.
        return new JComponent[] { createOkButton(), createCloseButton(), createApplyButton() };
    }

    @Override
    protected AbstractHomePanel createHomePanelUI() {
        return new CompanyHomePanel(isEditable(), getContacterType());
    }

    @Override
    protected AbstractBusinessPanel createBusinessPanelUI() {
        // The business panel keeps a reference to whatever getHomePanel() returns when it is
        // created, and the personal panel below receives both.
        return new CompanyBusinessPanel(isEditable(), getContacterType(), getHomePanel());
    }

    @Override
    protected AbstractPersonalPanel createPersonalPanelUI() {
        return new CompanyPersonalPanel(isEditable(), getContacterType(), getBusinessPanel(), getHomePanel());
    }

    @Override
    protected void buildDetailFieldsLayout() {
        // Because both panels sit in one vertical stack under the single card "personal", there is
        // no tab switching. The card is shown right after it is added.
        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new VerticalLayout());
        mainPanel.add(getPersonalPanel());
        mainPanel.add(getBusinessPanel());
        getCardPane().add(mainPanel, "personal");
        getCardLayout().show(getCardPane(), "personal");
    }

    @Override
    protected void buildSelectionList() {
        // The head panel is hidden, and the avatar is placed inside the personal panel's grid
        // through setImage.
        getHeadPanel().setVisible(false);
        getPersonalPanel().setImage(getUserAvatar());
    }

    @Override
    public ContacterType getContacterType() {
        // This maps the session profile type to a contact type: 0 gives DEFAULT, 5 gives
        // ORGNIZATION and 10 gives AGENT. Any other value, such as 7, also falls back to DEFAULT.
        int profileType = SparkManager.getSessionManager().getProfileType();
        if (0 == profileType) {
            return ContacterType.DEFAULT;
        } else if (5 == profileType) {
            return ContacterType.ORGNIZATION;
        } else if (10 == profileType) {
            return ContacterType.AGENT;
        }
        return ContacterType.DEFAULT;
    }

    @Override
    public void saveProfile(VCard vcard) {
        // The jabber id always comes from the session, not from any panel field.
        vcard.setJabberId(SparkManager.getSessionManager().getJID());
        vcard.setOrganization(getBusinessPanel().getOrganization());
        vcard.setOrganizationUnit(getBusinessPanel().getDepartment());
        vcard.setNickName(getPersonalPanel().getNickname());
        // Custom fields are stored under upper-case keys, used exactly as written, for example
        // "GENDA". "BLOG" takes the home panel's pager value.
        vcard.setField("AGE", getPersonalPanel().getAge());
        vcard.setField("GENDA", getPersonalPanel().getGenda());
        vcard.setField("SIGNATURE", getPersonalPanel().getSignature());
        vcard.setField("REALNAME", getPersonalPanel().getRealName());
        vcard.setField("ENGLISHNAME", getPersonalPanel().getEnglishName());
        vcard.setField("PROVINCE", getPersonalPanel().getAddressSelector().getProvince());
        vcard.setField("STATE", getPersonalPanel().getAddressSelector().getState());
        vcard.setField("CITY", getPersonalPanel().getAddressSelector().getCity());
        vcard.setField("TOWN", getPersonalPanel().getAddressSelector().getTown());
        vcard.setField("BIRTHDAY", getPersonalPanel().getDateSelector().getDate());
        vcard.setField("MAIL", getBusinessPanel().getEmail());
        vcard.setField("STREET", getBusinessPanel().getStreetAddress());
        vcard.setField("ZIPCODE", getBusinessPanel().getZipCode());
        vcard.setField("INDUSTRY", getBusinessPanel().getIndustry());
        vcard.setField("BLOG", getHomePanel().getPager());
        vcard.setField("PHONE", getBusinessPanel().getPhone());
        vcard.setField("CELL", getBusinessPanel().getCell());
        vcard.setField("FAX", getBusinessPanel().getFax());
        vcard.setField("POSITION", getBusinessPanel().getPosition());
        vcard.setField("PROFESSION", getBusinessPanel().getProfession());
        vcard.setField("BIRTH", getHomePanel().getBirth());
        vcard.setField("CONSTELLATION", getHomePanel().getConstellation());
        vcard.setField("BLOOD", getHomePanel().getBlood());
        vcard.setField("HOBBY", getHomePanel().getHobby());
        vcard.setField("INTRODUCE", getHomePanel().getIntroduce());
        // CARDTYPE stores the numeric profile type as a string, which
        // CompanyPersonalPanel.setAuthFlag later parses back to an integer.
        vcard.setField("CARDTYPE", String.valueOf(SparkManager.getSessionManager().getProfileType()));
        getVCardManager().handleSaveVCard(vcard, getImageBytes());
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
