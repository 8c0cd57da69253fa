/*
 * Plays sound clips for chat events: a built-in incoming clip when another user comes online, the
 * configured invitation sound when a room invitation arrives, and the configured outgoing sound
 * after each sent message. initialize wires up the listeners, while chatRoomOpened and
 * chatRoomClosed attach and detach this plugin as a message listener for each conversation, which
 * is what lets messageSent fire. Sound preferences are read once from an XML file in the user
 * directory and cached in a field that every handler shares.
 */
package org.jivesoftware.sparkimpl.plugin.sounds;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomListener;
import org.jivesoftware.spark.ui.MessageListener;
import org.jivesoftware.spark.ui.PresenceListener;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.preference.sounds.SoundPreferences;

/**
 * Plays sounds for incoming presences, room invitations and sent messages; most listener
 * callbacks have empty bodies.
 */
public class SoundPlugin implements Plugin, MessageListener, PacketListener,
		ConnectionListener, PresenceListener, ChatRoomListener,
		InvitationListener {

	/**
	 * Cached after the first load and null until loadSoundPreferences runs.
	 */
	private SoundPreferences preferences;
	private XStream xstream;

	public void initialize() {

		// Play the incoming sound when another user (not a conference room)
		// comes online with priority 1
		SparkManager.getConnection().addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				if (!(packet instanceof Presence)) {
					return;
				}
				Presence presence = (Presence) packet;
				String from = presence.getFrom();
				// The server part is used below to ignore presences from conference services,
				// whose host contains "conference".
				String server = StringUtils.parseServer(from);
				// Only available presences with a priority of exactly 1 count, so a user at
				// priority 0 or 5 triggers no sound.
				if (presence != null
						&& presence.getType() == Presence.Type.available
						&& !org.jivesoftware.spark.core.util.StringUtils
								.isMe(presence.getFrom())
						&& !server.contains("conference")
						&& presence.getPriority() == 1) {
					SparkManager.getSoundManager().playClip("INCOMING");
				}

			}
		}, new PacketTypeFilter(Presence.class));

		MultiUserChat.addInvitationListener(SparkManager.getConnection(), this);
		// Told of every chat room, so chatRoomOpened hooks this plugin to each conversation's messages.
		SparkManager.getChatManager().addChatRoomListener(this, null);
	}

	/**
	 * Reads the settings file only on the first call; later calls return the cached object even if
	 * the file has changed since. A missing file, or one that fails to parse, yields default
	 * preferences instead.
	 */
	public SoundPreferences loadSoundPreferences() {
		if (preferences != null) {
			return preferences;
		}

		if (!getSoundSettingsFile().exists()) {
			preferences = new SoundPreferences();
		} else {
			File settingsFile = getSoundSettingsFile();
			FileReader reader = null;
			try {
				reader = new FileReader(settingsFile);
				preferences = (SoundPreferences) getXStream().fromXML(reader);
			} catch (Exception e) {
				Log.error("Error loading Sound Preferences.", e);
				preferences = new SoundPreferences();
			} finally {
				// Closing in finally releases the file handle whether parsing succeeded or failed.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.error("Error loading Sound Preferences.", e);
					}
				}
			}
		}

		return preferences;
	}

	/**
	 * Creates the setting/sound directory under the user directory as a side effect, so the
	 * returned file's parent directory exists.
	 */
	private File getSoundSettingsFile() {
		File file = new File(SparkManager.getUserDirectory(), "setting/sound");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "sound-settings.xml");
	}

	private XStream getXStream() {
		if (xstream == null) {
			// Build an XStream File Object
			xstream = new XStream();
			// The alias maps the root element named sounds to SoundPreferences, and allowTypes
			// permits XStream to deserialize that class.
			xstream.alias("sounds", SoundPreferences.class);
			xstream.allowTypes(new Class[]{SoundPreferences.class});
		}

		return xstream;
	}

	public void invitationReceived(Connection connection, String room,
			String inviter, String reason, String password, Message message) {
		SoundPreferences preferences = loadSoundPreferences();
		System.out.println("invitation received.");

		// Plays whatever path the preferences hold, handing the sound manager a File rather than a
		// named built-in clip.
		if (preferences != null && preferences.playIncomingInvitationSound()) {
			String incomingSoundFile = preferences
					.getIncomingInvitationSoundFile();
			File offlineFile = new File(incomingSoundFile);
			SparkManager.getSoundManager().playClip(offlineFile);
		}
	}

	public void shutdown() {
	}

	public boolean canShutDown() {
		return false;
	}

	public void doEvent() {

	}

	/**
	 * Registers for messages to the room's active session JID; chatRoomClosed removes the listener
	 * using the JID of the active session at close time.
	 */
	public void chatRoomOpened(ChatRoom room) {
		SparkManager.getChatManager().addGlobalMessageListener(
				room.getActiveSession().getJid(), this);
	}

	public void chatRoomLeft(ChatRoom room) {

	}

	public void chatRoomClosed(ChatRoom room) {
		SparkManager.getChatManager().removeGlobalMessageListener(
				room.getActiveSession().getJid(), this);
	}

	public void chatRoomActivated(ChatRoom room) {
	}

	public void userHasJoined(ChatRoom room, String userid) {

	}

	public void userHasLeft(ChatRoom room, String userid) {

	}

	public void uninstall() {

	}

	public void processPacket(Packet packet) {

		Presence presence = (Presence) packet;
		String jid = presence.getFrom();
		if (jid == null) {
			return;
		}
	}

	public void connectionClosed() {

	}

	public void connectionClosedOnError(Exception exception) {
	}

	public void reconnectingIn(int seconds) {
	}

	public void reconnectionSuccessful() {
	}

	public void reconnectionFailed(Exception exception) {
	}

	public void presenceChanged(Presence presence) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

	public void messageReceived(SessionObject session, List<Object> messages) {

	}

	/**
	 * Fires only for rooms hooked up in chatRoomOpened, and plays the configured file when
	 * outgoing sounds are turned on.
	 */
	public void messageSent(SessionObject session, Object message) {
		SoundPreferences preferences = loadSoundPreferences();
		if (preferences.isPlayOutgoingSound()) {
			File playFile = new File(preferences.getOutgoingSound());
			SparkManager.getSoundManager().playClip(playFile);
		}
	}

}
