/*
 * Single-method callback that lets implementers redisplay the given XstVCard.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import org.jivesoftware.sparkimpl.profile.XstVCard;

/**
 * 更新名片后调用此方法以更新面板
 */
public interface IVCardUpdate {
    public void updateVCard(XstVCard vcard);
}
