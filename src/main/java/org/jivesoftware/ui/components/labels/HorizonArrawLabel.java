/*
 * Shows a drop-shadow strip that, while the mouse is over it, draws translucent horizontal lines
 * along its top and a small white triangular arrow centred on the width of the panel passed in.
 * Entering starts a 50 ms Swing timer that raises the opaque counter by 20 per tick and repaints.
 * Leaving clears the decorations, resets the counter to 1 and stops the timer. The enable and up
 * flags decide what paintComponent draws, and changing either one repaints.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.panes.DropShadowPanel;

public class HorizonArrawLabel extends DropShadowPanel {
	private boolean up;
	private boolean enable;
	private int opaque = 1;
	private Timer timer;
	/**
	 * Only its width is used: the arrow is centred at p.getWidth() / 2, not at this strip's own
	 * centre.
	 */
	private JPanel p;

	public HorizonArrawLabel(JPanel p) {
		this.p = p;
		setCursor(GraphicUtils.HAND_CURSOR);

		Action insertAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The counter stops growing once it passes 200: starting from 1 it steps 21, 41
				// and so on, reaching 201 after ten ticks.
				if (opaque <= 200) {
					opaque += 20;
				}
				repaint();
			}
		};

		timer = new Timer(50, insertAction);

		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				showArraw(true);
			}

			public void mouseExited(MouseEvent e) {
				showArraw(false);
			}
		});
	}

	public void showArraw(boolean show) {
		if (show) {
			enableTouch(true);
			timer.start();
			// If the counter is still above 200, it is reset to 1 and the timer just started is
			// stopped again.
			if (opaque > 200) {
				opaque = 1;
				timer.stop();
			}
		} else {
			enableTouch(false);
			opaque = 1;
			timer.stop();
		}
	}

	public void setArrawUp(boolean up) {
		this.up = up;
		repaint();
	}

	public void enableTouch(boolean enable) {
		this.enable = enable;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (enable) {
			Graphics2D g_2d = (Graphics2D) g;
			g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g_2d.setColor(new Color(0xFF, 0xFB, 0xFF, 192));
			g_2d.drawLine(2, 0, (this.getWidth() - 2 - 1), 0);

			g_2d.setColor(new Color(0xBD, 0xB6, 0xD6, 168));
			g_2d.drawLine(2, 2, (this.getWidth() - 2 - 1), 2);

			g_2d.setColor(new Color(0xC6, 0xC3, 0xDE, 84));
			g_2d.drawLine(2, 3, (this.getWidth() - 2 - 1), 3);

			Color c = ColorUtil.getSystemColor();
			Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(), 64);
			g_2d.setColor(c2);
			g_2d.drawLine(2, 1, (this.getWidth() - 2 - 1), 1);

			// With up set, the base lies at y 2 and the tip below it at y 8. For a panel width of
			// 100 the points are (46,2), (50,8) and (54,2), closing back at (46,2).
			int[] x = { p.getWidth() / 2 - 4, p.getWidth() / 2,
					p.getWidth() / 2 + 4, p.getWidth() / 2 - 4 };
			int[] y = { 2, 8, 2, 2 };

			// Otherwise the triangle flips, with its base at y 8 and its tip at y 2.
			if (!up) {
				x = new int[] { p.getWidth() / 2 - 4, p.getWidth() / 2 + 4,
						p.getWidth() / 2, p.getWidth() / 2 - 4 };
				y = new int[] { 8, 8, 2, 8 };
			}

			Area arrowArea = new Area();
			Polygon pPolygon = new Polygon(x, y, x.length);
			Area polyarea = new Area(pPolygon);
			arrowArea.add(polyarea);

			g_2d.setColor(Color.WHITE);
			g_2d.draw(arrowArea);
		}
	}
}
