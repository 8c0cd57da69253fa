/*
 * Paints a half-transparent white rounded bar that bobs up and down while the mouse is over the
 * panel. Entering the panel sets play and runs run() on a pooled thread. Every 30 ms that loop
 * steps offset by direction, reverses at the ends and repaints. Leaving the panel clears play,
 * which ends the loop. main shows one panel on a green frame for a quick look.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jivesoftware.spark.core.manager.ThreadPoolManager;

public class GroupPanel extends JPanel implements Runnable {
	private boolean play = false;

	Graphics screenBuffer = null;
	Image screenImage = null;

	private Thread runner;

	private int offset = 5;

	private int direction = 1;
	private int times;

	/**
	 * Create the panel.
	 */
	public GroupPanel() {
		setOpaque(false);
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				start();
			}
			@Override
			public void mouseExited(MouseEvent e) {
				stop();
			}
		});
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFrame f = new JFrame();
				f.setBounds(100, 100, 400, 300);
				f.setVisible(true);
				f.getContentPane().setLayout(null);
				f.getContentPane().setBackground(Color.GREEN);
				
				GroupPanel p = new GroupPanel();
				p.setBounds(50, 50, 200, 25);
				
				f.getContentPane().add(p);
			}
		});
	}
	
	/**
	 * Each mouse entry hands a new Runnable to the shared pool, which records its worker thread as the runner.
	 */
	public void start() {
		play = true;
		runner = new Thread(this);
		ThreadPoolManager.getInstance().execute(new Runnable() {
			public void run() {
				runner = Thread.currentThread();
				GroupPanel.this.run();
			}
		});
	}

	public void stop() {
		play = false;
	}

	public void run() {

		Thread thisThread = Thread.currentThread();

		// The loop ends when play is cleared, or when a newer start() replaces runner, so an older
		// worker stops once a newer one takes over.
		while (runner == thisThread && play) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}

			offset += direction;
			// Starting from 5 going up, offset reaches 6 and flips, falls to -1 and flips again,
			// so it stays within -1..6; times grows by 2 on each reversal.
			if (offset > 5 || offset < 0) {
				direction *= -1;
				times += 2;
			}

			repaint();
		}
	}

	public void drawCircle(Graphics2D gc) {

		Graphics2D g2D = gc;
		
		g2D.setColor(new Color(255, 255, 255, 128));
		// Drawn with y equal to offset minus 10 and a height of 20, the half-transparent white bar's
		// bottom edge bobs between 9 and 16 px.
		g2D.fillRoundRect(5, offset - 10, getWidth() - 10, 20, 15, 15);
		
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g_2d = (Graphics2D) g;
		// Antialiasing smooths the bar's rounded corners.
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		drawCircle(g_2d);
	}

}
