/*
 * Renders one organization-type search result as a variant of the user result item. It overrides
 * the parent's styling hooks (colors, fonts, insets, avatar size) and fills the row from an
 * XstVCard. updateVCard sets the nickname, a presence-marked avatar, an address, a description and
 * a blog link. viewHome later reads that blog link's text back to open the site. getActions builds
 * four hover buttons whose listeners call handleBind, handleView, openChatRoom and viewHome on
 * this item.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.search.users.SearchResultUserItem;

/**
 * Display the enterprise information of each result item
 * 
 */
public class SearchResultBizItem extends SearchResultUserItem {

	public SearchResultBizItem(Object obj, int actionAlignType) {
		super(obj, actionAlignType);
	}

	/**
	 * Nickname and JID labels get the same treatment: blue RGB (1,128,251), a hand cursor and a
	 * plain 12-point Dialog font.
	 */
	protected void setComponentFont() {
		getNicknameLabel().setForeground(new Color(1, 128, 251));
		getNicknameLabel().setCursor(GraphicUtils.HAND_CURSOR);
		getJidLabel().setForeground(new Color(1, 128, 251));
		getJidLabel().setCursor(GraphicUtils.HAND_CURSOR);
		getNicknameLabel().setFont(new Font("Dialog", Font.PLAIN, 12));
		getJidLabel().setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	protected boolean hasSeparatorLine() {
		return true;
	}

	protected boolean hasShowSexAndAge() {
		return false;
	}

	/**
	 * Empty override, so this item adds no style of its own in this step, unlike the room item,
	 * which draws a line border here.
	 */
	protected void setUIStyle() {
	}

	/**
	 * Avatar side in pixels; updateVCard scales the vCard icon to 40x40 with it before the
	 * presence icon is combined in.
	 */
	protected int getAvatarSize() {
		return 40;
	}

	protected Insets getAvatarInsets() {
		return new Insets(2, 7, 1, 0);
	}

	protected Insets getDescriptionInsets() {
		return new Insets(0, 6, 2, 0);
	}

	protected Insets getAddressInsets() {
		return new Insets(0, 3, 2, 0);
	}

	protected Insets getJidInsets() {
		return new Insets(0, 0, 0, 0);
	}

	protected Insets getNicknameInsets() {
		return new Insets(0, 3, 0, 0);
	}

	/**
	 * The bar reuses the main focus color, so both areas take RGB (207,230,245) when the row is
	 * focused.
	 */
	protected Color getFocusedBarBackground() {
		return this.getFocusedMainBackground();
	}

	protected Color getFocusedMainBackground() {
		return new Color(207, 230, 245);
	}

	/**
	 * Returns a new fixed light-blue Color on every call, so a value passed to setBackground is
	 * not what this getter reports.
	 */
	public Color getBackground() {
		return new Color(245, 251, 253);
	}

	/**
	 * A null border means the avatar icon is drawn without a frame.
	 */
	protected Border getavatarIconBorder() {
		return null;
	}

	public ContacterType getContacterType() {
		return ContacterType.ORGNIZATION;
	}

	public LayoutManager getActionBarLayout() {
		return new FlowLayout(FlowLayout.RIGHT, 5, 5);
	}

	/**
	 * Updates the displayed information from the given VCard.
	 * 
	 * @param vcard
	 *            the VCard.
	 */
	public void updateVCard(XstVCard vcard) {

        setNickname(vcard.getNickName());

        // Scaling happens before createAvatar, so the presence icon is combined with an image
        // already at getAvatarSize.
        ImageIcon avatar = GraphicUtils.scale(getIcon(vcard), this.getAvatarSize(), this.getAvatarSize());

        setAvatar(ImageUtils.createAvatar(avatar, getPresenceIcon()));

        // The address uses the longest leading run of province, city, town and state; a later part
        // is used only when every earlier one is non-null. Example: province P, city C, town null,
        // state S gives "P C", and S is dropped. With no province, the address is left as it was.
        if ((vcard.getProvince() != null) && (vcard.getCity() != null) && (vcard.getTown() != null)
                && (vcard.getState() != null)) {
            setAddress(vcard.getProvince() + " " + vcard.getCity() + "-" + vcard.getTown() + "-" + vcard.getState());
        } else if ((vcard.getProvince() != null) && (vcard.getCity() != null) && (vcard.getTown() != null)) {
            setAddress(vcard.getProvince() + " " + vcard.getCity() + "-" + vcard.getTown());
        } else if ((vcard.getProvince() != null) && (vcard.getCity() != null)) {
            setAddress(vcard.getProvince() + " " + vcard.getCity());
        } else if (vcard.getProvince() != null) {
            setAddress(vcard.getProvince());
        }

        // Description and blog are set only when present, so a null vCard field leaves whatever
        // the label showed before.
        if (vcard.getIntroduce() != null) {
            setDescription(vcard.getIntroduce());
        }

        if (vcard.getBlog() != null) {
        	setBlog(vcard.getBlog());
        }

	}

	/**
	 * The home URL is the text of the blog label that updateVCard filled; an empty or null label
	 * opens nothing.
	 */
	protected void viewHome() {
		String homeURL = getBlogLabel().getText();
		if (ModelUtil.hasLength(homeURL)) {
			WebForwardHelper.forwardTo(homeURL, false);
		}
	}

	/**
	 * Each button gets a normal and a hover icon plus a tooltip, and its listener calls this
	 * item's handler at click time. The array lists them as view profile, chat, add, home, which
	 * is not the order they are created in.
	 */
	protected JButton[] getActions() {

		JButton addToRoster = createAction(SparkRes.getImageIcon("ADD_NORMA_IMAGE"),
				SparkRes.getImageIcon("ADD_HOVER_IMAGE"));
		addToRoster.setToolTipText(Res.getString("label.addEnterpriseFriends"));
		addToRoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleBind();
			}
		});

		JButton viewProfile = createAction(SparkRes.getImageIcon("VIEWINFO_NORMAL_IMAGE"),
				SparkRes.getImageIcon("VIEWINFO_HOVER_IMAGE"));
		viewProfile.setToolTipText(Res.getString("label.ViewEnterpriseInformation"));
		viewProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleView();
			}
		});

		JButton startChat = createAction(SparkRes.getImageIcon("SAYHELLO_NORMAL_IMAGE"),
				SparkRes.getImageIcon("SAYHELLO_HOVER_IMAGE"));
		startChat.setToolTipText(Res.getString("label.contactEnterprise"));
		startChat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openChatRoom();
			}
		});

		JButton viewHome = createAction(SparkRes.getImageIcon("ENTERPRISESPACE_NORMAL_IMAGE"),
				SparkRes.getImageIcon("ENTERPRISESPACE_HOVER_IMAGE"));
		viewHome.setToolTipText(Res.getString("label.accessEnterpriseWebSite"));
		viewHome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewHome();
			}
		});

		return new JButton[] { viewProfile, startChat, addToRoster, viewHome };
	}

	/**
	 * Only delegates to the parent, since this class keeps no fields of its own to reset.
	 */
	public void clear() {
		super.clear();
	}

}
