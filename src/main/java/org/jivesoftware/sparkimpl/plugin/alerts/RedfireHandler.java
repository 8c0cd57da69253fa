/*
 * Plays a peer-to-peer video call in a room's detail panel through one Flash player shared by all
 * sessions. startVideo shows the player on the event thread and schedules a setup three seconds
 * later that passes both usernames to the Flash content. A close command from Flash, or a call to
 * disconnVideo, leads to sendOutVideoDisconn. That method restores the default view, sends a
 * disconnect notice and disposes the player. Because the static fields hold this shared state,
 * starting video in a second session reuses and reloads the same player.
 */
package org.jivesoftware.sparkimpl.plugin.alerts;

import chrriis.dj.nativeswing.swtimpl.components.FlashPlayerCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.FlashPlayerListener;
import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;

import java.awt.BorderLayout;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingTimerTask;
import org.jivesoftware.spark.core.util.TaskEngine;
import org.jivesoftware.spark.redfire.RedfireHelper;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.rooms.SessionObject;

public class RedfireHandler {
    /**
     * Null until startVideo runs, and null again after sendOutVideoDisconn disposes it.
     */
    static JFlashPlayer flashPlayer;
    /**
     * Set by startVideo and cleared by sendOutVideoDisconn; disconnVideo acts only while it is
     * true.
     */
    static boolean videoStarted;
    /**
     * Kept so that startVideo can remove the previous listener before adding a new one, leaving
     * one listener on the player.
     */
    private static FlashPlayerListener flashListener;
    public static void startVideo(final SessionObject session){
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ChatRoom room = session.getHandler().getRoom();
                // Switching the session's detail name to VIDEO makes showPanel return the video
                // panel.
                room.getActiveSession().setDetailName("VIDEO");
                IRoomDetail showPanel = room.getRoomDetails().showPanel(room.getActiveSession());

                JPanel panel = showPanel.getGUI();
                panel.setLayout(new BorderLayout());
                String videoUrl = RedfireHelper.getInstance().getP2pVideoUrl();
                // Reuses the existing player; a new one is built only on first use or after
                // disposal.
                if(flashPlayer==null){
                	flashPlayer = new JFlashPlayer();
                }
				videoStarted = true;
				flashPlayer.load(videoUrl);
            	panel.add(flashPlayer,BorderLayout.CENTER);
            	handleBeginVideoDelayThreeSeconds(session);
				if (flashListener != null) {
					flashPlayer.removeFlashPlayerListener(flashListener);
				}
				flashListener = new FlashPlayerListener() {
							public void commandReceived(
									FlashPlayerCommandEvent e) {

								if ("videoClose".equals(e.getCommand())) {// AS中的关闭事件对这边的相应
									sendOutVideoDisconn(session);
									ChatRoom room = session.getHandler()
											.getRoom();
									room.displayDefault();
								} else if ("videoSnapshotPicture".equals(e
										.getCommand())) {
								}
							}
						};
				flashPlayer.addFlashPlayerListener(flashListener);
            }
        });
    }
    
    protected static void handleBeginVideoDelayThreeSeconds(final SessionObject room) {
    	TimerTask enableTask = new SwingTimerTask() {
			public void doRun() {
				SwingUtilities.invokeLater(new Runnable() {

            		public void run() {
            			// The player may have been disposed during the three-second delay; in that
            			// case the setup is skipped.
            			if (flashPlayer == null) {
            				return;
            			}
            			flashPlayer.getWebBrowser().executeJavascript("getEmbeddedObject().allowFullScreen='true'");

	      				String me=StringUtils.parseName(SparkManager.getSessionManager().getJID());
	    				String you=StringUtils.parseName(room.getJid());
	    				// Passes the local and peer usernames, without server or resource, to the
	    				// Flash content.
	    				flashPlayer.invokeFlashFunction("setMessageX",me,you,"OO2011");
            		}
                });
            }
			};
    	// Runs once after 3000 ms; the work itself is posted back to the event thread.
    	TaskEngine.getInstance().schedule(enableTask, 3000);
    }

	public static void disconnVideo(final SessionObject room){
		if(flashPlayer!=null && videoStarted){
	    	SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	// Calls into the Flash content while the player still exists, since
	            	// sendOutVideoDisconn disposes it next.
	            	flashPlayer.invokeFlashFunction("getMessageX");
	            	sendOutVideoDisconn(room);
	            }
	    	});
		}
	}

	
	public static void sendOutVideoDisconn(SessionObject room){
    	room.getHandler().getRoom().displayDefault();
		String roomJID = room.getJid();
		SendInfo.sendRedfireInvitation(roomJID,"DISCONN");
		// Expects the player to exist: disconnVideo checks this first, and the listener only fires
		// on a live player. Clearing both fields lets the next startVideo build a fresh player.
		flashPlayer.disposeNativePeer();
	    flashPlayer=null;
	    videoStarted=false;
	}
}
