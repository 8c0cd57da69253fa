package org.jivesoftware.spark.ui.room.info;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * The column beside a chat room's conversation. It shows one of the room's detail panels at a
 * time (history, group members, video, ...): the one the active session names, else the room's
 * default. It also records each message of the room in the local history.
 */
public class ChatRoomDetail extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(ChatRoomDetail.class);

    private final ChatRoom chatRoom;

    private final CardLayout cards = new CardLayout();

    /**
     * Panel name to the panel; each panel sits in a holder of its own, which is the card.
     */
    private final Map<String, IRoomDetail> panels = new LinkedHashMap<String, IRoomDetail>();

    /**
     * The packet IDs of the messages recorded already (the latest ones): a room shows its
     * messages again each time it is redrawn.
     */
    private final Map<String, Boolean> recorded = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>() {
        private static final long serialVersionUID = 1L;

        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > 2000;
        }
    });

    /**
     * @param chatRoom the room.
     */
    public ChatRoomDetail(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        setLayout(cards);
        setOpaque(false);
        loadPanels();
    }

    /**
     * Adds the panels built for the room since the last look.
     */
    private void loadPanels() {
        for (IRoomDetail detail : ChatRoomManager.getInstance().getRoomDetails(chatRoom)) {
            String name = detail.getName();
            if (name == null || panels.get(name) == detail) {
                continue;
            }
            JPanel holder = new JPanel(new BorderLayout());
            holder.setOpaque(false);
            holder.add(detail.getGUI(), BorderLayout.CENTER);
            panels.put(name, detail);
            add(holder, name);
        }
    }

    /**
     * @param name the name of a panel, such as {@link IRoomDetail#GROUP_CHAT}.
     * @return the room's panel of that name, or null.
     */
    public IRoomDetail lookupDetailPanel(String name) {
        loadPanels();
        return name != null ? panels.get(name) : null;
    }

    /**
     * Shows the panel the session names (or the room's default one) for the session.
     *
     * @param session the session.
     * @return the panel shown, null if the room has none.
     */
    public IRoomDetail showPanel(SessionObject session) {
        if (session == null) {
            return null;
        }
        String name = session.getDetailName();
        IRoomDetail detail = lookupDetailPanel(name);
        if (detail == null) {
            detail = lookupDetailPanel(chatRoom.getDefaultDetailName(session));
        }
        if (detail == null) {
            if (panels.isEmpty()) {
                return null;
            }
            detail = panels.values().iterator().next();
        }
        name = detail.getName();
        session.setDetailName(name);
        detail.updateSession(session);
        cards.show(this, name);

        boolean visible = detail.getGUI().isVisible();
        setVisible(visible);
        chatRoom.getRoomArrow().setLeftOrUp(!visible);
        if (visible) {
            int height = Math.max(getPreferredSize().height, 370);
            // The panels give the width they want through getWidth.
            int width = detail.getGUI().getWidth();
            if (width <= 0) {
                width = Math.max(getPreferredSize().width, 145);
            }
            setPreferredSize(new Dimension(width, height));
            setMinimumSize(new Dimension(width, height));
            ChatFrame frame = chatRoom.getChatFrame();
            Dimension size = detail.getWindowSize();
            if (frame != null && size != null && frame.getWidth() < size.width) {
                frame.setSize(size.width, Math.max(frame.getHeight(), size.height));
            }
        }
        revalidate();
        repaint();
        return detail;
    }

    /**
     * Records a message of the room in the local history and adds it to the history panel when
     * that shows the conversation. Notices the room makes for itself are not recorded, nor are
     * broadcasts received, which are recorded when they come.
     *
     * @param message the message.
     * @param receive true if it was received, false if sent.
     */
    public void scrollHistory(final Message message, boolean receive) {
        final SessionObject session = chatRoom.getActiveSession();
        if (message == null || session == null
                || (message.getPacketID() != null && recorded.put(message.getPacketID(), Boolean.TRUE) != null)) {
            return;
        }
        String me = StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID());
        if (message.getType() == Message.Type.headline
                && me.equals(StringUtils.parseBareAddress(message.getFrom()))
                && me.equals(StringUtils.parseBareAddress(message.getTo()))) {
            return;
        }
        if (!ModelUtil.hasLength(message.getBody())) {
            return;
        }
        final String jid = session.getJid();
        try {
            // A broadcast received was recorded when it came (Workspace).
            if (message.getType() != Message.Type.headline || me.equals(StringUtils.parseBareAddress(message.getFrom()))) {
                SparkManager.getMessageManager().addToTranscript(StringUtils.parseBareAddress(jid), message, false);
            }
        }
        catch (RuntimeException e) {
            logger_.error("Unable to record a message of " + jid, e);
        }

        final IRoomDetail history = panels.get("HISTORY");
        if (history instanceof ChatHistoryPanel) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((ChatHistoryPanel) history).updateHistory(jid, message);
                }
            });
        }
    }
}
