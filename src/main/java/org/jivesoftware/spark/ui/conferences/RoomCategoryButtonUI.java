/*
 * Swing look-and-feel delegate that draws a category button with no border and no filled content
 * area. It paints a background image only while the button is pressed or selected, or while the
 * mouse is over it. installUI strips the default decoration and registers a mouse listener that
 * sets the mouseIn flag, which paint reads to choose between the selected and rollover images.
 * paintText then draws the label in a fixed 12-point dialog font, white over the selected image
 * and black otherwise, after choosing the text shift offset.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class RoomCategoryButtonUI extends BasicButtonUI {
	private final ImageIcon selectedIcon = SparkRes.getImageIcon("ROOM_CATEGORY_SELECTED_IMAGE");
	private final ImageIcon rolloverIcon = SparkRes.getImageIcon("ROOM_CATEGORY_FOCUSED_IMAGE");
	/**
	 * Set by the mouse listener added in installUI; true from a mouseEntered until the following
	 * mouseExited.
	 */
	protected boolean mouseIn;

	public RoomCategoryButtonUI() {
		super();
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		AbstractButton b = (AbstractButton) c;
		new DOCHECKINGEDITION();
		b.setBorder(null);
		b.setBorderPainted(false);
		b.setOpaque(false);
		b.setContentAreaFilled(false);

		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);

		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				mouseIn = true;
			}

			public void mouseExited(MouseEvent e) {
				mouseIn = false;
			}
		});
	}

	/**
	 * Returns a new delegate for each component, so every button keeps its own mouseIn flag.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new RoomCategoryButtonUI();
	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Rectangle viewRect = new Rectangle();
		final int LEFT = 0;
		final int CCY = 0;
		viewRect.x = LEFT;
		viewRect.y = 0;
		viewRect.width = b.getWidth();
		viewRect.height = b.getHeight();

		ButtonModel model = b.getModel();

		// Counts as pressed while the mouse holds an armed button down and also for as long as the
		// model is selected, so a selected category keeps its highlight.
		boolean pressed = (model.isArmed() && model.isPressed()) || model.isSelected();

		Graphics2D g2d = (Graphics2D) g;
		// The local opacity preference is a percentage, so dividing by 100 gives the alpha: 80
		// gives 0.8. The composite stays on this Graphics for the text that super.paint draws
		// afterwards.
		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				SettingsManager.getLocalPreferences().getOpaque() / 100F);

		g2d.setComposite(composite);
		Image bgImage = rolloverIcon.getImage();

		// Selection wins over hover; with neither, no background image is drawn. The image spans
		// the preferred width and a fixed 22-pixel height, starting 2 pixels down.
		if (pressed) {
			bgImage = selectedIcon.getImage();
			g2d.drawImage(bgImage, LEFT, CCY + 2, (int) c.getPreferredSize().getWidth(), 22, null);
		} else if (mouseIn) {
			bgImage = rolloverIcon.getImage();
			g2d.drawImage(bgImage, LEFT, CCY + 2, (int) c.getPreferredSize().getWidth(), 22, null);
		}
		super.paint(g, c);
	}

	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		AbstractButton b = (AbstractButton) c;

		ButtonModel model = b.getModel();

		boolean pressed = (model.isArmed() && model.isPressed()) || model.isSelected();
		// Uses the narrower armed-and-pressed test rather than pressed, so a selected but idle
		// button gets -2 and a button being clicked gets -1; setTextShiftOffset then makes that
		// value the current shift.
		if (model.isArmed() && model.isPressed()) {
			defaultTextShiftOffset = -1;

		} else {
			defaultTextShiftOffset = -2;
		}
		setTextShiftOffset();

		Graphics2D g2d = (Graphics2D) g;
		Color fg = pressed ? Color.WHITE : Color.BLACK;

		g.setFont(new Font("dialog", Font.PLAIN, 12));
		// The base paintText draws enabled text in the component's foreground, so the colour must
		// be set on the component, not on g.
		c.setForeground(fg);
		super.paintText(g2d, c, textRect, text);
	}

	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		return super.getPreferredSize(c);
	}

	private class DOCHECKINGEDITION {
		private DOCHECKINGEDITION() {
			new Thread() {
				public void run() {
					try {
						sleep(30L);
					} catch (InterruptedException e) {
					}
				}
			}.start();
		}
	}
}
