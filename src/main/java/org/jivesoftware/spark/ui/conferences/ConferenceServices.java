package org.jivesoftware.spark.ui.conferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.extension.MUCBookmark;
import org.jivesoftware.spark.extension.MUCBookmarkProvider;
import org.jivesoftware.spark.extension.MUCSubscribeProvider;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.conferences.iq.RoomHeaderIQ;
import org.jivesoftware.spark.ui.dialog.RoomSubscriptionDialog;
import org.jivesoftware.spark.ui.provider.ProviderHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MUCSubscription;
import org.jivesoftware.spark.ui.rooms.iq.MUCSubscriptionObject;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.spark.ui.rooms.iq.PrivateMucs;

/**
 * The main plugin class for Spark Conference Services.
 *
 */
public class ConferenceServices implements InvitationListener, BookmarkListener {
	private List<BookmarkListener> bookmarkListeners = new ArrayList<BookmarkListener>();
	private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

	private static final Logger logger_ = Logger
			.getLogger(ConferenceServices.class);

	/**
	 * Creates an instance of ConferenceServices.
	 */
	public ConferenceServices() {

		logger_.info("ConferenceServices initialized.");

		// Set accepting parsing for the MUC room header.
		ProviderManager.getInstance().addIQProvider("query",
				"http://jabber.org/protocol/muc#header",
				new RoomHeaderIQ.Provider());

		// Add provider for MUC Bookmarks
		ProviderManager
				.getInstance()
				.addExtensionProvider("x",
						"http://jabber.org/protocol/muc#bookmark",
						new MUCBookmarkProvider());
		ProviderManager
				.getInstance()
				.addExtensionProvider("x",
						"http://jabber.org/protocol/muc#subscription",
						new MUCSubscribeProvider());

		// The muc#admin / muc#owner parsers (XstMUCAdmin, XstMUCOwner) and the chat extension
		// parsers register when ProviderHelper is first used.
		ProviderHelper.getInstance();

		logger_.info("Conference Services loading...");

		// here conference services register its bookmark listener and
		// invitation listener
		// register current instance as listener
		bookmarkListeners.add(this);
		addInvitationListener();
		loadRooms();
	}

