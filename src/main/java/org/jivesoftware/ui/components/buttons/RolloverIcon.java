/*
 * Toggle button that carries a normal icon, a rollover icon and a selected icon, and can have a
 * popup menu placed below its arrow. Every constructor ends in the six-argument one. That
 * constructor strips the fill, border and margin and registers the button with UIUpdateHelper as a
 * theme listener. On a theme change, setColor replaces all three icons with entries from
 * IconFactory's icon table at column idx and never reads the colour argument. The shape, radius
 * and opacity callbacks do nothing.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.icon.IconFactory;

public class RolloverIcon extends DropDownToggleButton implements IUIChangeListener, IRolloverIcon {
	/**
	 * Column of IconFactory's icon table that setColor reads; constructors without an index
	 * parameter leave it at 0.
	 */
	private int idx;

	public RolloverIcon(ImageIcon icon, ImageIcon rolloverIcon) {
		// Plain button without a popup, where the normal icon also serves as the selected icon.
		this(icon, icon, rolloverIcon, null, true, null);
	}
	
	public RolloverIcon(ImageIcon icon, ImageIcon rolloverIcon, JPopupMenu popup) {
		this(icon, icon, rolloverIcon, null, false, popup);
	}

	public RolloverIcon(ImageIcon icon, ImageIcon rolloverIcon,JPopupMenu popup,int index) {
		this(icon, icon, rolloverIcon, null, false, popup);
		// Assigned only after the chained constructor returns, so idx is still 0 while that
		// constructor runs, including during the addTheme registration.
		this.idx=index;
	}
	public RolloverIcon(ImageIcon selectedIcon,ImageIcon icon, ImageIcon rolloverIcon,JPopupMenu popup,int index) {
		// Unlike the four-argument popup constructor, this one passes plain as true, giving a
		// transparent button with a hand cursor.
		this(selectedIcon,icon, rolloverIcon, null, true, popup);
		this.idx=index;
	}	

	public RolloverIcon(ImageIcon icon, ImageIcon rolloverIcon, int[] wh) {
		this(icon, icon, rolloverIcon, wh, true, null);
	}
	
	public RolloverIcon(ImageIcon selectedIcon,ImageIcon icon, ImageIcon rolloverIcon, int[] wh) {
		this(selectedIcon,icon, rolloverIcon, wh, true, null);
	}
	
	
	/**
	 * plain makes the button non-opaque and gives it a hand cursor. selectedIcon becomes the selected
	 * icon. If wh is non-null, wh[0] and wh[1] set the preferred width and height.
	 */
	public RolloverIcon(ImageIcon selectedIcon, ImageIcon icon, ImageIcon rolloverIcon, int[] wh,
			boolean plain, JPopupMenu popup) {
		super(icon, rolloverIcon, popup, false);
		setPopupPosition(POPUP_BELOW_ARROW);
		
		setContentAreaFilled(false);
		setMargin(new Insets(0, 0, 0, 0));
		setBorderPainted(false);
		// Plain buttons are left non-opaque, so whatever lies behind them shows through the
		// unfilled content area.
		setOpaque(!plain);
		
		setSelectedIcon(selectedIcon);
		
		UIUpdateHelper.getInstance().addTheme(this);
		
		if (wh != null) {
			setPreferredSize(new Dimension(wh[0], wh[1]));
		}
		if (plain) {
			setCursor(GraphicUtils.HAND_CURSOR);
		}
	}
	
	public JToggleButton getButton() {
		return this;
	}

	public void setColor(Color c) {
		
		// Row 0 supplies both the normal and the rollover icon, so after a theme change hovering
		// no longer changes the picture.
		this.setIcon(IconFactory.getInstance().getIcons()[0][this.idx]);
		this.setRolloverIcon(IconFactory.getInstance().getIcons()[0][this.idx]);
		
		// Row 1 holds the selected variant for the same column.
		this.setSelectedIcon(IconFactory.getInstance().getIcons()[1][this.idx]);
	}

	public void setRadian(int radian) {
	}

	public void setOpacity(float alpha, boolean enabled) {
	}

	public void setWindowShape(Shape shape) {
	}

	public int getIndex() {
		return this.idx;
	}

}
