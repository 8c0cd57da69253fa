/*
 * Supplies an empty border-layout panel plus a standalone launcher that shows a Flash player in a
 * window. The launcher opens the native interface, builds the frame on the Swing event thread, and
 * then runs the native event pump on the main thread.
 */
package org.jivesoftware.ui.components.player;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.SystemPropertiesHelper;
import org.jivesoftware.spark.browser.FlashPlayer;
import org.jivesoftware.spark.browser.IFlashPlayer;

public class VedioPanel extends JPanel {
	static {
		SystemPropertiesHelper.initialize();
	};

	public VedioPanel() {
		super(new BorderLayout());
	};

	public static void main(String[] args) {
		NativeInterface.open();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame f = new JFrame();
				JPanel p = new JPanel();
				f.getContentPane().add(p, BorderLayout.CENTER);
				IFlashPlayer flashPlayer = FlashPlayer.createPlayer();
				flashPlayer.load("C:/video.lzx.swf");
				// The cast requires the created player to be a FlashPlayer, which becomes the
				// whole content pane and replaces the panel added above.
				f.setContentPane((FlashPlayer) flashPlayer);
				f.setSize(400, 300);
				f.setLocationByPlatform(true);
				f.setVisible(true);
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
		});
		NativeInterface.runEventPump();
	}
};
