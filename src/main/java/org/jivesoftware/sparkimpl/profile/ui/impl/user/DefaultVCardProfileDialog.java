/*
 * Builds the profile dialog for the signed-in user and loads the user's vcard and impressions into
 * it right after construction. The three create methods supply home, business and personal panels,
 * and the personal panel gets the dialog's business and home panels so it can place their fields.
 * The detail panels sit in a card layout under the names "personal", "business" and "impress", and
 * a three-entry list in the head panel switches between them by index. saveProfile copies the
 * panel values into a VCard under fixed field keys and passes it, with the avatar bytes, to the
 * VCard manager. isEditable always returns true, so the panels are built in their editable form.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.VCardListCellRenderer;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;

public class DefaultVCardProfileDialog extends AbstractVCardProfile{

	/**
	 * User vcard dialog
	 * @param parent  parent
	 * @param vcardManager user vcard
	 * @param contacterType contact type
	 */
	public DefaultVCardProfileDialog(Window parent,VCardManager vcardManager, ContacterType contacterType) {
		// The dialog's jid comes from the manager's XstVCard. Impressions and vcard data are
		// loaded only after the superclass constructor returns, and loadVCard receives
		// isEditable(), which is always true here.
		super(parent, vcardManager,vcardManager.getXstVCard().getJabberId(),contacterType);
		getImpressPanel().loadImpressions(vcardManager.getXstVCard());
		vcardManager.loadVCard(this,vcardManager.getXstVCard(),isEditable()); 
	}
	 
	@Override
	protected JComponent[] getDialogAction() {
		// Buttons are returned in the order OK, Close, Apply.
		return new JComponent[] { createOkButton(), createCloseButton(),createApplyButton() };
	}

	@Override
	protected AbstractHomePanel createHomePanelUI() {
		return new DefaultHomePanel(isEditable(), getContacterType());
	}

	@Override
	protected AbstractBusinessPanel createBusinessPanelUI() {
		return new DefaultBusinessPanel(isEditable(),getContacterType(), getHomePanel());
	}

	@Override
	protected AbstractPersonalPanel createPersonalPanelUI() {
		return new DefaultPersonalPanel(isEditable(),getContacterType(),getBusinessPanel(), getHomePanel());
	}

	@Override
	protected void buildDetailFieldsLayout() {
		getCardPane().add(getPersonalPanel(), "personal");
		getCardPane().add(getBusinessPanel(), "business");
		getCardPane().add(getImpressPanel(), "impress");
	
		// The personal card is shown first, matching list index 0, which is selected further down.
		getCardLayout().show(getCardPane(), "personal");
	}

	@Override
	protected void buildSelectionList() {
		final DefaultListModel listModel = new DefaultListModel();
		final JList list = new JList(listModel);
		list.setOpaque(false);
		list.setFixedCellHeight(25);
		list.setCellRenderer(new VCardListCellRenderer());

		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are ignored, so only the final selection switches cards. The
				// indexes must match the order of the addElement calls below: 0 personal, 1
				// business, 2 impress. Any other index, such as -1 when nothing is selected, only
				// prints a stack trace and leaves the current card in place.
				if (!e.getValueIsAdjusting()) {
					int index = list.getSelectedIndex();
					switch (index) {
					case 0:
						getCardLayout().show(getCardPane(), "personal");
						break;
					case 1:
						getCardLayout().show(getCardPane(), "business");
						break;
					case 2:
						getCardLayout().show(getCardPane(), "impress");
						break;
					default:
						new Exception("Invalid # of bit per pixel")
								.printStackTrace();
					}

				}
			}
		});

		listModel.addElement(new JLabel(getPersonalText(), SparkRes
				.getImageIcon("INFO_DETAIL_IMAGE"), JLabel.CENTER));
		listModel.addElement(new JLabel(getBusinessText(), SparkRes
				.getImageIcon("MORE_PROFILE"), JLabel.CENTER));
		listModel.addElement(new JLabel(Res.getString("tip.impress.contact"),
				SparkRes.getImageIcon("IMPRESS_IMAGE"), JLabel.CENTER));
		
		// Selecting index 0 here fires the listener, which shows the personal card again.
		list.setSelectedIndex(0);
		// The head panel stacks the avatar on row 0, the change-avatar button on row 1, and the
		// list from row 2 over six rows, where it takes all spare space.
		getHeadPanel().add(getUserAvatar(),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(5, 10, 5, 10), 0, 0));
		getHeadPanel().add(createChangeAvayarBtn(),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		getHeadPanel().add(list,
				new GridBagConstraints(0, 2, 1, 6, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.BOTH,
						new Insets(5, 0, 5, 0), 0, 0));
		
	}
	
	protected int getProfileType(){
		return SparkManager.getSessionManager().getProfileType();
	}
	

	@Override
	public void saveProfile(VCard vcard) {
		// The Jabber id comes from the session JID rather than from the dialog's jid, so the saved
		// card is always the signed-in user's.
		vcard.setJabberId(SparkManager.getSessionManager().getJID());
		vcard.setOrganization(getBusinessPanel().getOrganization());
		vcard.setOrganizationUnit(getBusinessPanel().getDepartment());
		vcard.setNickName(getPersonalPanel().getNickname());
		vcard.setField("SCHOOL",getBusinessPanel().getSchool());
		vcard.setField("AGE",getPersonalPanel().getAge());
		vcard.setField("GENDA",getPersonalPanel().getGenda());
		vcard.setField("SIGNATURE",getPersonalPanel().getSignature());
		vcard.setField("REALNAME",getPersonalPanel().getRealName());
		vcard.setField("ENGLISHNAME",getPersonalPanel().getEnglishName());
		// All four address parts come from the personal panel's address selector, while the street
		// and zip code come from the business panel.
		vcard.setField("PROVINCE", getPersonalPanel().getAddressSelector().getProvince());
		vcard.setField("STATE", getPersonalPanel().getAddressSelector().getState());
		vcard.setField("CITY", getPersonalPanel().getAddressSelector().getCity());
		vcard.setField("TOWN", getPersonalPanel().getAddressSelector().getTown());
		vcard.setField("BIRTHDAY",getPersonalPanel().getDateSelector().getDate());
		vcard.setField("MAIL",getBusinessPanel().getEmail());
		vcard.setField("STREET",getBusinessPanel().getStreetAddress());
		vcard.setField("ZIPCODE", getBusinessPanel().getZipCode());
		vcard.setField("INDUSTRY",getBusinessPanel().getIndustry());
		vcard.setField("BLOG",getHomePanel().getPager());
		vcard.setField("PHONE",getBusinessPanel().getPhone());
		vcard.setField("CELL",getBusinessPanel().getCell());
		vcard.setField("FAX",getBusinessPanel().getFax());
		vcard.setField("POSITION",getBusinessPanel().getPosition());
		vcard.setField("PROFESSION",getBusinessPanel().getProfession());
		vcard.setField("BIRTH",getHomePanel().getBirth());
		vcard.setField("CONSTELLATION", getHomePanel().getConstellation());
		vcard.setField("BLOOD", getHomePanel().getBlood());
		vcard.setField("HOBBY", getHomePanel().getHobby());
		vcard.setField("INTRODUCE", getHomePanel().getIntroduce());
		// CARDTYPE is written as the decimal string of the session's profile type, the same value
		// getProfileType returns.
		vcard.setField("CARDTYPE",String.valueOf(SparkManager.getSessionManager().getProfileType()));
		// Hands the filled vcard and the current avatar bytes to the manager, which does the
		// actual save.
		getVCardManager().handleSaveVCard(vcard, getImageBytes());
	}

	@Override
	public boolean isEditable() {
		// Always true, so this dialog never opens in read-only form, and the personal panel always
		// uses its editable layout.
		return true;
	}
}
