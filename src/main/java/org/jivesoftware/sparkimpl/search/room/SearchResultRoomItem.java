/*
 * Shows one room from a room search as a result row built from a RoomObject. The constructor
 * copies subject, room name, description and member count into the parent's nickname, JID, address
 * and sex slots, and uses the default-room icon as the avatar. Its two action buttons lead to
 * handleBind and handleView. handleBind prepares a dialog asking for a reason and bookmarks the
 * room with it. handleView opens the room browser on the room's chat.
 */
package org.jivesoftware.sparkimpl.search.room;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.RoomPanel;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.RoomBrowser;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.sparkimpl.search.biz.AbstractSearchResultItem;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class SearchResultRoomItem extends AbstractSearchResultItem {

	private RoomObject object;

	public SearchResultRoomItem(Object obj, int actionAlignType) {
		super(actionAlignType);
		// obj must be a RoomObject, or the cast throws ClassCastException before any field is set.
		object =  (RoomObject) obj;
		this.setNickname(object.getSubject());
		this.setJid(object.getRoomName());
		this.setAddress(object.getDescription());
		// The member count fills the sex slot followed by the localized "count" text, e.g. 12
		// members shows as 12 and then that word.
		this.setSex(object.getMemberCount() + Res.getString("count"));
		// getContacterType returns DEFAULT_ROOM here, so the avatar is that type's icon scaled to
		// the avatar size.
		ImageIcon avatar = GraphicUtils.scale(getContacterType().getIcon(), this.getAvatarSize(), this.getAvatarSize());
		this.setAvatar(avatar);
	}

	protected void setUIStyle() {
		setBorder(BorderFactory.createLineBorder(ColorUtil.getSysLighterColor(0.5D)));
	}

	protected Color getFocusedBarBackground() {
		return new Color(207, 230, 245);
	}

	/**
	 * Returns a new white Color on every call, independent of setBackground.
	 */
	public Color getBackground() {
		return new Color(255, 255, 255);
	}

	/**
	 * Empty override, so this item sets up no background of its own.
	 */
	protected void initializeBackground() {
	}

	protected Color getFocusedMainBackground() {
		return this.getFocusedBarBackground();
	}

	public void handleBind() {
		// getRoomOwner reads the first owner JID and throws IndexOutOfBoundsException if the room
		// object holds none, before any dialog is built.
		this.getRoomOwner();
		final FocusableTextField tf = new FocusableTextField();
		JButton okBtn = new JButton(Res.getString("ok"));
		final DefaultBasicDialog dialog = new DefaultBasicDialog(null,
				Res.getString("message.room.reason.input"),
				Res.getString("title.room.apply.reason"), tf, null,
				okBtn, WindowHelper.getInstance().isAnimalEffectEnable(), 1);
		// Pressing Enter in the dialog fires the OK button.
		dialog.getRootPane().setDefaultButton(okBtn);
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// The room is bookmarked with the reason, and the dialog closed, only when the
				// text was changed and is non-empty; otherwise a click leaves the dialog open.
				if (tf.isTextChanged()) {
					String reason = tf.getText();
					if (ModelUtil.hasLength(reason)) {
						RoomPanel roomsPanel = SparkManager.getWorkspace()
								.getContactList().getRoomsPanel();
						roomsPanel.getRegularRoomList()
								.bookmarkRegularRoom(
										SearchResultRoomItem.this.getRoomID(),
										reason);
						dialog.shutdown();
					}
				}

			}
		});
	}

	/**
	 * A view of a room the user is in uses the room's own chat.
	 */
	public void handleView() {
		RoomBrowser roomBrowser = new RoomBrowser();
		roomBrowser.displayRoomInformation(ConferenceServiceHelper.getInstance().getOrCreateMultiChat(getRoomID()),
				object);
	}

	private String getRoomID() {
		return object.getJid();
	}

	private String getRoomName() {
		return object.getRoomName();
	}

	private String getRoomOwner() {
		return object.getOwnerJid();
	}

	public ContacterType getContacterType() {
		return ContacterType.DEFAULT_ROOM;
	}

	/**
	 * Two buttons, join and then view profile, each calling this item's handler when clicked.
	 */
	protected JButton[] getActions() {
		JButton addToRoster = this.createAction(SparkRes.getImageIcon("ADD_NORMA_IMAGE"),SparkRes.getImageIcon("ADD_HOVER_IMAGE"));
		addToRoster.setToolTipText(Res.getString("label.joinGroupOf"));
		addToRoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SearchResultRoomItem.this.handleBind();
			}
		});
		JButton viewProfile = this.createAction(
				SparkRes.getImageIcon("VIEWINFO_NORMAL_IMAGE"), SparkRes
						.getImageIcon("VIEWINFO_HOVER_IMAGE"));
		viewProfile.setToolTipText(Res.getString("label.viewGroupOfProfile"));
		viewProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SearchResultRoomItem.this.handleView();
			}
		});
		return new JButton[] { addToRoster, viewProfile };
	}

	public void clear() {
		super.clear();
	}
}
