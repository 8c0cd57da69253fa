/*
 * Receives custom chat-client packets and turns each one into a UI action, a file-share reply or a
 * profile update. A single instance is chosen in the static block, and initialize registers one
 * connection listener that passes Message packets to handlePacketResponse and VCardUpdateIQ
 * packets to handleIQResponse. handlePacketResponse picks one handler by extension element and
 * records that element name in packetExtensions, which isExtensionPacket then consults.
 * handleBroadcast reads tag-wrapped text bodies for sharing, store listing, peer-to-peer transfer
 * and password checks; validateShare fills validatedSharePeers and deleteShareFile reads it. Most
 * UI work is posted to the Swing event thread through invokeLater.
 */
package org.jivesoftware.sparkimpl.plugin.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.jivesoftware.app.IStartupQueue;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.FileTransferHelper;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.TransferManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.extension.CoordinateExtension;
import org.jivesoftware.spark.extension.ViewInvisibleExtension;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.red5.VedioRequest;
import org.jivesoftware.spark.remark.BuddyEntryManager;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.IUserObject;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.plugin.alerts.broadcast.BroadcastDialog;
import org.jivesoftware.sparkimpl.plugin.alerts.broadcast.DefaultBroadcastDialog;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.FileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.IFileSystemHelper;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;
import org.jivesoftware.sparkimpl.plugin.p2p.FileShare;
import org.jivesoftware.sparkimpl.profile.CoordinateHelper;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.iq.VCardUpdateIQ;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.imageMapView.PowerMapSee;

public class BroadcastHelper implements IStartupQueue {
	/**
	 * The property key is this class's own fully qualified name; its value, when set, names the
	 * class the static block instantiates in place of this one.
	 */
	public static final String SYSTEM_PROPERTY = BroadcastHelper.class.getName();
	/**
	 * Assigned once, in the static block, and returned by getInstance.
	 */
	private static BroadcastHelper INSTANCE;
	private static final Logger logger_ = Logger.getLogger(BroadcastHelper.class);
	/**
	 * Element names that handlePacketResponse has dispatched; addExcludePacketExtension keeps them
	 * unique and isExtensionPacket matches incoming extensions against them.
	 */
	private final List<String> packetExtensions = new ArrayList<String>();
	// The contacts that gave the share password.
	private final Set<String> validatedSharePeers = new HashSet<String>();

	private static final VCardHelper HELPER = VCardHelper.getInstance();

	protected static final String DefaultChatRoomToolBar = null;

	static {
		BroadcastHelper instance = null;

		try {
			// With the property unset, getProperty returns null and Class.forName throws; a named
			// class without a public no-argument constructor also throws, and so does one that is
			// not a BroadcastHelper when it is cast. Each of these falls through to the default
			// instance below.
			instance = (BroadcastHelper) Class.forName(System.getProperty(BroadcastHelper.SYSTEM_PROPERTY))
					.newInstance();
		} catch (final Throwable ex) {
			// The catch takes any Throwable, so every failure in loading or building the
			// configured class ends here rather than failing class initialization.
			instance = new BroadcastHelper();
		}

		BroadcastHelper.INSTANCE = instance;
	}

	public static BroadcastHelper getInstance() {
		return BroadcastHelper.INSTANCE;
	}

