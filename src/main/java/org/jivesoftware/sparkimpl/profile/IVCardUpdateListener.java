/*
 * Update callback from IVCardUpdate, tagged with the jid it concerns.
 */
package org.jivesoftware.sparkimpl.profile;

import org.jivesoftware.sparkimpl.profile.ui.impl.user.IVCardUpdate;

public interface IVCardUpdateListener extends IVCardUpdate{

	public String getJid();
}
