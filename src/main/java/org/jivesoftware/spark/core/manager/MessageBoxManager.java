package org.jivesoftware.spark.core.manager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.messageBox.IMessageType;
import org.jivesoftware.spark.ui.messageBox.MessageBoxUI;
import org.jivesoftware.spark.ui.messageBox.MessageObject;
import org.jivesoftware.spark.ui.messageBox.MessageSource;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * MessageBoxManager keeps what the message box shows: the unread conversations, the
 * notifications, the broadcasts and the requests, each grouped by the JID they come from.
 * The message manager hands every unread message in through {@link #addMessage(Message,
 * ContacterType)} and takes a JID out through {@link #removeMessages(String)} once it is read.
 * <p/>
 * Each getter builds a new list of new {@link MessageSource} entries, so a caller may change
 * the list it gets.
 */
public class MessageBoxManager {

    private static final Logger logger_ = Logger.getLogger(MessageBoxManager.class);

    /**
     * The transcript the handled requests are recorded under.
     */
    public static final String REQUEST_TRANSCRIPT = "sys";

    /**
     * The transcript the broadcasts are recorded under.
     */
    public static final String BROADCAST_TRANSCRIPT = "broadcast";

    // Start singleton initialization.

    private static MessageBoxManager singleton;
    private static final Object LOCK = new Object();

    private final Map<String, Map<String, Entry>> boxes = new LinkedHashMap<String, Map<String, Entry>>();

    /**
     * Returns the instance of <tt>MessageBoxManager</tt>.
     *
     * @return The instance of MessageBoxManager.
     */
    public static MessageBoxManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new MessageBoxManager();
            }
            return singleton;
        }
    }

    private MessageBoxManager() {
        boxes.put(IMessageType.RECENT, new LinkedHashMap<String, Entry>());
        boxes.put(IMessageType.REQUEST, new LinkedHashMap<String, Entry>());
        boxes.put(IMessageType.BROADCAST, new LinkedHashMap<String, Entry>());
        boxes.put(IMessageType.NOTIFY, new LinkedHashMap<String, Entry>());
    }

    /**
     * Adds an unread message to the box its kind belongs to: requests, broadcasts,
     * notifications, or the recent conversations for chats and rooms.
     *
     * @param message the message.
     * @param type    the kind of sender.
     */
    public synchronized void addMessage(Message message, ContacterType type) {
        if (message == null || message.getFrom() == null) {
            return;
        }
        ContacterType contacterType = type != null ? type : ContacterType.DEFAULT;
        String jid = StringUtils.parseBareAddress(message.getFrom());
        Map<String, Entry> box = boxes.get(getMessageType(contacterType));

        Entry entry = box.remove(jid);
        if (entry == null) {
            entry = new Entry(jid, contacterType);
        }
        entry.messages.add(new MessageObject(message, contacterType));
        entry.time = getTime(message);
        // Latest sender last, so the oldest unread sender comes first.
        box.put(jid, entry);
    }

    /**
     * Takes the messages of a JID out of the recent, broadcast and notification boxes, once they
     * are read. Requests stay, as the record of requests handled.
     *
     * @param jid the JID (bare or full).
     */
    public synchronized void removeMessages(String jid) {
        if (jid == null) {
            return;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        boxes.get(IMessageType.RECENT).remove(bareJID);
        boxes.get(IMessageType.BROADCAST).remove(bareJID);
        boxes.get(IMessageType.NOTIFY).remove(bareJID);
    }

    /**
     * @return the unread conversations, oldest first.
     */
    public List<MessageSource> getMessageUnreads() {
        return getMessageSources(IMessageType.RECENT);
    }

    /**
     * @return the notifications, oldest first.
     */
    public List<MessageSource> getMessageNotification() {
        return getMessageSources(IMessageType.NOTIFY);
    }

    /**
     * @return the broadcasts, oldest first.
     */
    public List<MessageSource> getMessageBroadcas() {
        return getMessageSources(IMessageType.BROADCAST);
    }

    /**
     * @return the requests, oldest first.
     */
    public List<MessageSource> getMessageRequest() {
        return getMessageSources(IMessageType.REQUEST);
    }

    /**
     * Deletes a transcript the message box shows. For {@link #REQUEST_TRANSCRIPT} that is every
     * request; for a JID, that JID's entries in every box. The transcript file of that name in
     * the user's transcripts folder is deleted too.
     *
     * @param jid {@link #REQUEST_TRANSCRIPT} or a JID.
     */
    public void deleteTranscript(String jid) {
        if (jid == null) {
            return;
        }
        synchronized (this) {
            if (REQUEST_TRANSCRIPT.equals(jid)) {
                boxes.get(IMessageType.REQUEST).clear();
            }
            else {
                String bareJID = StringUtils.parseBareAddress(jid);
                for (Map<String, Entry> box : boxes.values()) {
                    box.remove(bareJID);
                }
            }
        }

        File transcript = new File(new File(SparkManager.getUserDirectory(), "transcripts"),
                StringUtils.parseBareAddress(jid) + ".xml");
        if (transcript.exists() && !transcript.delete()) {
            logger_.warn("Could not delete " + transcript);
        }
    }

    /**
     * Shows the message box, or brings it to the front when it is open already.
     */
    public void handleShowMessageBox() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                IWindow open = WindowHelper.getInstance().lookupWindow(MessageBoxUI.class.getName());
                if (open instanceof java.awt.Window && ((java.awt.Window) open).isShowing()) {
                    ((java.awt.Window) open).toFront();
                    return;
                }
                new MessageBoxUI().display(SparkManager.getMainWindow(), true, false);
            }
        });
    }

    private List<MessageSource> getMessageSources(String messageType) {
        List<Entry> entries;
        synchronized (this) {
            entries = new ArrayList<Entry>();
            for (Entry entry : boxes.get(messageType).values()) {
                entries.add(entry.copy());
            }
        }

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        List<MessageSource> sources = new ArrayList<MessageSource>();
        for (Entry entry : entries) {
            MessageSource source = new MessageSource(entry.jid, true, entry.type);
            MessageObject last = entry.messages.get(entry.messages.size() - 1);
            // The room entries name themselves.
            if (entry.type != ContacterType.DEFAULT_ROOM) {
                source.setNickname(last.getNickname(entry.jid));
            }
            source.setMessages(entry.messages);
            source.setMessageCounts(entry.messages.size());
            source.setTime(formatter.format(entry.time));
            source.setMessageline(last.getMessage().getBody());
            sources.add(source);
        }
        return sources;
    }

    private static String getMessageType(ContacterType type) {
        if (type == ContacterType.REQUEST) {
            return IMessageType.REQUEST;
        }
        else if (type == ContacterType.BROADCAST) {
            return IMessageType.BROADCAST;
        }
        else if (type == ContacterType.NOTIFICATION) {
            return IMessageType.NOTIFY;
        }
        return IMessageType.RECENT;
    }

    /**
     * The time a message was sent: its delay stamp for an offline message, else now.
     */
    private static Date getTime(Message message) {
        Object delay = message.getExtension("x", "jabber:x:delay");
        if (delay instanceof DelayInformation && ((DelayInformation) delay).getStamp() != null) {
            return ((DelayInformation) delay).getStamp();
        }
        return new Date();
    }

    /**
     * The messages of one sender in one box.
     */
    private static class Entry {
        private final String jid;
        private final ContacterType type;
        private final List<MessageObject> messages = new ArrayList<MessageObject>();
        private Date time = new Date();

        Entry(String jid, ContacterType type) {
            this.jid = jid;
            this.type = type;
        }

        Entry copy() {
            Entry copy = new Entry(jid, type);
            copy.messages.addAll(messages);
            copy.time = time;
            return copy;
        }
    }
}
