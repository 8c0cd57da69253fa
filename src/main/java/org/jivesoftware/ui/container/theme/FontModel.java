package org.jivesoftware.ui.container.theme;

import java.awt.Color;
import java.io.Serializable;

import org.jivesoftware.resource.Res;

/**
 * The font a user writes chat messages in: face, size, alignment, style and colour. FontHelper
 * keeps it in the user's settings (Java serialization) and ChatFontExtension sends it with a
 * message.
 */
public class FontModel implements Serializable {

	private static final long serialVersionUID = 6214503628816095337L;

	/** Alignment codes, as FontSet cycles them. */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	private String font;

	private int size = 12;

	private int align = ALIGN_LEFT;

	private boolean bold;

	private boolean italic;

	private boolean underLine;

	private Color color = Color.BLACK;

	/**
	 * The default font: the first face FontSet lists, 12 points, left aligned, plain, black.
	 */
	public FontModel() {
		font = Res.getString("font.st");
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return {@link #ALIGN_LEFT}, {@link #ALIGN_CENTER} or {@link #ALIGN_RIGHT}
	 */
	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderLine() {
		return underLine;
	}

	public void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}

	/**
	 * @return the text colour, never null
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the text colour; null keeps black
	 */
	public void setColor(Color color) {
		this.color = color != null ? color : Color.BLACK;
	}

}
