/*
 * A gradient header bar with a left-indented label and an optional component on its east side. Its
 * background comes from a TitleHeaderPainter, built with default colours unless both start and end
 * are given. As a theme listener it repaints from the system colour when setColor is called, and
 * clear() removes the painter and the listener.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class TitleHeader extends BasicPanel implements IUIChangeListener{
	
	private TitleHeaderPainter<Object> painter;

	private JLabel descriptionLabel;
	
	public TitleHeader(String text){
		this(text,null,null);
	}

	public TitleHeader(String text, Color start, Color end) {
		// This constructor registers with UIUpdateHelper, and clear() removes it. The (Color,
		// Color) constructor creates the label but does not register.
		UIUpdateHelper.getInstance().addTheme(this);
		// Only the 24-pixel height matters; BorderLayout in a parent usually stretches the width.
		this.setPreferredSize(new Dimension(0,24));
		this.setBackgroundPainter(start, end);
		this.setLayout(new BorderLayout());
		// The label's inset shifts its text 5 pixels from the left edge.
		descriptionLabel = new JLabel(text){
			@Override
			public Insets getInsets() {
				return new Insets(0,5,0,0);
			}
		};
		this.add(descriptionLabel,BorderLayout.CENTER);
	  }
	
	public TitleHeader(Color start, Color end){
        this.setBackgroundPainter(start, end);
		this.setLayout(new BorderLayout());
		descriptionLabel = new JLabel(){
			@Override
			public Insets getInsets() {
				return new Insets(0,5,0,0);
			}
		};
		this.add(descriptionLabel,BorderLayout.CENTER);
	  }

	/**
	 * If either colour is null the painter keeps its built-in colours; both must be set to take
	 * effect.
	 */
	public void setBackgroundPainter(Color start, Color end) {
		if (end == null || start == null) { 
        	painter = new TitleHeaderPainter<Object>();
        } else {
        	painter = new TitleHeaderPainter<Object>(start,end);
        }
		setBackgroundPainter(painter);
	}
	
	/**
	 * validate then updateUI so the newly added component is laid out and shown at once.
	 */
	public void addEastComp(JComponent comp){
		this.add(comp, BorderLayout.EAST);
		this.validate();
		this.updateUI();
	}
	
	public void clear(){
		this.setBackgroundPainter(null);
		UIUpdateHelper.getInstance().removeTheme(this);
	}
	
	public void setText(String text){
		descriptionLabel.setText(text);
	}
	

	@Override
	public void setOpacity(float opacity, boolean opaque) {
	}

	@Override
	public void setWindowShape(Shape shape) {
	}

	@Override
	public void setRadian(int radian) {
	}

	/**
	 * Both ends use the same lighter system colour, so the header becomes one flat colour.
	 */
	@Override
	public void setColor(Color color) {
		Color startColor = ColorUtil.getSysLighterColor(0.2);
		Color endColor = ColorUtil.getSysLighterColor(0.2);
		setBackgroundPainter(startColor,endColor);
	}
}
