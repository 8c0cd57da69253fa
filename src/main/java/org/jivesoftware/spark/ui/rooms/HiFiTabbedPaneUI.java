/*
 * Paints JTattoo tabbed panes in colours derived from ColorUtil.getSystemColor, through the static
 * getSelfColor, which fillComponent also uses for other components. The selected top tab gets a
 * gradient from the system colour, a lighter accent bar and a bold font. Its text turns white or
 * black depending on whether the system colour is dark. The content border is reduced to a
 * background fill and one line under the tab area, and tabs, tab area and content use fixed
 * insets.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

import org.jivesoftware.framework.lookAndFeel.plaf.ColorHelper;
import org.jivesoftware.spark.core.util.ColorUtil;
import com.jtattoo.plaf.BaseTabbedPaneUI;

import sun.swing.SwingUtilities2;

public class HiFiTabbedPaneUI extends BaseTabbedPaneUI {

	/**
	 * Selectors for getSelfColor. Any other value makes it return null.
	 */
	private static int COMMON = 0;
	private static int DARKER = 1;
	private static int LIGHT = 2;

	/**
	 * Swing calls this factory reflectively, and each tabbed pane gets its own delegate.
	 */
	public static ComponentUI createUI( JComponent c ) {
		return new HiFiTabbedPaneUI();
	}

	@SuppressWarnings("deprecation")
	protected Color[] getContentBorderColors(int tabPlacement) {
		// All five entries come from the system colour with fraction 0; paintContentBorder uses
		// only the first.
		Color[] SEP_COLORS = {
				ColorHelper
						.darker( getSelfColor( COMMON, 0 ), 0 ),
				ColorHelper
						.brighter( getSelfColor( COMMON, 0 ), 0 ),
				ColorHelper
						.darker( getSelfColor( COMMON, 0 ), 0 ),
				ColorHelper
						.darker( getSelfColor( COMMON, 0 ), 0 ),
				ColorHelper
         				.darker( getSelfColor( COMMON, 0 ), 0 )
		};

		return SEP_COLORS;
	}

	protected void paintText( Graphics g, int tabPlacement, Font font,
							FontMetrics metrics, int tabIndex, String title,
							Rectangle textRect, boolean isSelected ) {
		// A title with its own text view, such as HTML, paints itself; otherwise plain text is
		// drawn with the mnemonic underline.
		View v = getTextViewForTab( tabIndex );
		if( v != null ) {
			v.paint( g, textRect );
		} else {
			int mnemIndex = tabPane.getDisplayedMnemonicIndexAt( tabIndex );
			if( tabPane.isEnabled() && tabPane.isEnabledAt( tabIndex ) ) {
				Color fg = tabPane.getForegroundAt( tabIndex );
				boolean isDarker =
						( ColorUtil.isDark( ColorUtil.getSystemColor() ) );
				// Only look-and-feel default foregrounds (UIResource) are replaced on the selected
				// tab; colours set by the application are kept.
				if( isSelected && ( fg instanceof UIResource ) ) {
					fg =
							( isDarker ) ?
									Color.WHITE :
									Color.BLACK;
				}
				g.setColor( fg );

				SwingUtilities2.drawStringUnderlineCharAt( tabPane, g, title,
						mnemIndex, textRect.x, textRect.y + metrics.getAscent() );
			} else { // tab disabled
				// A disabled title is drawn twice, brighter and then darker shifted up and left by
				// one pixel, giving an embossed look.
				g.setColor( tabPane.getBackgroundAt( tabIndex ).brighter() );
				SwingUtilities2.drawStringUnderlineCharAt( tabPane, g, title,
						mnemIndex, textRect.x, textRect.y + metrics.getAscent() );

				g.setColor( tabPane.getBackgroundAt( tabIndex ).darker() );
				SwingUtilities2.drawStringUnderlineCharAt( tabPane, g, title,
						mnemIndex, textRect.x - 1, textRect.y + metrics.getAscent() - 1 );
			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void paintContentBorder(
		Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
		int h) {
		int sepHeight = tabAreaInsets.bottom;

		// The whole pane is filled with the tab area background first, so the single separator
		// line is the only border drawn.
		g.setColor( tabAreaBackground );
		g.fillRect( 0, 0, tabPane.getWidth(), tabPane.getHeight() );

		int extra = tabPane.getBorder() != null ? 1 : 0;
		int tabAreaHeight = calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight );
		g.setColor( getContentBorderColors( tabPlacement )[0] );
		// The line runs from x to w at the bottom of the tab area, whose height comes from the
		// current run count and tallest tab.
		g.drawLine( x, y + tabAreaHeight, w, y + tabAreaHeight );
	}

	public static void fillComponent( Graphics g, Component c ) {
		g.setColor( getSelfColor( COMMON, 0 ) );
		g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
	}

	protected Color getSelectedBorderColor(int tabIndex) {
		return getLoBorderColor( tabIndex );
	}

	/**
	 * Selected and low borders both use the system colour lightened by a fraction of 0.15.
	 */
	protected Color getLoBorderColor(int tabIndex) {
		return getSelfColor( LIGHT, .15 );
	}

	protected void paintRoundedTopTabBorder( int tabIndex, Graphics g,
											int x1, int y1, int x2, int y2, boolean isSelected ) {
		super.paintRoundedTopTabBorder( tabIndex, g, x1, y1, x2, y2, isSelected );
	}

	protected Insets getTabAreaInsets( int tabPlacement ) {
		// rotateInsets stores (0,0,5,5), adjusted for the placement, into the tabAreaInsets field
		// that other painting reads. The fixed insets returned to the caller are separate.
		rotateInsets( tabAreaInsets, new Insets( 0, 0, 5, 5 ), tabPlacement );
		return new Insets( 0, 0, 0, 5 );
	}

	protected Insets getContentBorderInsets( int tabPlacement ) {
		// Without a border, fixed insets of left 5 and bottom and right 1 apply; with one, the
		// inherited contentBorderInsets are used.
		if( tabPane.getBorder() == null ) {
			return new Insets( 0, 5, 1, 1 );
		} else
			return contentBorderInsets;
	}

	protected Insets getTabInsets( int tabPlacement, int tabIndex ) {
		return new Insets( 1, 8, 5, 8 );
	}

	@SuppressWarnings("deprecation")
	protected Font getTabFont( boolean isSelected ) {
		if( isSelected ) {
			return super.getTabFont( isSelected ).deriveFont( Font.BOLD );
		} else {
			return super.getTabFont( isSelected );
		}
	}

	protected void paintTabBackground(
		Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected ) {

		// Only TOP placement paints a background; other placements draw nothing here.
		switch( tabPlacement ) {
			case TOP:
				Graphics2D g2d = (Graphics2D)g;
				if( isSelected ) {
					GradientPaint painter =
							new GradientPaint( 0, 0, getSelfColor( COMMON, 0 ), 0, h, new Color(
									255, 255, 255, 24 ), false );
					g2d.setPaint( painter );
					g2d.fillRect( x, y, w, h );

					g2d.setColor( ColorUtil.getSysLighterColor( 0.1 ) );
					// Accent bar 70 pixels wide and 4 high, drawn at vertical position h in a
					// colour slightly lighter than the system colour.
					g2d.fillRect( x, h, 70, 4 );
				}
				else {
					// Both ends are fully transparent, so unselected tabs show the background
					// behind them.
					GradientPaint painter = new GradientPaint( 0, 0,
							new Color(
									255, 255, 255, 0 ), 0, h,
							new Color( 255, 255, 255, 0 ), false );
					g2d.setPaint( painter );
					g2d.fillRect( x, y, w, h );
				}
				break;
			default:
				break;
		}
	}

	/**
	 * fraction is ignored for COMMON and applied as the darken or lighten amount for the other two
	 * types.
	 */
	public static Color getSelfColor( int type, double fraction ) {
		Color bgColor = null;
		if( type == COMMON ) {
			bgColor = ColorUtil.getSystemColor();
		} else if( type == DARKER ) {
			bgColor = ColorUtil.darker( ColorUtil.getSystemColor() , fraction);
		} else if (type == LIGHT) {
			bgColor = ColorUtil.lighter( ColorUtil.getSystemColor() , fraction);
		}

		return bgColor;
	}
}
