/*
 * Read-only vCard profile dialog for a group room, built from the vCard held by the given
 * VCardManager. Each panel factory returns null, and the layout and selection hooks add nothing,
 * so the base AbstractVCardProfile gets no home, business or personal panels and no dialog actions
 * from it.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.room;

import java.awt.Window;

import javax.swing.JComponent;

import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.AbstractVCardProfile;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractPersonalPanel;

public class GroupRoomProfileDialog extends AbstractVCardProfile
{

	public GroupRoomProfileDialog(Window owner,
			VCardManager vcardManager, ContacterType contacterType)
	{
		// The jid passed to the base class is the Jabber id from the manager's own vCard, not a
		// caller-supplied one, so the profile is keyed to whatever vCard the manager currently
		// holds.
		super(owner, vcardManager, vcardManager.getXstVCard().getJabberId(), contacterType);

	}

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
		// Reports the profile as never editable, whatever the owner or contacter type.
		return false;
	}

}
