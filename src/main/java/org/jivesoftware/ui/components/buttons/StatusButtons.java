/*
 * Strip of three small blinking lights for connection, messages and files, laid out left to right
 * in a fixed 34x8 panel. When a connection exists at construction, the panel registers itself as
 * connection listener and as listener for Message packets. Each incoming message blinks the
 * message light yellow, then freezes it after three seconds. Closing the connection blinks the
 * connection light red until a successful reconnection clears it three seconds later. Each light
 * toggles its colour on a 600 ms Swing Timer and schedules its reset on a separate
 * java.util.Timer.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class StatusButtons extends JPanel implements PacketListener,ConnectionListener {

	private final StatusButton msgStatus = new StatusButton();
	private final StatusButton fileStatus = new StatusButton();
	private final StatusButton connStatus = new StatusButton();
	
	public StatusButtons() {
		setOpaque(false);
		// The negative horizontal gap overlaps neighbouring lights by one pixel so that three
		// 11-pixel lights fit the 34-pixel width.
		setLayout(new FlowLayout(FlowLayout.LEFT,-1,0));
		setPreferredSize(new Dimension(34, 8));
		setMinimumSize(new Dimension(34, 8));
		setMaximumSize(new Dimension(34, 8));
		
		add(connStatus);
		add(msgStatus);
		add(fileStatus);
		
		//当前连接监听状态
		if (SparkManager.getConnection() != null) {
			// Listeners are added only if a connection exists when the panel is built; otherwise
			// the lights never react to disconnects or messages.
			SparkManager.getConnection().addConnectionListener(this);
		}
		
		//消息状态监听
		PacketFilter serverFilter = new PacketTypeFilter(Message.class);
		if (SparkManager.getConnection() != null) {
			SparkManager.getConnection().addPacketListener(this, serverFilter);
		}

	}
	/**
	 * No stop is scheduled, so the red blink continues until something calls stopBuzz.
	 */
	public void buzzConnection() {
		connStatus.buzz(Color.RED);
	}
	
	public void buzzConn() {
		connStatus.buzz(Color.RED);
		// Freezes and clears the connection light after 80000 ms, that is 80 seconds.
		connStatus.stopBuzz(80000);
	}


	public void buzzMsg() {
		msgStatus.buzz(Color.YELLOW);
		// Each message restarts the yellow blink and pushes the reset out to three seconds after
		// the latest message.
		msgStatus.stopBuzz(3000);
	}

	public void buzzFile() {
		// Keeps blinking until stopBuzzFile schedules the reset.
		fileStatus.buzz(Color.GREEN);
	}
	
	public void stopBuzzFile() {
		fileStatus.stopBuzz(3000);
	}
	
	/**
	 * One light: blinkColor is what paintComponent fills (null fills nothing), and stop freezes
	 * the toggling without stopping the Swing timer.
	 */
	class StatusButton extends JLabel {
		
		private final LocalPreferences pref = SettingsManager.getLocalPreferences();
		private Color blinkColor = null;
		private Timer timer;
		private java.util.Timer stopTimer;
		private boolean stop = false;
		
		public StatusButton() {
			setPreferredSize(new Dimension(11,8));
			setMinimumSize(new Dimension(11, 8));
			setHorizontalAlignment(CENTER);
		}

		public void buzzColor(final Color color) {
			final Action blinkAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (!stop) {
						// Alternates on each tick: with yellow, null becomes yellow, yellow
						// becomes transparent white, and that becomes yellow again; the == test
						// works because color is the same object each time.
						blinkColor = blinkColor == color ? new Color(255, 255, 255, 0) : color;
					}
					// Repainting continues on every tick even after stop is set, so a cleared
					// light stays cleared on screen.
					repaint();
				}
			};
			// only one blink timer may run at a time
			if (timer != null) {
				timer.stop();
			}
			timer = new Timer(600, blinkAction);
			timer.start();
		}
		
		/**
		 * Cancelling the pending reset first keeps an earlier stopBuzz from freezing this new
		 * blink.
		 */
		public void buzz(final Color color) {
			if (stopTimer != null) {
				stopTimer.cancel();
				stopTimer = null;
			}
			buzzColor(color);
			// stop is cleared after the timer starts, but the first tick comes 600 ms later, so it
			// already sees false.
			stop = false;
		}

		public void stopBuzz(final int delay) {
			// Each call starts its own one-shot java.util.Timer thread, so the reset runs off the
			// Swing thread. A newer buzz or stop cancels an earlier pending stop.
			Date timeToRun = new Date(System.currentTimeMillis() + delay);
			if (stopTimer != null) {
				stopTimer.cancel();
			}
			final java.util.Timer timer = new java.util.Timer();
			stopTimer = timer;
			timer.schedule(new TimerTask() {

				public void run() {
					// stop is set before the colour is cleared, so later blink ticks leave
					// blinkColor at null instead of turning it back on.
					stop = true;
					blinkColor = null;
					repaint();
					// Cancelling its own timer after the single run ends that timer's background
					// thread.
					timer.cancel();
				}
			}, timeToRun);
		}
		
		/**
		 * The outline is drawn in fully transparent white, so only the fill shows; at the
		 * preferred 11x8 size the fill covers 8x5 pixels starting at (1,2).
		 */
		public void paintComponent(final Graphics g) {
			super.paintComponent(g);
			final Graphics2D g_2d = (Graphics2D) g;
			g_2d.setColor(new Color(255, 255, 255, 0));
			g_2d.draw3DRect(1, 2, getWidth()-3, getHeight()-3, true);
			if (blinkColor != null) {
				g_2d.setColor(blinkColor);
				g_2d.fill3DRect(1, 2, getWidth()-3, getHeight()-3, true);
			}
		}
	}
	@Override
	public void processPacket(Packet packet) {
		buzzMsg();
	}
	@Override
	public void connectionClosed() {
		// Moved onto the Swing event thread because buzz creates and starts a Swing Timer.
		SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
                buzzConnection();
            }
		});
	}
	@Override
	public void connectionClosedOnError(Exception e) {
		SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
                buzzConnection();
            }
		});
	}
	@Override
	public void reconnectingIn(int seconds) {
		
	}
	@Override
	public void reconnectionSuccessful() {
		// Schedules the connection light to freeze and clear three seconds after reconnecting.
		connStatus.stopBuzz(3000);
	}
	@Override
	public void reconnectionFailed(Exception e) {
		
	}
}
