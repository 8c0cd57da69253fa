/*
 * Lists regular group-chat rooms as a navigator component and supplies an instruction panel with
 * clickable labels. One label opens the room search, the other the regular-room creation dialog.
 * It also extends the base list's behaviour: a successful bookmark sends a subscription request
 * and shows a notice, and removing a room shows a notice naming the room's subject. The remaining
 * overrides supply menu texts, the contacter type and the navigator index.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.navigator.IIndexComponent;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.search.basic.UserSearchDialog;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;

public class RegularRoomListPanel extends AbstractRoomList implements IIndexComponent {
	@Override
	public JPanel getInstructionPanel() {
		// Adds 5 pixels of padding on the left and right of the instruction content.
		JPanel instructionPanel = new JPanel() {
			@Override
			public Insets getInsets() {
				return new Insets(0, 5, 0, 5);
			}
		};
		instructionPanel.setOpaque(false);
		instructionPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));

		final JLabel noMarkRooms = new JLabel(Res.getString("label.conference.no.marked.rooms"));
		final JTextArea instructions = new JTextArea(Res.getString("label.conference.instruction"));
		final JLabel wouldCreate = new JLabel(Res.getString("label.conference.would.create.one"));
		final JLabel wouldSearch = new JLabel(Res.getString("label.conference.would.search.one"));

		wouldCreate.setIcon(SparkRes.getImageIcon("GROUPCHAT_CREATE_ICON"));
		wouldSearch.setIcon(SparkRes.getImageIcon("GROUPCHAT_SEARCH_ICON"));

		wouldCreate.setForeground(new Color(81, 107, 134));
		wouldSearch.setForeground(new Color(81, 107, 134));

		// A fully transparent background together with setOpaque(false) lets the panel's backdrop
		// show behind the wrapped text.
		instructions.setBackground(new Color(255, 255, 255, 0));
		instructions.setEditable(false);
		wouldCreate.setCursor(GraphicUtils.HAND_CURSOR);
		wouldSearch.setCursor(GraphicUtils.HAND_CURSOR);

		// Line wrap makes the instructions break at the panel width instead of widening it.
		instructions.setLineWrap(true);
		instructions.setOpaque(false);

		instructionPanel.add(noMarkRooms);
		instructionPanel.add(wouldCreate);
		instructionPanel.add(wouldSearch);
		instructionPanel.add(instructions);

		wouldSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Opens the search window through the workspace's search button, on its rooms tab.
				SparkManager.getWorkspace().getFinderButton().doClick();
				// The dialog is found by its class name in the window registry; if the button
				// click opened none, nothing further happens.
				IWindow existWindow = WindowHelper.getInstance().lookupWindow(UserSearchDialog.class.getName());
				if (existWindow != null) {
					((UserSearchDialog) existWindow).showRoomSearch();
				}
			}
		});

		wouldCreate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Each click builds a fresh creator dialog.
				AbstractRoomCreationDialog mucRoomDialog = new RegularRoomCreator();
				mucRoomDialog.invoke(null);
			}
		});
		return instructionPanel;
	}

	@Override
	public boolean bookmarkRegularRoom(String roomJID, String reason) {
		// The base result decides everything: on failure this returns false without sending a
		// request or showing a notice.
		boolean result = super.bookmarkRegularRoom(roomJID, reason);
		if (result) {
			// The room JID fills both JID arguments, along with the caller's reason and the
			// "SUBSCRIBE" action.
			SendInfo.sendRoomSubscriptionRequest(roomJID, roomJID, reason, "SUBSCRIBE");
			new DefaultBasicDialog(null, 6,
					Res.getString("message.regular.room.request.send"), Res.getString("title.tip"), true, WindowHelper
							.getInstance().isAnimalEffectEnable());
		}
		return result;
	}

	@Override
	protected boolean isRoomViewable() {
		return true;
	}


	@Override
	public void removeRoom(MucObject muc) {
		super.removeRoom(muc);
		// The notice is shown after the base removal and appends the room's subject to the message
		// text.
		new DefaultBasicDialog(SparkManager.getMainWindow(), 2,
				Res.getString("message.destory.room.request") + muc.getSubject(), Res.getString("title.tip"), true,
				WindowHelper.getInstance().isAnimalEffectEnable());
	}

	@Override
	protected String getDestoryRoomMenuItemText() {
		return Res.getString("menuItem.room.destory");
	}

	@Override
	protected String getExitRoomMenuItemText() {
		return Res.getString("menuItem.room.exit");
	}

	@Override
	protected String getViewRoomMenuItemText() {
		return Res.getString("menuitem.view.room.info");
	}

	@Override
	protected String getJoinRoomMenuItemText() {
		return Res.getString("menuitem.enter.regular.room");
	}

	@Override
	public ContacterType getContacterType() {
		return ContacterType.DEFAULT_ROOM;
	}
	@Override
	public int getIndex() {
		// Index reported through IIndexComponent; getGUI returns this panel itself as the
		// component.
		return 0;
	}
	@Override
	public Component getGUI() {
		return this;
	}
}
