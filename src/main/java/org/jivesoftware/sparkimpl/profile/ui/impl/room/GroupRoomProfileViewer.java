/*
 * Read-only vCard viewer for a group room identified by an explicit jid, which also accepts vCard
 * update callbacks through IVCardUpdate. The panel factories all return null, and the build hooks
 * and the update callback do nothing. As a result, the base AbstractVCardProfile receives no
 * sub-panels, no dialog actions and no data from here.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.room;

import java.awt.Window;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;
import org.jivesoftware.sparkimpl.profile.ui.impl.user.IVCardUpdate;

public class GroupRoomProfileViewer extends AbstractVCardProfile implements
		IVCardUpdate
{

	public GroupRoomProfileViewer(Window owner, VCardManager vcardManager,
			String jid, ContacterType contacterType)
	{
		// Unlike GroupRoomProfileDialog, the jid comes from the caller rather than from the
		// manager's own vCard.
		super(owner, vcardManager, jid, contacterType);

	}

	@Override
	public void updateVCard(final XstVCard vcard)
	{

	}

	private static final Logger logger_ = Logger
			.getLogger(GroupRoomProfileViewer.class);

	@Override
	protected void buildSelectionList()
	{

	}

	@Override
	protected AbstractHomePanel createHomePanelUI()
	{
		return null;
	}

	@Override
	protected AbstractBusinessPanel createBusinessPanelUI()
	{
		return null;
	}

	@Override
	protected AbstractPersonalPanel createPersonalPanelUI()
	{
		return null;
	}

	@Override
	protected void buildDetailFieldsLayout()
	{

	}

	@Override
	protected JComponent[] getDialogAction()
	{
		return null;
	}

	@Override
	public boolean isEditable()
	{
		// Always false, so the base class treats this viewer as display-only.
		return false;
	}

}
