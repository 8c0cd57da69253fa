/*
 * Shared AWT Font constants on the logical "dialog" family, so components reuse one instance per
 * style instead of building fonts themselves.
 */
package org.jivesoftware.ui.font;

import java.awt.Font;

public class FontSingleton {
	// weather fonts
	public static final Font WEATHER_TEMP_FONT = new Font("dialog", Font.BOLD, 26);
	public static final Font WEATHER_CITY_FONT = new Font("dialog", Font.PLAIN, 13);
	
	/**
	 * Plain sizes run 11, 12 and 13 for the small, plain and big variants; FONT_DIALOG_BIG has the
	 * same family, style and size as WEATHER_CITY_FONT.
	 */
	public static final Font FONT_DIALOG_SMALL = new Font("dialog",Font.PLAIN, 11);
	public static final Font FONT_DIALOG_PLAIN = new Font("dialog", Font.PLAIN, 12);
	public static final Font FONT_DIALOG_BIG = new Font("dialog", Font.PLAIN, 13);
	public static final Font FONT_DIALOG_14_BOLD = new Font("dialog", Font.BOLD, 14);
	public static final Font FONT_DIALOG_15_BOLD = new Font("dialog", Font.BOLD, 15);
	public static final Font FONT_DIALOG_MID_BOLD = new Font("dialog", Font.BOLD, 12);
	public static final Font FONT_DIALOG_BIG_BOLD = new Font("dialog", Font.BOLD, 13);
	/**
	 * 15 point italic, without bold.
	 */
	public static final Font FONT_DIALOG_BIG_ITALIC = new Font("dialog", Font.ITALIC, 15);
	
	public static final Font FONT_DIALOG_15 = new Font("dialog", Font.PLAIN, 15);
	/**
	 * FONT_DIALOG_20 is bold, and FONT_DIALOG_20_ITALIC combines the BOLD and ITALIC flags with a
	 * bitwise or.
	 */
	public static final Font FONT_DIALOG_20 = new Font("dialog", Font.BOLD, 20);
	public static final Font FONT_DIALOG_20_ITALIC = new Font("dialog",Font.BOLD | Font.ITALIC, 20);
}