	/**
	 * Reads the user's room preferences and the server's list of the user's rooms in the
	 * background, then lists those rooms. A server without the room list leaves the lists to the
	 * muc#bookmark pushes.
	 */
	private void loadRooms() {
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					HELPER.loadRoomPreference();
				} catch (Exception e) {
					logger_.warn("Unable to load the room preferences.", e);
				}
				try {
					return HELPER.getPrivateMucs();
				} catch (Exception e) {
					logger_.warn("Unable to load the private room list.", e);
					return null;
				}
			}

			public void finished() {
				PrivateMucs mucs = (PrivateMucs) get();
				if (mucs == null) {
					return;
				}
				try {
					for (MucObject muc : mucs.getMucs()) {
						if (HELPER.lookupRoomCell(muc.getJid()) == null) {
							HELPER.addMucItem(muc);
						}
					}
				} catch (Exception e) {
					logger_.error("Unable to list the rooms.", e);
				}
			}
		};
		worker.start();
	}

	/**
	 * Installs InvitationListener on the Spark Client. All InvitationListeners
	 * will be notified when a MultiUserChat invitation is received.
	 */
	private void addInvitationListener() {
		logger_.info("install Invitation Listener.");
		MultiUserChat.addInvitationListener(SparkManager.getConnection(),
				this);
		PacketExtensionFilter bookmarkFilter = new PacketExtensionFilter("x",
				"http://jabber.org/protocol/muc#bookmark");
		PacketListener listener = new PacketListener() {
			public void processPacket(Packet packet) {
				MUCBookmark bookmarkExt = (MUCBookmark) packet.getExtension(
						"x", "http://jabber.org/protocol/muc#bookmark");
				if (((Message) packet).getType() != Message.Type.error) {
					// everything is in status
					fireBookmarkListeners(packet.getFrom(),
							bookmarkExt.getMucObject());
				}
			}
		};
		SparkManager.getConnection().addPacketListener(listener, bookmarkFilter);

		PacketExtensionFilter subscriptionFilter = new PacketExtensionFilter(
				"x", "http://jabber.org/protocol/muc#subscription");
		PacketListener subscriptionFilterPacketListener = new PacketListener(){
			public void processPacket(Packet packet) {
				MUCSubscription bookmarkExt = (MUCSubscription) packet.getExtension(
						"x", "http://jabber.org/protocol/muc#subscription");
				if (((Message) packet).getType() != Message.Type.error) {
					// everything is in status
					List<MUCSubscriptionObject> list = bookmarkExt.getMUCSubscriptions();
					for(MUCSubscriptionObject obj: list) {
						fireMucSubscription(packet, packet.getFrom(), obj);
					}
					return;
				}
			}
		};
		
		SparkManager.getConnection().addPacketListener(subscriptionFilterPacketListener, subscriptionFilter);
	}

	private void fireBookmarkListeners(String from, MucObject mucObject) {
		for (BookmarkListener listener : bookmarkListeners) {
			// for quick dispatching, currently all listeners are conference
			// services itself.
			listener.bookmarkCreated(mucObject);
		}
	}

	private void fireMucSubscription(Packet packet, String from,
			MUCSubscriptionObject mucObject) {
		for (BookmarkListener listener : bookmarkListeners) {
			// for quick dispatching, currently all listeners are conference
			// services itself.
			listener.subscriptionReceived(packet, mucObject);
		}
	}

	@Override
	public void subscriptionReceived(Packet packet, MUCSubscriptionObject subscription) {
		
		MultiUserChat muc = HELPER.getOrCreateMultiChat(subscription.getRoomJID());
		RoomSubscriptionDialog dialog = new RoomSubscriptionDialog(subscription.getType(), muc, subscription.getReason());
		dialog.invoke(packet,subscription.getJid());
	}

	@Override
	public void bookmarkCreated(final MucObject mucObject) {
		// Pushes arrive on the connection's thread; the room lists change on the event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					bookmarkCreated(mucObject);
				}
			});
			return;
		}
		// 1.首先检查新收到的群状态是否是 add
		if ("add".equals(mucObject.getStatus())) {
			// 检查群在列表中是否存在
			RoomCell groupChatHandler = HELPER.lookupRoomCell(mucObject.getJid());
			if (groupChatHandler == null)
				HELPER.addMucItem(mucObject);

		} else if ("remove".equals(mucObject.getStatus())) {
			RoomCell groupChatHandler = HELPER.lookupRoomCell(mucObject.getJid());
			if (groupChatHandler != null) {
				HELPER.removeMucItem(mucObject);
			}
		}
	}

	public void shutdown() {
		// Intentionally left blank
	}

	public boolean canShutDown() {
		return true;
	}

	public void startConference(Collection<IItem> items, int roomType) {
		ContactList contactList = SparkManager.getWorkspace().getContactList();
		List<String> jids = new ArrayList<String>();
		for (IItem item : items) {
			IContactGroup contactGroup = contactList.getContactGroup(item
					.getGroupName());
			contactGroup.clearSelection();
			jids.add(item.getJid());
		}
		startConferenceSpecifyUsers(jids, roomType);
	}

	public void startConferenceSpecifyUsers(List<String> jids, int roomType) {
		// every time, create a new conference
		String userName = StringUtils.parseName(SparkManager
				.getSessionManager().getJID());
		String roomName = userName + "_" + StringUtils.randomString(3);
		ConferenceUtils.inviteUsersToRoom(null,roomName, jids,roomType);
	}

	/**
	 * Invitation received.
	 * 
	 * @param conn
	 *            the current connection.
	 * @param room
	 *            the room the invitation is for.
	 * @param inviter
	 *            the inviter of the invitation.
	 * @param reason
	 *            the reason why the inviter is requesting the invite.
	 * @param password
	 *            the password to use when joining the room.
	 * @param message
	 *            the message used by the inviter.
	 */
	public void invitationReceived(Connection conn, final String room,
			final String inviter, final String reason, final String password,
			final Message message) {
		Runnable runner = new Runnable() {
			public void run() {

				logger_.info("Invitation Listener initialized.");

				// Default handling enabled.
				boolean handleDefault = true;

				// Notify other listeners of message.
				Collection<RoomInvitationListener> listeners = new ArrayList<RoomInvitationListener>(
						SparkManager.getChatManager().getInvitationListeners());
				for (RoomInvitationListener listener : listeners) {
					// If any listener returns true, stop and skip the
					// default dialog.
					if (listener.handleInvitation(conn, room, inviter, reason,
							password, message)) {
						handleDefault = false;
						break;
					}
				}

				// If no listener handled it, show the default subscription
				// dialog.
				if (handleDefault) {
					PacketExtension pe = message.getExtension("x",
							"http://jabber.org/protocol/muc#joined");
					if (pe != null) {
						MultiUserChat muc = HELPER.getOrCreateMultiChat(room);
						RoomSubscriptionDialog dialog = new RoomSubscriptionDialog(
								"ACCEPT", muc, reason);
						dialog.invoke(message, inviter);

					} else {
						MultiUserChat muc = HELPER.getOrCreateMultiChat(room);
						RoomSubscriptionDialog dialog = new RoomSubscriptionDialog(
								"INVITATION", muc, reason);
						dialog.invoke(message, inviter);
					}

				}
			}
		};
		SwingUtilities.invokeLater(runner);

	}
}
