package org.jivesoftware.sparkimpl.plugin.alerts;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

/**
 * The picture of a user in a toaster. It shows the icon of the user's kind until the user's
 * vCard is loaded (it is the listener given to the vCard load), then the user's avatar.
 */
public class VCardAvatar extends JLabel implements IVCardUpdateListener {

    private static final long serialVersionUID = 1L;

    private final ContacterType contacterType;
    private final int size;
    private String jid;

    /**
     * @param contacterType the kind of user, whose icon is shown while there is no avatar.
     */
    public VCardAvatar(ContacterType contacterType) {
        this.contacterType = contacterType != null ? contacterType : ContacterType.DEFAULT;
        this.size = ConfigrationMgr.getUserAvatarBigSize();
        setVerticalAlignment(SwingConstants.TOP);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        if (this.contacterType.getIcon() != null) {
            setIcon(GraphicUtils.scale(this.contacterType.getIcon(), size, size));
        }
    }

    public void updateVCard(XstVCard vcard) {
        if (vcard == null) {
            return;
        }
        jid = vcard.getJabberId();
        setIcon(VCardHelper.getInstance().getAvatar(contacterType, vcard, size));
        revalidate();
        repaint();
    }

    /**
     * @return the JID of the user shown; null until the vCard is loaded.
     */
    public String getJid() {
        return jid;
    }
}
