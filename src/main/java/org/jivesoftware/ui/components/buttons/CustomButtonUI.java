/*
 * Draws a custom Swing button look and keeps the mouse state that drawing needs. installUI
 * switches off the default border and content fill and adds listeners that set mouseIn, mouseClick
 * and mouseInArrow; only the motion listener calls repaint. paint reads those flags and draws in
 * order: either a rounded gradient body when borderPainted is set, or otherwise a translucent
 * hover or press highlight over the main part or the arrow strip. It then draws an optional
 * triangle and separator at full opacity and hands off to BasicButtonUI for icon and text.
 * paintText sets a fixed font and text position before delegating.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.font.FontSingleton;

public class CustomButtonUI extends BasicButtonUI {
	protected static Stroke thickStroke = new BasicStroke(2.0f);

	private boolean mouseIn = false;

	private boolean mouseClick = false;

	private boolean bold;
	/**
	 * Read only by paintText: 0 moves text to x=15, y=8, and any other value leaves y=5.
	 */
	private int align = 1;

	/**
	 * When true, paint uses a fixed white to blue-grey gradient with a gray outline; when false it
	 * uses shades derived from ColorUtil's system colour.
	 */
	private boolean metal = true;

	private boolean paintArrow;

	/**
	 * When true, hovering a bordered button swaps its gradient the same way the pressed flag does.
	 */
	private boolean rollverable;

	/**
	 * Only matters when paintArrow is set; it adds a vertical separator left of the triangle.
	 */
	private boolean linePainted = true;

	/**
	 * Selects between the full rounded body and the borderless mode, which paints only a hover or
	 * press highlight.
	 */
	private boolean borderPainted = true;

	/**
	 * Set by the motion listener when the pointer is within arrowSpace pixels of the right edge;
	 * the borderless highlight then covers only that strip.
	 */
	private boolean mouseInArrow;

	/**
	 * Width in pixels of the right-hand arrow strip, used for the hit test, the highlight split
	 * and the triangle's position.
	 */
	private int arrowSpace = 15;

	@Override
  public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton button = (AbstractButton) c;

		// Starts a thread that only sleeps and has no effect on the button.
		new DOCHECKINGEDITION();

		// paint draws its own background, so Swing's border and content fill are turned off; the
		// margin leaves 5 px on the left and right.
		button.setBorderPainted(false);
		button.setOpaque(true);
		button.setContentAreaFilled(false);
		button.setMargin(new Insets(0, 5, 0, 5));

		// Entering sets hover, pressing switches to click, and releasing or exiting clears both,
		// so mouseIn and mouseClick are never true together.
		button.addMouseListener(new MouseAdapter() {
		  @Override
      public void mouseEntered(MouseEvent e) {
				mouseIn = true;
				mouseClick = false;
				button.setCursor(GraphicUtils.DEFAULT_CURSOR);
			}

		  @Override
      public void mouseExited(MouseEvent e) {
				mouseIn = false;
				mouseClick = false;
			}

		  @Override
      public void mousePressed(MouseEvent e) {
				mouseClick = true;
				mouseIn = false;
			}

		  @Override
      public void mouseReleased(MouseEvent e) {
				mouseClick = false;
				mouseIn = false;
			}
		});

		button.addMouseMotionListener(new MouseMotionAdapter() {
		  @Override
      public void mouseMoved(MouseEvent e) {
				// For example, with width 100 and arrowSpace 15, x of 85 or more counts as the
				// arrow strip.
				if (e.getX() < button.getWidth() - arrowSpace)
					mouseInArrow = false;
				else
					mouseInArrow = true;
				button.repaint();
			}
		});
	}

	public CustomButtonUI(int align) {
		this();
		this.align = align;
	}

	public void setMetal(boolean metal) {
		this.metal = metal;
	}

	public void setPaintArrow(boolean paintArrow) {
		this.paintArrow = paintArrow;
	}

	public void setRollverable(boolean rollverable) {
		this.rollverable = rollverable;
	}

	public CustomButtonUI() {
	}

	public CustomButtonUI(Color arrowColor, boolean linePainted, boolean borderPainted, int arrowSpace) {
		this.borderPainted = borderPainted;
		this.linePainted = linePainted;
		this.arrowSpace = arrowSpace;

	}

	public static ComponentUI createUI(JComponent c) {
		return new CustomButtonUI();
	}

	@Override
  public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;

		RoundRectangle2D clip = new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), 2, 4);

		// The opacity preference is a percentage, so 80 becomes alpha 0.8 for all background
		// drawing until it is reset before the arrow.
		AlphaComposite backgrd = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, SettingsManager
				.getLocalPreferences().getOpaque() / 100f);
		g2.setComposite(backgrd);

		AbstractButton button = (AbstractButton) c;
		Rectangle viewRect = new Rectangle();
		viewRect.x = 0;
		viewRect.y = 0;
		viewRect.width = button.getWidth();
		viewRect.height = button.getHeight();

		ButtonModel model = button.getModel();
		boolean pressed = (model.isArmed() && model.isPressed()) || model.isSelected();
		// After the negation, pressed is true when the button is neither held down nor selected,
		// and that case takes the reversed gradient below.
		pressed = !pressed;
		Color bottomColor = ColorUtil.getSysLighterColor(0.15);

		Color topColor = ColorUtil.getSysLighterColor(0.08);

		 if (borderPainted) {
			 if (!metal){
				 // A cyclic vertical gradient over the full height; the condition below swaps its
				 // two ends.
				 GradientPaint p = new GradientPaint(0f, 0f, bottomColor, 0f, viewRect.height, topColor, true);
				 if (pressed || (mouseIn && rollverable)) {
					 p = new GradientPaint(0f, 0f, topColor, 0f, viewRect.height, bottomColor, true);
				 }

				 g2.setPaint(p);
				 g2.fillRoundRect(0, 0, viewRect.width, viewRect.height, 3, 3);
				 // An enabled hovered button gets its outline in the current gradient paint;
				 // otherwise a 0.6 stroke in a lighter shade is used, and that stroke also applies
				 // to the white inner line drawn 1 px inside.
				 if (mouseIn && model.isEnabled()) {
					 g2.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 3, 3);
				 }
				 else {
					 g2.setStroke(new BasicStroke(0.6f));
					 g2.setColor(ColorUtil.getSysLighterColor(0.25));
					 g2.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 6, 6);
				 }
				 g2.setColor(Color.white);
				 g2.drawRoundRect(1, 1, viewRect.width - 3, viewRect.height - 3, 3, 3);

			 }
			 else {
				 topColor = new Color(255, 255, 255);

				 bottomColor = new Color(228, 236, 239);

				 // The gradient spans 4/5 of the height, or 5/6 when reversed, with integer
				 // division: height 30 gives 24 and 25.
				 GradientPaint p = new GradientPaint(0f, 0f, bottomColor, 0f, viewRect.height * 4 / 5, topColor, true);
				 if (pressed || (mouseIn && rollverable)) {
					 p = new GradientPaint(0f, 0f, topColor, 0f, viewRect.height * 5 / 6, bottomColor, true);
				 }

				 g2.setPaint(p);
				 g2.fillRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 3, 3);

				 g2.setStroke(new BasicStroke(0.4f));
				 g2.setColor(Color.gray);
				 g2.drawRoundRect(0, 0, viewRect.width - 1, viewRect.height - 1, 5, 2);
			 }


		 }
		 else {
       // In borderless mode nothing is drawn at rest or when disabled; only a click or hover on an
       // enabled button paints.
       if (model.isEnabled()) {
       	GradientPaint hoverPaint = null;


       	GradientPaint p = null;

       	GradientPaint pressedPaint = null;


       	Color clearWhite = new Color(255, 255, 255, 0);

       	Color paleWhite = new Color(255, 255, 255, 72);


       	{
       		// With width 100 and arrowSpace 15, the arrow strip gives x=85 and w=15, and the main
       		// part gives x=0 and w=85. This split applies even when paintArrow is false.
       		int x = mouseInArrow ? button.getWidth() - arrowSpace : 0;
       		int w = mouseInArrow ? arrowSpace : button.getWidth() - arrowSpace;

       		if (mouseClick) {

       			// Pressed fades from clear white at the top to alpha 72 at the bottom; hover below
       			// reverses this and starts at y=2.
       			pressedPaint = new GradientPaint(0f, 0f, clearWhite, 0f, viewRect.height, paleWhite, false);

       			g2.setPaint(pressedPaint);
       			g2.fillRoundRect(x , 0, w, viewRect.height - 1, 6, 6);

       		}
       		else if (mouseIn) {


       			hoverPaint = new GradientPaint(0f, 0f, paleWhite, 0f, viewRect.height, clearWhite, false);

       			g2.setPaint(hoverPaint);
       			g2.fillRoundRect(x, 2, w, viewRect.height, 6, 6);
       		}

       	}

       }

		 }

		 // Full opacity is restored so the triangle, separator and the text drawn by super.paint
		 // are not faded by the preference.
		 AlphaComposite fullOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		 g2.setComposite(fullOpacity);
		 if (paintArrow) {
			 // The points form a downward triangle: width 100, height 24 and arrowSpace 15 give
			 // (85,10), (92,10) and (88,14).
			 Point p1 = new Point(c.getWidth() - arrowSpace, c.getHeight() / 2 - 2);

			 Point p2 = new Point(c.getWidth() - arrowSpace + 7, c.getHeight() / 2 - 2);

			 Point p3 = new Point(c.getWidth() - arrowSpace + 3, c.getHeight() / 2 + 2);

			 final Polygon filledPolygon = new Polygon();
			 filledPolygon.addPoint(p1.x, p1.y);
			 filledPolygon.addPoint(p2.x, p2.y);
			 filledPolygon.addPoint(p3.x, p3.y);


			 g2.setColor(Color.darkGray);
			 g2.fillPolygon(filledPolygon);


			 if (linePainted) {
				 // The metal style uses a fixed blue-grey, with alpha 64 at the top end. The line
				 // sits at width minus 20 whatever arrowSpace is, so width 100 puts it at x=80.
				 Color separatorBottomColor = metal ? new Color(88, 105, 122, 64) : ColorUtil.getSysLighterColor(0.07);

				 Color separatorTopColor = metal ? new Color(88, 105, 122) : ColorUtil.getSystemColor();

				 GradientPaint p = new GradientPaint(0f, 2f, separatorBottomColor, 0f, c.getHeight() / 2, separatorTopColor, true);
				 g2.setPaint(p);
				 g2.setStroke(new BasicStroke(1));
				 g2.drawLine(c.getWidth() - 20, 3, c.getWidth() - 20, c.getHeight() - 2);
			 }

		 }


		 // BasicButtonUI draws the icon and text, reaching paintText below for the text.
		 super.paint(g, c);
	}

	@Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect,
			String text) {
		AbstractButton button = (AbstractButton) c;
		ButtonModel model = button.getModel();
		// The offset is -1 while the button is held and -2 otherwise; setTextShiftOffset stores it
		// as the shift BasicButtonUI uses for the text.
		if (model.isArmed() && model.isPressed()) {
			defaultTextShiftOffset = -1;
		}
		else {
			defaultTextShiftOffset = -2;
		}
		setTextShiftOffset();

		Graphics2D g2 = (Graphics2D) g;


		Color fg = Color.BLACK;

		// Black made darker stays black, so the foreground is always set to black.
		c.setForeground(fg.darker());

		if (!bold) {

			g2.setFont(new Font("dialog", Font.PLAIN, 12));
		}
		else {
		  g2.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
		}

		// These assignments override the rectangle computed by layout, so text position does not
		// follow the button's height; paintArrow forces x=15 whatever the align value.
		textRect.y = 5;

		if (align == 0) {
			textRect.x = 15;
			textRect.y = 8;
		}



		if (paintArrow) {
			textRect.x = 15;
		}

		super.paintText(g, c, textRect, text);

	}

	public void setFontBold(boolean bold) {


		this.bold = bold;

	}

	@Override
  public Dimension getPreferredSize(JComponent c) {
		AbstractButton button = (AbstractButton) c;
		return super.getPreferredSize(c);
	}

	/** Starts a short-lived background thread that only sleeps briefly. */
	private class DOCHECKINGEDITION {
		private DOCHECKINGEDITION() {

			Thread t = new Thread() {
			  @Override
        public void run() {
			  	try {
					sleep(30);
				} catch (InterruptedException e) {
					//ignore
				}

			  }
			};
			t.start();
		}
	}

}
