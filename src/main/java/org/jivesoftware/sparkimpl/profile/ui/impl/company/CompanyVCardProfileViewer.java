/*
 * Read-only viewer for another contact's organization profile. It builds the same three company
 * panels, stacks the personal and business panels inside a scroll pane, and offers Update and
 * Close buttons. Update reloads the viewed JID's card from the server, and as an
 * IVCardUpdateListener the viewer receives cards through updateVCard. That method refills the
 * fields and impressions and retitles the window. validJudge checks that a card belongs to another
 * user who is online, and shows an error dialog otherwise.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.company;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.IVCardUpdate;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

import org.jdesktop.swingx.VerticalLayout;

public class CompanyVCardProfileViewer extends AbstractVCardProfile implements IVCardUpdateListener {

	private static final Logger logger_ = Logger.getLogger(CompanyVCardProfileViewer.class);
	private CustomScrollPane scrollPane;

	@Override
	protected int getProfileSize() {
		return 80;
	}

	/**
	 * The body is empty, so this hook does nothing in the viewer.
	 */
	@Override
	protected void handleSelectUserAvatar() {
	}

	@Override
	protected AbstractHomePanel createHomePanelUI() {
		return new CompanyHomePanel(isEditable(), getContacterType());
	}

	@Override
	protected AbstractBusinessPanel createBusinessPanelUI() {
		return new CompanyBusinessPanel(isEditable(), getContacterType(), getHomePanel());
	}

	@Override
	protected AbstractPersonalPanel createPersonalPanelUI() {
		return new CompanyPersonalPanel(isEditable(), getContacterType(), getBusinessPanel(), getHomePanel());
	}

	public CompanyVCardProfileViewer(Window parent, VCardManager vCardManager, String jid, ContacterType contacterType) {
		super(parent, vCardManager, jid, contacterType);
	}

	@Override
	public void shutdown() {
		super.shutdown();
	}

	/**
	 * This returns false for a null card or id. Ids are compared by local part only, so "bob@a"
	 * counts as the current user when the session JID is "bob@b", which shows the first error
	 * dialog.
	 */
	public boolean validJudge(XstVCard vcard, Window dlg) {
		if (vcard == null || vcard.getJabberId() == null) {
			return false;
		}
		String jid = vcard.getJabberId();
		jid = StringUtils.parseName(jid);
		if (jid.equals(StringUtils.parseName(SparkManager.getSessionManager().getJID()))) {
			new DefaultBasicDialog(dlg, 7, Res.getString("message.judge.error"), Res.getString("title.judge.error"), true,
					WindowHelper.getInstance().isAnimalEffectEnable());
			return false;
		}
		// The presence check uses the full jabber id. Only an online contact yields true, and an
		// offline one shows the second error dialog.
		if (PresenceManager.isOnline(vcard.getJabberId())) {
			return true;
		} else {
			new DefaultBasicDialog(dlg, 7, Res.getString("message.judge.error2"), Res.getString("title.judge.error2"), true,
					WindowHelper.getInstance().isAnimalEffectEnable());
			return false;
		}
	}

	@Override
	public void updateVCard(XstVCard vcard) {
		// The card is loaded as non-editable. The title uses the nickname, or the id's local part
		// when the nickname has no length, so "bob@host" with an empty nickname gives "bob"
		// followed by the resource suffix.
		getVCardManager().loadVCard(this, vcard, false);
		getImpressPanel().loadImpressions(vcard);
		this.setTitle(new StringBuilder(
				String.valueOf((ModelUtil.hasLength(vcard.getNickName()) ? vcard.getNickName()
						: StringUtils.parseName(vcard.getJabberId())))).append(Res.getString("title.view.profile.for"))
				.toString());
	}

	@Override
	public boolean isSingleWindow() {
		return false;
	}

	@Override
	protected JComponent[] getDialogAction() {
		return new JComponent[] { createUpdateButton(), createCloseButton() };
	}

	@Override
	protected void displayActions() {
		addActions(getDialogAction(), 2, false);
	}

	@Override
	protected void buildDetailFieldsLayout() {
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new VerticalLayout());
		detailPanel.setOpaque(false);
		detailPanel.add(getPersonalPanel());
		detailPanel.add(getBusinessPanel());
		// The stacked panels scroll inside one card. Unlike the dialog, no card is explicitly
		// shown here.
		scrollPane = new CustomScrollPane(detailPanel, true);
		getCardPane().add(scrollPane, "personal");
	}

	@Override
	protected void buildSelectionList() {
		getHeadPanel().setVisible(false);
		// The avatar joins the personal panel's grid through setImage, and the head panel is
		// hidden.
		getPersonalPanel().setImage(getUserAvatar());
	}

	@Override
	protected void handleUpdateEvent() {
		// Reloads the viewed JID's card from the server and refills this viewer with it.
		getVCardManager().loadVCard(SparkManager.getConnection(), getJid(), false, this);
	}

	@Override
	public boolean isEditable() {
		// Because this returns false, the panels are built read-only. CompanyPersonalPanel then
		// adds its icon section line and colors the agent field blue.
		return false;
	}

	/**
	 * Saving is a no-op in the viewer.
	 */
	@Override
	public void saveProfile(VCard xstVCard) {

	}
}
