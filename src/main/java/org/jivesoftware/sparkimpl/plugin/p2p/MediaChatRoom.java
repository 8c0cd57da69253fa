package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.browser.FlashPlayer;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.redfire.RedfireHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;

/**
 * A window for a peer-to-peer media (video) chat with one user, outside the chat window. Closing
 * it ends the media chat: the player is released and the other user is told.
 */
public class MediaChatRoom extends JFrame {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(MediaChatRoom.class);

    private final String jid;
    private final FlashPlayer player = FlashPlayer.createPlayer();

    /**
     * @param jid the JID of the other user.
     */
    public MediaChatRoom(String jid) {
        this.jid = jid;
        try {
            jbInit();
        }
        catch (Exception e) {
            logger_.error("Could not build the media chat window.", e);
        }
    }

    private void jbInit() throws Exception {
        setTitle(SparkManager.getUserManager().getUserNicknameFromJID(StringUtils.parseBareAddress(jid)) + " - "
                + Res.getString("title.media.chat"));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(player, BorderLayout.CENTER);
        addWindowListener(new MediaChatRoom_this_windowAdapter(this));
        setSize(640, 520);
        setLocationRelativeTo(null);
    }

    /**
     * Starts the media chat and shows the window.
     */
    public void showWindow() {
        player.load(RedfireHelper.getInstance().getP2pVideoUrl());
        setVisible(true);
    }

    void this_windowClosing(WindowEvent e) {
        logger_.info("Media chat with " + jid + " closed.");
        player.disposeNativePeer();
        SendInfo.sendRedfireInvitation(jid, "DISCONN");
        dispose();
    }
}
