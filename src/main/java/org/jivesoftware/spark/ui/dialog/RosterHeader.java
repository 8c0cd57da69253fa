/*
 * Side panel showing a contact's avatar, nickname, user name, gender, age and location from their
 * vCard. setDefaultJID stores the jid and contact type, adds the panel to VCardHelper's update
 * queue and asks VCardManager to load the vCard with this panel as the listener. updateVCard then
 * fills the labels and, when a dialog was given, sets that dialog's title. clear removes the panel
 * from the queue and nulls its components, so updateVCard must not run after clear.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.ProfileUserAvatar;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.VcardHeadPanel;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.container.dialog.BasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

public class RosterHeader extends VcardHeadPanel implements IVCardUpdateListener {
    /**
     * Avatar drawn at size 100, with a preferred size of 110x110 that leaves a margin around it.
     */
    private ProfileUserAvatar head;

    private JLabel nicknameLabel;
    private JLabel usernameLabel;
    private JLabel gendaLabel;
    private JLabel ageLabel;
    private JLabel locationLabel;

    private String jid;
    /**
     * Shared helper that both reads vCard fields and keeps the update queue this panel joins and
     * leaves.
     */
    private VCardHelper HELPER = VCardHelper.getInstance();

    private ContacterType contacterType;
    /**
     * May be null; in that case updateVCard leaves every window title unchanged.
     */
    private final BasicDialog dialog;


    public RosterHeader(BasicDialog dialog) {
        super(new GridBagLayout());
        this.dialog = dialog;
        // The preferred width is fixed at 140; the preferred height of 0 leaves the height to the
        // parent layout.
        setPreferredSize(new Dimension(140, 0));
        setOpaque(false);
        head = new ProfileUserAvatar(ContacterType.DEFAULT.getIcon(), 100);
        head.setPreferredSize(new Dimension(110, 110));

        nicknameLabel = new JLabel();
        usernameLabel = new JLabel();

        gendaLabel = new JLabel();
        ageLabel = new JLabel();
        locationLabel = new JLabel();

        nicknameLabel.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
        gendaLabel.setForeground(Color.GRAY);
        ageLabel.setForeground(Color.GRAY);
        locationLabel.setForeground(Color.GRAY);


        add(head, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        add(nicknameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        add(usernameLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

        add(gendaLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        add(ageLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        add(locationLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));


        // Empty filler with weight 1.0 in both directions that takes up the spare space, so the
        // labels stay packed at the top.
        add(new JLabel(""), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));


        nicknameLabel.setCursor(GraphicUtils.HAND_CURSOR);

        // A click opens the full profile for the current jid, which is null until setDefaultJID
        // has been called.
        nicknameLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                VCardManager vcardManager = SparkManager.getVCardManager();
                vcardManager.showUserProfile(jid, null, ContacterType.DEFAULT);

            }
        });

    }

    public void setDefaultJID(String jid, ContacterType contacterType) {
        this.jid = jid;
        this.contacterType = contacterType;
        // The panel registers for queued vCard updates before the load starts, so it is already
        // listening when the result arrives.
        HELPER.addToVCardUpdateQueue(this);
        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, this);
    }

    public void updateVCard(XstVCard vcard) {
        String nickname = HELPER.getNickname(vcard);
        // Without a nickname, the user part of the jabber id is shown, for example "bob@host"
        // gives "bob".
        nickname = ModelUtil.hasLength(nickname) ? nickname : StringUtils.parseName(vcard.getJabberId());
        if (dialog != null) {
            dialog.setTitle(nickname + " - " + Res.getString("title.add.contact"));
        }
        head.setIcon(HELPER.getAvatar(contacterType, vcard, 100));
        nicknameLabel.setText(nickname);
        usernameLabel.setText(StringUtils.parseName(vcard.getJabberId()));

        String genda = HELPER.getGenda(vcard);
        // A missing gender or age leaves only the resource prefix in the label.
        genda = ModelUtil.hasLength(genda) ? genda : "";
        gendaLabel.setText(Res.getString("label.genda2") + genda);

        String age = HELPER.getAge(vcard);
        age = ModelUtil.hasLength(age) ? age : "";
        ageLabel.setText(Res.getString("label.age2") + age);


        // Any "#" in the address becomes ",", for example "A#B" is shown as "A,B".
        locationLabel.setText(Res.getString("data.local") + ":" + HELPER.getAddress(vcard).replace("#", ","));
    }

    public String getJid() {
        return jid;
    }

    public void clear() {
        // The panel leaves the update queue before its fields are nulled, so queued updates stop
        // reaching it.
        HELPER.removeVCardUpdateQueue(this);

        head.clear();
        head = null;
        nicknameLabel = null;
        usernameLabel = null;

        gendaLabel = null;
        ageLabel = null;
        locationLabel = null;
    }
}
