/*
 * Header panel of a profile card whose background comes from a VcardHeadPanelPainter chosen by
 * contact type. It registers with UIUpdateHelper when constructed, and clear undoes that
 * registration and drops the painter.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Shape;

import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.panes.BasicPanel;

public class VcardHeadPanel extends BasicPanel implements IUIChangeListener{
	/**
	 * Remembered so setColor can rebuild the same kind of painter.
	 */
	private ContacterType contacterType;
	public VcardHeadPanel(LayoutManager manager){
        super(manager);
        UIUpdateHelper.getInstance().addTheme(this);
    }
	public void setBackgroundPainter(ContacterType contacterType){
		this.contacterType=contacterType;
		setBackgroundPainter(new VcardHeadPanelPainter(contacterType));
	}
	public Insets getInsets(){
		// Fixed 15-pixel gap at the top, with no side or bottom padding.
		return new Insets(15, 0, 0, 0);
	}
	/**
	 * Requests for opacity, window shape and radian are ignored by this panel.
	 */
	@Override
	public void setOpacity(float opacity, boolean isOpaque) {
	}


    public void setColor(Color color) {
    	// The given colour is not used. The background painter is rebuilt instead, for the
    	// contact type when one was set.
    	if (contacterType != null) setBackgroundPainter(contacterType); else setBackgroundPainter();
    }


	public void setWindowShape(Shape shape) {
	}


	public void setRadian(int value) {
	}
	public void clear(){
        super.setBackgroundPainter(null);
        UIUpdateHelper.getInstance().removeTheme(this);
    }
}