	/**
	 * Runs while the class is first loaded, so the workspace from SparkManager must already exist
	 * at that time.
	 */
	public BroadcastHelper() {
		BroadcastHelper.logger_.info("Broadcast Helper initialized.");
		// Sent once per construction, before initialize has registered any packet listener.
		SendInfo.sendCamInfo();

		// Add F6 Keyboard shortcut for sending a broadcast message to all
		// users in your roster.
		SparkManager.getWorkspace().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"),
				"showBroadcast");
		// The action key must be the same string put in the input map; the input map turns F6 into
		// that key, and the action map turns the key into broadcastToRoster.
		SparkManager.getWorkspace().getActionMap().put("showBroadcast", new AbstractAction("showBroadcast") {

			@Override
			public void actionPerformed(ActionEvent e) {
				broadcastToRoster();
			}
		});
	}

	/**
	 * Called to initialize listeners.
	 */
	public void initialize() {
		// Add a packet listener to xmpp connection
		final PacketFilter orFilter = new OrFilter(new PacketTypeFilter(Message.class), new PacketTypeFilter(IQ.class));
		// Call once per connection: each call registers another listener, and each registered
		// listener handles every Message and IQ on its own.
		SparkManager.getConnection().addPacketListener(new PacketListener() {
			@Override
			public void processPacket(final Packet packet) {
				// The filter passes only Message and IQ packets, so any packet that reaches here
				// is one of those two types.
				if (packet instanceof Message) {
					final Message message = (Message) packet;
					handlePacketResponse(message);
				} else if (packet instanceof IQ) {
					final IQ iq = (IQ) packet;
					handleIQResponse(iq);
				}
			}
		}, orFilter);

	}

	/**
	 * Returns true if the packet contains an extension packet, and not a regular
	 * body XMPP message.
	 * 
	 * @param packet
	 *            the packet.
	 * @return true if the packet contains an extension packet.
	 */
	public boolean isExtensionPacket(final Message packet) {
		// Determine if this is a valid packet extension.
		final Collection<PacketExtension> extensions = packet.getExtensions();
		// Only element names are compared, not namespaces. A name is found only after it has been
		// added, for example by handlePacketResponse once a message carrying that element has been
		// handled; a message with no extensions returns false.
		for (final PacketExtension extension : extensions) {
			if (packetExtensions.contains(extension.getElementName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The checks run in a fixed order, and only the first extension found is handled, so a message
	 * carrying both "vcard" and "ip" goes to the vCard handler alone. Each element name is
	 * recorded after its handler returns, so a handler that throws leaves its name unrecorded.
	 */
	public void handlePacketResponse(final Message message) {
		// check different packet_extension
		if (null != message.getExtension("vcard", "http://www.jivesoftware.com/spark")) {
			this.handleVCardUpdateResponse(message);
			this.addExcludePacketExtension("vcard");
		} else if (null != message.getExtension("ip", "http://www.jivesoftware.com/spark")) {
			this.handleIPNotifyResponse(message);
			this.addExcludePacketExtension("ip");
		} else if (null != message.getExtension("buzz", "http://www.jivesoftware.com/spark")) {
			this.handleBuzzResponse(message);
			this.addExcludePacketExtension("buzz");
		} else if (null != message.getExtension("transferCancel", "http://www.jivesoftware.com/spark")) {
			this.handleTransferCancelResponse(message);
			this.addExcludePacketExtension("transferCancel");
		} else if (null != message.getExtension("evaluation", "http://www.jivesoftware.com/spark")) {
			this.handleImpressWordsResponse(message);
			this.addExcludePacketExtension("evaluation");
		} else if (null != message.getExtension("offlineFileRequest", "http://www.jivesoftware.com/spark")) {
			this.handleOfflineFileRequest(message);
			this.addExcludePacketExtension("offlineFileRequest");
		} else if (null != message.getExtension("offlineFileResponse", "http://www.jivesoftware.com/spark")) {
			this.handleOfflineFileResponse(message);
			this.addExcludePacketExtension("offlineFileResponse");
		} else if (null != message.getExtension("viewInvisible", "http://www.jivesoftware.com/spark")) {
			this.handleSetViewInvisible(message);
			this.addExcludePacketExtension("viewInvisible");
		} else if (null != message.getExtension("redfire-invite", "http://redfire.4ng.net/xmlns/redfire-invite")) {
			handleRedfireInvite(message);
			this.addExcludePacketExtension("redfire-invite");
		} else if (null != message.getExtension("redfire-accept", "http://redfire.4ng.net/xmlns/redfire-invite")) {
			handleRedfireAccept(message);
			this.addExcludePacketExtension("redfire-accept");
		} else if (null != message.getExtension("redfire-deny", "http://redfire.4ng.net/xmlns/redfire-invite")) {
			handleRedfireDeny(message);
			this.addExcludePacketExtension("redfire-deny");
		} else if (null != message.getExtension("redfire-disconn", "http://redfire.4ng.net/xmlns/redfire-invite")) {
			handleRedfireDissconn(message);
			this.addExcludePacketExtension("redfire-disconn");
		} else if (null != message.getExtension("user2AgentRequest", "http://www.jivesoftware.com/spark")) {
			// These two elements are only recorded; no handler runs for them here.
			this.addExcludePacketExtension("user2AgentRequest");
		} else if (null != message.getExtension("orgInviteRequest", "http://www.jivesoftware.com/spark")) {
			this.addExcludePacketExtension("orgInviteRequest");
		} else if (null != message.getExtension("coordinate", "http://www.jivesoftware.com/spark")) {
			this.handleCoordinateResponse(message);
			this.addExcludePacketExtension("coordinate");
		} else if (null != message.getExtension("openChatRequest", "http://www.jivesoftware.com/spark")) {
			// Unlike the branches above, the name is recorded before the chat is opened.
			this.addExcludePacketExtension("openChatRequest");
			// Drops the resource, so "bob@host/laptop" becomes "bob@host" before the nickname
			// lookup.
			final String jid = StringUtils.parseBareAddress(message.getFrom());
			final String nickname = SparkManager.getUserManager().getUserNicknameFromJID(jid);
			this.handleOpenChatRequest(jid, nickname, "");
		}
	}

	/**
	 * Only VCardUpdateIQ is acted on; every other IQ that passes the filter is ignored.
	 */
	private void handleIQResponse(final IQ iq) {
		if (iq instanceof VCardUpdateIQ) {
			final VCardUpdateIQ update = (VCardUpdateIQ) iq;
			// initialize XstVCard instance
			final String jid = update.getJid();
			// If no card is cached for the JID, a new card holding just that JID is updated
			// instead.
			XstVCard xstVCard = SparkManager.getVCardManager().getXstVCard(jid);
			if (null == xstVCard) {
				xstVCard = new XstVCard();
				xstVCard.setJabberid(jid);
			}
			// update the XstVcard
			final Map<String, String> map = update.getProperties();
			for (final String key : map.keySet()) {
				// The photo comes as base64 text; the card keeps its bytes.
				if ("PHOTO".equals(key)) {
					// A null or empty value clears the avatar instead of decoding.
					xstVCard.setAvatar(ModelUtil.hasLength(map.get(key)) ? StringUtils.decodeBase64(map.get(key)) : null);
					continue;
				}
				// Every setter is called with exactly one String argument, so the parameter-type
				// array always holds a single String.class.
				final List<String> params = new ArrayList<String>();
				params.add(map.get(key));
				final Class[] classes = new Class[params.size()];
				for (int i = 0; i < params.size(); i++) {
					classes[i] = String.class;
				}
				// The setter name comes from the lower-cased key with its first letter
				// capitalized: key "NICKNAME" becomes "nickname", then "setNickname", called as
				// setNickname(String).
				final String field = key.toLowerCase();
				final StringBuilder builder = new StringBuilder();
				builder.append("set");
				builder.append(field.substring(0, 1).toUpperCase());
				builder.append(field.substring(1));
				try {
					// getDeclaredMethod finds only methods declared on XstVCard itself; a key
					// without a matching setter throws here, is logged, and the loop goes on with
					// the next key.
					final Method method = XstVCard.class.getDeclaredMethod(builder.toString(), classes);
					method.invoke(xstVCard, params.toArray());
				} catch (final Exception e) {
					e.printStackTrace();
					BroadcastHelper.logger_.info("update vcard for user error");
				}
			}
			// Listeners are told even when some setters failed, and they get whatever fields were
			// set.
			SparkManager.getVCardManager().updateAllVCardListeners(jid, xstVCard);
			return;
		}
	}

	/**
	 * Called from the packet listener for each handled message, so the contains check keeps the
	 * list to one entry per element name.
	 */
	public void addExcludePacketExtension(final String elementName) {
		if (!this.packetExtensions.contains(elementName)) {
			this.packetExtensions.add(elementName);
		}
	}

	/**
	 * Opens a chat with the user who sent an open chat request.
	 */
	private void handleOpenChatRequest(final String jid, final String nickname, final String text) {
		// The nickname serves as both display names, and the contact type is always DEFAULT here
		// rather than getContacterType.
		final IUserObject user = new UserObject(jid, nickname, nickname, ContacterType.DEFAULT);
		SparkManager.getChatManager().activateChat(user);
	}

	private void handleCoordinateResponse(final Message message) {
		final CoordinateExtension extension = (CoordinateExtension) message.getExtension("coordinate",
				"http://www.jivesoftware.com/spark");
		// A missing or empty coordinate ends handling before any session lookup, event or map
		// window.
		if (!ModelUtil.hasLength(extension.getCoordinate())) {
			return;
		}
		final String bareJID = StringUtils.parseBareAddress(message.getFrom());

		final SessionObject session = SparkManager.getChatManager().lookupChatSession(bareJID);

		// With no open chat session for the sender, the notice and unread steps are skipped and
		// the coordinate is still shown on the map.
		if (null != session) {
			// Code "501" shows the forbidden notice and returns, so no coordinate event is fired
			// and no map is shown.
			if ("501".equals(extension.getCode())) {
				ChatNotificationObject chatNotification = null;
				chatNotification = new ChatNotificationObject(SparkRes.getImageIcon("IM_ERROR_ICON"),
						Res.getString("tip.coordinate.request.forbidden"), ChatManager.TIP_COLOR, true);

				session.getHandler().setChatNotification(chatNotification);
				return;
			}

			// Only a headline message with text is added as unread; other types still reach the
			// map below.
			if (ModelUtil.hasLength(message.getBody()) && (message.getType() == Message.Type.headline)) {
				// display in the history panel
				session.getHandler().addMessageUnread(message);
			}
		}
		CoordinateHelper.fireCoordinateEvent(extension.getCoordinate());

		try {
			// display the power map see
			final URL url = CoordinateHelper.getCoordinateURL(bareJID, extension.getCoordinate());
			CoordinateHelper.addCoordinatePath(bareJID, extension.getCoordinate());

			// An open map window is reused, found by the PowerMapSee class name.
			IWindow powerSee = WindowHelper.getInstance().lookupWindow(PowerMapSee.class.getName());

			if (null != powerSee) {
				((PowerMapSee) powerSee).setFile(url);

				// display the coordinate power map see
				powerSee.display(null, true, false);
				// The reused window gets false as its third display argument, while a new window
				// below gets true.
				return;
			}

			powerSee = new PowerMapSee();
			((PowerMapSee) powerSee).setFile(url);
			// display the coordinate power map see
			powerSee.display(null, true, true);
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final DocumentException e) {
			e.printStackTrace();
		}
	}

	private void handleOfflineFileRequest(final Message message) {
		final OfflineFileRequestExtension extension = (OfflineFileRequestExtension) message.getExtension(
				"offlineFileRequest", "http://www.jivesoftware.com/spark");
		// The sender is stored as a bare address, while the chat below is opened with the full
		// from address.
		extension.setSender(StringUtils.parseBareAddress(message.getFrom()));
		final IFileSystemHelper instance = FileSystemHelper.getInstance();
		instance.addOfflineFile(extension);

		// activate the chat
		final String nick = SparkManager.getUserManager().getUserNicknameFromJID(message.getFrom());
		// getContacterType lets a subclass choose the contact type used for this chat.
		final UserObject user = new UserObject(message.getFrom(), nick, nick, getContacterType());
		SparkManager.getChatManager().activateChat(user);
	}

	private void handleOfflineFileResponse(final Message message) {
		ChatRoom chatRoom;
		try {
			final ChatManager chatManager = SparkManager.getChatManager();
			// Looks up by the full from address, resource included.
			chatRoom = chatManager.lookupChatRoom(message.getFrom());

			chatRoom.getChatFrame().setVisible(true);
			chatRoom.insertMessage(message, true, true);
		} catch (final ChatRoomNotFoundException e) {
			// no open chat room, store the message in the background
			final IUserObject user = SparkManager.getUserManager().createUserObject(message);
			// With no open room the message is stored through the message manager, typed by a user
			// object built from the message, so it can be shown later.
			SparkManager.getMessageManager().addMessage(message, true, user.getContacterType());
		}
	}

	private void handleSetViewInvisible(final Message message) {
		final String from = message.getFrom();
		final String jid = StringUtils.parseBareAddress(from);
		try {
			final ViewInvisibleExtension extension = (ViewInvisibleExtension) message.getExtension("viewInvisible",
					"http://www.jivesoftware.com/spark");

			final boolean viewInvisible = extension.isViewInvisible();
			// set the view invisible status for user
			final IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
			// Senders not in the contact list are ignored, and nothing is stored for them.
			if (item == null) {
				return;
			}

			// The entry is saved through BuddyEntryManager first; if that throws XMPPException the
			// item's flag is not changed.
			BuddyEntryManager.getBuddyEntryManager(SparkManager.getConnection()).addBuddyEntry(jid,
					item.getRemarkName(), viewInvisible, item.isVisibleSet());
			item.setViewInvisible(viewInvisible);
		} catch (final XMPPException e) {
			e.printStackTrace();
		}
	}

	private void handleRedfireDissconn(final Message message) {
		final PacketExtension redfireExtension = message.getExtension("redfire-disconn",
				"http://redfire.4ng.net/xmlns/redfire-invite");

		// Messages of type error are dropped before any UI change.
		if ("error".equals(message.getType().toString())) {
			return;
		}

		final String xml = redfireExtension.toXML();

		Log.warning("RedfireExtension  invite recieved " + message.getFrom());

		// The room is fetched by bare address, and the disconnect notice is written into it.
		final ChatRoom chatroom = SparkManager.getChatManager().getChatRoom(
				StringUtils.parseBareAddress(message.getFrom()));

		chatroom.insertNotificationMessage(SparkRes.getImageIcon("EXCLAMATION_IMAGE"),
				Res.getString("message.cam.request.disconn.from.other"), ChatManager.NOTIFICATION_COLOR);
		// Returns the room to its default view once the call has ended.
		chatroom.displayDefault();

	}

	private void handleRedfireDeny(final Message message) {
		final PacketExtension redfireExtension = message.getExtension("redfire-deny",
				"http://redfire.4ng.net/xmlns/redfire-invite");

		// Error-type messages are ignored.
		if ("error".equals(message.getType().toString())) {
			return;
		}

		final String xml = redfireExtension.toXML();

		Log.warning("RedfireExtension  invite recieved " + message.getFrom());

		// Inserts the same disconnect notice as handleRedfireDissconn and restores the default
		// view.
		final ChatRoom chatroom = SparkManager.getChatManager().getChatRoom(
				StringUtils.parseBareAddress(message.getFrom()));

		chatroom.insertNotificationMessage(SparkRes.getImageIcon("EXCLAMATION_IMAGE"),
				Res.getString("message.cam.request.disconn.from.other"), ChatManager.NOTIFICATION_COLOR);
		chatroom.displayDefault();

	}

	private void handleRedfireAccept(final Message message) {
		final PacketExtension redfireExtension = message.getExtension("redfire-accept",
				"http://redfire.4ng.net/xmlns/redfire-invite");

		// Error-type messages are ignored, so video starts only for a normal accept.
		if ("error".equals(message.getType().toString())) {
			return;
		}

		BroadcastHelper.logger_.info("RedfireExtension  invite recieved " + message.getFrom());

		// Video starts on the session looked up by the sender's bare address.
		RedfireHandler.startVideo(SparkManager.getChatManager().lookupChatSession(
				StringUtils.parseBareAddress(message.getFrom())));
	}

	private void handleRedfireInvite(final Message message) {
		final PacketExtension redfireExtension = message.getExtension("redfire-invite",
				"http://redfire.4ng.net/xmlns/redfire-invite");

		// Error-type messages are ignored before the invitation is parsed.
		if ("error".equals(message.getType().toString())) {
			return;
		}

		final String xml = redfireExtension.toXML();
		// getTag returns null when the invite XML has no nickname element.
		final String nickname = getTag(xml, "nickname");

		BroadcastHelper.logger_.info("RedfireExtension  invite recieved " + message.getFrom());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The room is fetched on the event thread; only a ChatRoomImpl can show the video
				// request.
				final ChatRoom room = SparkManager.getChatManager().getChatRoom(StringUtils.parseBareAddress(message.getFrom()));
				if (room instanceof ChatRoomImpl) showRedfireInvitation((ChatRoomImpl) room);
			}
		});
	}

	/**
	 * A subclass chosen through SYSTEM_PROPERTY can override this to change the type used for new
	 * chats, avatars and profile views.
	 */
	protected ContacterType getContacterType() {
		return ContacterType.DEFAULT;
	}

	private void showRedfireInvitation(final ChatRoomImpl room) {

		// Each call builds a new request and adds fresh listeners to its buttons.
		final VedioRequest videoRequest = new VedioRequest(room);
		// Display full window
		room.getActiveSession().getChatFrame().setVisible(true);

		videoRequest.getAcceptButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Accepting starts video locally first and then replies with "ACCEPT"; rejecting
				// only replies with "DENY".
				RedfireHandler.startVideo(SparkManager.getChatManager().lookupChatSession(
						StringUtils.parseBareAddress(room.getJid())));
				SendInfo.sendRedfireInvitation(room.getJid(), "ACCEPT");
			}
		});

		videoRequest.getRejectButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				SendInfo.sendRedfireInvitation(room.getJid(), "DENY");
			}
		});

	}

	private void handleImpressWordsResponse(final Message message) {
		BroadcastHelper.logger_.info("Received Impress Words packet.");
		final String jid = message.getFrom();

		final String words = message.getBody();

		// load the vCard data
		final XstVCard xstVCard = SparkManager.getVCardManager().getXstVCard();

		// A null impression counts as empty, so the new words are appended after a semicolon:
		// "good" plus "kind" gives "good;kind", and no earlier value gives ";kind".
		String value = HELPER.getImpress(xstVCard);
		value = null != value ? value : "";
		HELPER.setImpress(new StringBuilder(value).append(";").append(words).toString());

		// Popup a toaster
		final IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
		// The impression is always stored, but the toaster appears only when the sender is in the
		// contact list.
		if (item != null) {
			final SparkToaster toaster = new SparkToaster(215, 125);
			// 30000 ms keeps the toaster up for 30 seconds.
			toaster.setDisplayTime(30000);
			toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			toaster.setFrom(message.getFrom());
			toaster.showToasterTip(new JLabel(SparkRes.getImageIcon("INFO_DETAIL_IMAGE")), item.getNickname(),
					Res.getString("tip.impression.notify"));
			toaster.setTitle(Res.getString("title.notification"));
		}
	}

	private void handleTransferCancelResponse(final Message message) {
		// The message body is passed on as the file whose transfer was cancelled.
		notifyFileTransferCancel(message.getFrom(), message.getBody());
	}

	private void handleBuzzResponse(final Message message) {
		BroadcastHelper.logger_.info("Received Buzz packet.");
		// The buzz runs on the event thread because shakeWindow changes Swing windows.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				shakeWindow(message);
			}
		});
	}

	/**
	 * Handles an incoming IP location packet.
	 * 
	 * @param message
	 *            the IP packet.
	 */
	private void handleIPNotifyResponse(final Message message) {
		BroadcastHelper.logger_.info("Received IP location packet.");

		// Update UI in EDT.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				final String body = message.getBody();
				final String jid = message.getFrom();
				if (ModelUtil.hasLength(body) && body.contains("#")) {
					final String ip = body.split("#")[0];
					final String weather = body.split("#", -1)[1];
					// Senders not in the contact list are ignored.
					final IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
					if (item != null) {
						item.setIP(ip);
						item.setWeather(weather);
					}
				}
			}
		});
	}

	/**
	 * Handles an incoming VCard update packet.
	 * 
	 * @param message
	 *            the VCard update packet.
	 */
	private void handleVCardUpdateResponse(final Message message) {
		BroadcastHelper.logger_.info("Received Vcard update packet.");

		// Update UI in EDT.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				// Find the item that updated its vcard and notify.
				final String jid = message.getFrom();
				// The lookup uses the full from address.
				final IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);

				if (item != null) {
					final SparkToaster toaster = new SparkToaster(215, 125);
					toaster.setDisplayTime(30000);
					toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
					toaster.setFrom(message.getFrom());
					NotifyUpdate(jid, item.getNickname(), Res.getString("tip.info.change"), toaster);
				} else {
					// A notice kept while offline comes before the contact list is built.
					SparkManager.getVCardManager().handleReloadVcard(jid);
				}
			}
		});
	}

	/**
	 * Handles an incoming broadcasted XMPP message.
	 * 
	 * @param message
	 *            the XMPP message.
	 */
	public boolean handleBroadcast(final Message message) {
		// The toaster is built before the body is examined, but it is shown only for a CAM notice.
		final SparkToaster toaster = new SparkToaster(215, 125);
		toaster.setDisplayTime(30000);
		toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		toaster.setTitle(Res.getString("title.notification"));

		toaster.setFrom(message.getFrom());

		// A null sender becomes "" for the nickname lookup and the later handlers.
		final String from = message.getFrom() != null ? message.getFrom() : "";

		final String jid = from;
		final String username = SparkManager.getUserManager().getUserNicknameFromJID(jid);

		// A headline without text (e.g. a room list push) has nothing to show.
		if (message.getBody() == null) {
			// Returns true for a body-less message, so it counts as handled. Later branches check
			// tags in order, and a body must both start and end with its tag pair to match.
			return true;
		}

		// If Cam Notification
		if ((message.getBody().startsWith("<CAM>") && message.getBody().endsWith("</CAM>"))) {
			// hasCamNotification does nothing here; a subclass can override it.
			this.hasCamNotification(jid);

			final VCardAvatar avatar = new VCardAvatar(this.getContacterType());
			// The avatar is loaded for the sender and then shown inside the toaster.
			SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), from, true, avatar);

			toaster.showToasterTip(avatar, username, Res.getString("tip.cam.found"));
			return true;
		} else if (message.getBody().startsWith("<PASSWORD>") && message.getBody().contains("<SHARE>")
				&& message.getBody().endsWith("</SHARE>")) {
			this.NotifyShare(jid, message.getBody());
			return true;
		} else if (message.getBody().startsWith("<getShare>") && message.getBody().endsWith("</getShare>")) {
			boolean disableEnable = false;
			String response;
			// A null or blank share password sets disableEnable, so the reply's PASSWORD value is
			// true only when a password is set: password "abc" gives "<PASSWORD>true</PASSWORD>".
			if (SparkManager.getSessionManager().getSharePass() == null
					|| SparkManager.getSessionManager().getSharePass().trim().equals("")) {
				disableEnable = true;
			}
			// Inner text "spc" adds "<DISK/>" and lists files for the sender's local name:
			// "bob@host/res" becomes "bob".
			if ("spc".equals(parseStrByTag(message.getBody(), "<getShare>", "</getShare>"))) {
				response = "<PASSWORD>" + !disableEnable
						+ "</PASSWORD><DISK/>"
						+ FileShare.toFileXML(org.jivesoftware.smack.util.StringUtils.parseName(message.getFrom()))
								.toString();
			} else {
				response = "<PASSWORD>" + !disableEnable + "</PASSWORD>" + FileShare.toFileXML().toString();
			}

			SendInfo.responseShare(message.getFrom(), response);
			return true;
		} else if (message.getBody().startsWith("<getStore>") && message.getBody().endsWith("</getStore>")) {
			// Sends a listing of the local store directory back to the sender in store mode.
			SparkManager.getTransferManager().sendFileDir(new File(SparkManager.getSessionManager().getStoreDir()),
					message.getFrom(), TransferType.STORE_MODE);
			return true;
		} else if (message.getBody().startsWith("<p2pStart>") && message.getBody().endsWith("</p2pStart>")) {
			// "<p2pStart>" is 10 characters, so substring(10) starts at the file name:
			// "<p2pStart>a.txt</p2pStart>" gives "a.txt".
			SparkManager.getTransferManager().sendShareFile(
					message.getBody().substring(10, message.getBody().indexOf("</p2pStart>")), message.getFrom(),
					TransferType.SHARE_MODE);
			return true;
		} else if (message.getBody().startsWith("<p2pDelete>") && message.getBody().endsWith("</p2pDelete>")) {
			deleteShareFile(parseStrByTag(message.getBody(), "<p2pDelete>", "</p2pDelete>"), message.getFrom());
			return true;
		} else if (message.getBody().startsWith("<delOK>") && message.getBody().endsWith("</delOK>")) {
			// A delOK body answers a delete this side asked for, and its inner text is "true" or
			// "false".
			notifyDeleteFile(parseStrByTag(message.getBody(), "<delOK>", "</delOK>"));
			return true;
		} else if (message.getBody().startsWith("<shareSearch>") && message.getBody().endsWith("</shareSearch>")) {
			String response = null;
			boolean disableEnable = false;
			if (SparkManager.getSessionManager().getSharePass() == null
					|| SparkManager.getSessionManager().getSharePass().trim().equals("")) {
				disableEnable = true;
			}
			// "<shareSearch>" is 13 characters; blank inner text or "*" returns the full share
			// list, and any other text is used as a search term.
			if (message.getBody().substring(13, message.getBody().indexOf("</shareSearch>")).trim().equals("")
					|| message.getBody().substring(13, message.getBody().indexOf("</shareSearch>")) == null
					|| message.getBody().substring(13, message.getBody().indexOf("</shareSearch>")).equals("*")) {
				response = "<PASSWORD>" + !disableEnable + "</PASSWORD>" + FileShare.toFileXML().toString();
			} else {
				response = "<PASSWORD>"
						+ !disableEnable
						+ "</PASSWORD>"
						+ FileShare.toSearchXML(
								message.getBody().substring(13, message.getBody().indexOf("</shareSearch>")))
								.toString();
			}
			SendInfo.responseShare(message.getFrom(), response);
			return true;
		} else if (message.getBody().startsWith("<validatePass>") && message.getBody().endsWith("</validatePass>")) {
			// "<validatePass>" is 14 characters; the inner text is compared with the local share
			// password, and the boolean result is sent back.
			final String loginInfo = message.getBody().substring(14, message.getBody().indexOf("</validatePass>"));
			SendInfo.validateOK(message.getFrom(), validateShare(message.getFrom(), loginInfo));
			return true;
		} else if (message.getBody().startsWith("<validateOK>") && message.getBody().endsWith("</validateOK>")) {
			// "<validateOK>" is 12 characters; the inner text is the peer's answer to this side's
			// password attempt.
			final String validateResult = message.getBody().substring(12, message.getBody().indexOf("</validateOK>"));
			this.NotifyValidate(validateResult, message.getFrom());
			return true;
		}else if(message.getBody().startsWith("<Music>") && message.getBody().endsWith("</Music>")){
			// "<Music>" is 7 characters; parseMusicInfo returns false for "musicShare" or "stop1"
			// in any case and true for anything else.
			String validateInfo = message.getBody().substring(7, message.getBody().indexOf("</Music>"));
			boolean isPause = parseMusicInfo(validateInfo, message.getFrom());
			if(isPause){
				ContactList contact = SparkManager.getWorkspace().getContactList();
				for (IContactGroup group  : contact.getContactGroups()) {
					for (IItem item : group.getContactItems()) {
						if(item!=null&&item.getJid()!=null)
						item.getJid().equals(jid);
					}
				}
				return true;
			}
			// Both outcomes of the music check return true, so any Music body counts as handled.
			return true;
		}

		// No known tag pair matched the body.
		return false;
	}

	private void notifyFileTransferCancel(final String from, final String file) {
		// The sender and the file name go straight to the file transfer helper.
		FileTransferHelper.getInstance().handleTransferCancel(from, file);
	}

	/**
	 * Empty here; it is the hook handleBroadcast calls for a CAM notice.
	 */
	public void hasCamNotification(final String from) {
		// do nothing
	}

	private String getTag(final String xml, final String tag) {
		String tagValue = null;
		// Only the first opening tag counts: for "<x><nickname>Ann</nickname></x>" and "nickname",
		// the text after "<nickname>" begins "Ann</nickname>", and cutting at "</nickname>" leaves
		// "Ann".
		int pos = xml.indexOf("<" + tag + ">");
		if (pos > -1) {
			final String temp = xml.substring(pos + tag.length() + 2);
			pos = temp.indexOf("</" + tag + ">");
			if (pos > -1) {
				tagValue = temp.substring(0, pos);
			}
		}
		// Null when the opening tag, or the closing tag after it, is missing.
		return tagValue;
	}

	public void NotifyUpdate(final String from, final String username, final String msg, final SparkToaster toaster) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final VCardManager vCardManager = SparkManager.getVCardManager();
				// The vCard is reloaded even when the notification preference is off; only the
				// toaster and the info icon depend on it.
				vCardManager.loadVCard(SparkManager.getConnection(), from, false, null);
				if (SettingsManager.getLocalPreferences().isVCardNotificationPrompt()) {

					final ContactList contactList = SparkManager.getWorkspace().getContactList();
					final IItem item = contactList.getContactItemByJID(from);
					// The item is looked up again on the event thread, and the avatar is typed by
					// the item's own type.
					final VCardAvatar avatar = new VCardAvatar(item.getItemType());
					final JLabel label = toaster.showToasterTip(avatar, username, msg);
					toaster.setIconImage(SparkRes.getImageIcon("INFO_DETAIL_IMAGE").getImage());
					toaster.setTitle(Res.getString("title.notification"));
					label.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(final MouseEvent e) {
							// A click opens the sender's profile and closes the toaster.
							vCardManager.viewProfile(from, null, BroadcastHelper.this.getContacterType());
							toaster.shutdown();
						}
					});

					// update the contact list UI
					item.setInfoIcon(SparkRes.getImageIcon("PROFILE_REFRESH_12X12_IMAGE"));
				}
			}
		});

	}

	public void NotifyShare(final String from, final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// "<PASSWORD>" is 10 characters, so the flag is the text before "</PASSWORD>";
				// parseBoolean gives true only for "true" in any case.
				final boolean passEnable = Boolean.parseBoolean(msg.substring(10, msg.indexOf("</PASSWORD>")));;
				final boolean isDisk = msg.contains("<DISK/>");
				// Everything from the first "<SHARE>" to the end of the body is passed on as file
				// XML; "<DISK/>" anywhere in the body sets the disk flag.
				final String fileXml = msg.substring(msg.indexOf("<SHARE>"));
				SparkManager.getShareManager().viewFile(fileXml, from, passEnable, isDisk);
				
			}
		});

	}

	public boolean validateShare(final String from, final String msg) {

		// Needs an exact, case-sensitive match with the local share password; a null password
		// never matches, since equals(null) is false.
		if (msg.equals(SparkManager.getSessionManager().getSharePass())) {
			// The full from address is stored, so a later request counts as validated only when it
			// comes from the same address, resource included; no code here removes entries.
			validatedSharePeers.add(from);
			return true;
		} else {
			return false;
		}
	}

	public void deleteShareFile(final String fileName, final String from) {
		// A share with a password takes deletes only from a contact that gave it, and only inside the share.
		final String sharePass = SparkManager.getSessionManager().getSharePass();
		// When a non-blank password is set and the sender has not passed validateShare, file stays
		// null and nothing is deleted; otherwise the symbol-filtered name is resolved against the
		// share directory.
		final File file = sharePass != null && !sharePass.trim().equals("") && !validatedSharePeers.contains(from) ? null
				: TransferManager.resolve(new File(SparkManager.getSessionManager().getShareDir()),
						org.jivesoftware.spark.core.util.StringUtils.filterSymbol(fileName));
		// A null file or a failed delete both report false.
		boolean isDelete = file != null && file.delete();
		// The reply is "<delOK>true</delOK>" or "<delOK>false</delOK>", which the peer handles in
		// handleBroadcast.
		SendInfo.sendBroadcastInfo("<delOK>" + isDelete + "</delOK>", from);
	}

	public void notifyDeleteFile(final String isDelete) {
		final boolean isDel = Boolean.parseBoolean(isDelete);
		// Any text other than "true" in any case counts as a failure, and the status shows the
		// failure text.
		SparkManager.getShareManager().getDtv().setStatus(isDel ? "删除文件成功" : "删除文件失败");
		// The tree is refreshed after every reply, whether or not the delete worked.
		SparkManager.getShareManager().getDtv().refreshTree();
	}

	public void NotifyValidate(final String result, final String from) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The comparison ignores case, and any other text counts as a failed validation.
				if (result.equalsIgnoreCase("true")) {
					SparkManager.getShareManager().setValidateOK();
				} else {
					SparkManager.getShareManager().setValidateErro();
				}
			}
		});

	}

	/**
	 * Returns the text between the start tag and the end tag.
	 */
	private String parseStrByTag(final String text, final String stag, final String etag) {

		// Uses the first start tag and the first end tag: "<delOK>true</delOK>" gives indexes 7
		// and 11, so "true". Callers check that both tags are present first, because a missing tag
		// makes indexOf return -1 and substring throw.
		return text.substring(text.indexOf(stag) + stag.length(), text.indexOf(etag));
	}

	/**
	 * Broadcasts a Message to the entire roster.
	 */
	public void broadcastToRoster() {
		// An open broadcast dialog is shown again rather than opened twice; otherwise a new one
		// opens over the main window.
		IWindow existWindow = WindowHelper.getInstance().lookupWindow(BroadcastDialog.class.getName());
		if (null != existWindow) {
			existWindow.display(null, false, false);
			return;
		}

		final IWindow broadcastDialog = new DefaultBroadcastDialog();
		broadcastDialog.display(SparkManager.getMainWindow(), true, true);
	}

	private boolean parseMusicInfo(final String info, final String msgFrom) {
		if(info.equalsIgnoreCase("musicShare")){
			return false;
		}else if(info.equalsIgnoreCase("stop1")){
			return false;
		}
		return true;
	}

	/**
	 *  Handle the shake window
	 *  @param message
	 */
	private void shakeWindow(final Message message) {
		// Is Buzz enabled.
		if (!SettingsManager.getLocalPreferences().isBuzzEnabled()) {
			// With buzz disabled nothing else runs, so the buzz is also left out of the
			// transcript.
			return;
		}
		// The full from address is used for the contact and room lookups.
		final String bareJID = message.getFrom();

		final IItem contact = SparkManager.getWorkspace().getContactList().getContactItemByJID(bareJID);
		// Without a contact item, the nickname falls back to the local part of the address, so
		// "bob@host/res" gives "bob".
		String nickname = StringUtils.parseName(bareJID);
		if (contact != null) {
			nickname = contact.getNickname();
		}

		// Find ChatRoom.
		ChatRoom room = null;
		try {
			room = SparkManager.getChatManager().lookupChatRoom(bareJID);
			final ChatFrame chatFrame = room.getChatFrame();

			// An open room whose frame is hidden gets no visual buzz and no toaster.
			if (chatFrame != null && chatFrame.isVisible()) {
				// Buzz the window.
				chatFrame.buzz();
				room.insertNotificationMessage(
						SparkRes.getImageIcon("bell"),
						nickname + Res.getString("message.buzz.received"),
						ChatManager.BUZZ_COLOR);

				room.scrollToBottom();
			}
		} catch (final ChatRoomNotFoundException e) {
			// No open room for the sender, so a toaster takes the place of the window shake.
			final SparkToaster toaster = new SparkToaster(215, 125);
			toaster.setDisplayTime(30000);
			toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			toaster.setFrom(message.getFrom());
			NotifyBuzz(bareJID, nickname, toaster);
		}

		// Add message to transcript.
		message.setBody(new StringBuilder(String.valueOf(nickname)).append(" ")
				.append(Res.getString("message.buzz.received")).toString());
		SparkManager.getMessageManager().addToTranscript(bareJID, message, true);

	}

	private void NotifyBuzz(final String from, final String nickname, final SparkToaster toaster) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The avatar uses getContacterType rather than a contact item's type.
				final VCardAvatar avatar = new VCardAvatar(BroadcastHelper.this.getContacterType());
				SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), from, true, avatar);

				final String msg = Res.getString("message.buzz.received");
				final JLabel label = toaster.showToasterTip(avatar, nickname, msg);
				toaster.setIconImage(SparkRes.getImageIcon("CHAT_WEAVE_IMAGE").getImage());
				toaster.setTitle(Res.getString("title.buzz"));
				label.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(final MouseEvent e) {
						// A click on the toaster label opens a chat with the sender, using the
						// nickname as both display names.
						final UserObject user = new UserObject(from, nickname, nickname, BroadcastHelper.this
								.getContacterType());
						SparkManager.getChatManager().activateChat(user);
					}
				});
			}
		});

	}

}
