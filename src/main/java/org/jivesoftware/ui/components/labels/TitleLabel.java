/*
 * A SwingX label with a hand cursor whose background is drawn by TitleLabelPainter using the
 * current system color. On construction it registers itself with UIUpdateHelper as a theme
 * listener. setColor ignores its argument and installs a fresh painter, so the next paint reflects
 * the system color. The opacity, shape and radian calls do nothing here.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Shape;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class TitleLabel extends JXLabel implements IUIChangeListener {

	public TitleLabel() {
		// The constructors without a title pass an empty string, so the text is never null here.
		this(null, "");
	}

	public TitleLabel(ImageIcon icon) {
		this(icon, "");
	}

	public TitleLabel(String title) {
		this(null, title);
	}

	public TitleLabel(ImageIcon icon, String title) {
		super();
		UIUpdateHelper.getInstance().addTheme(this);
		setAlignmentX(5);
		setText(title);
		setIcon(icon);
		setCursor(GraphicUtils.HAND_CURSOR);
		setBackgroundPainter(new TitleLabelPainter());
	}

	public void setOpacity(float v, boolean o) {

	}
	
	public void setColor(Color c) {
		// A new painter is installed without using c, because the painter reads the system color
		// itself.
		setBackgroundPainter(new TitleLabelPainter());
	}

	@Override
	public void setWindowShape(Shape s) {
		
	}

	@Override
	public void setRadian(int r) {
		
	}
}
