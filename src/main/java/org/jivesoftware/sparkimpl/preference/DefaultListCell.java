/*
 * A list cell panel whose background is a ListCellPainter, rebuilt from the stored selection flag
 * whenever the selection or the theme color changes. It registers itself with UIUpdateHelper when
 * it is built, so it receives those theme callbacks.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.Color;
import java.awt.Shape;

import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.ui.components.panes.BasicPanel;

public class DefaultListCell extends BasicPanel implements IUIChangeListener
{
	private boolean isSelected = false;
	public DefaultListCell()
	{
	    UIUpdateHelper.getInstance().addTheme(this);
	    setBackgroundPainter(isSelected);
	}
	
	public void setBackgroundPainter(boolean isSelected)
	{
		ListCellPainter lcp = new ListCellPainter(this, isSelected);
		setBackgroundPainter(lcp);
	}
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;			
		setBackgroundPainter(isSelected);
	}

	@Override
	public void setOpacity(float opacity, boolean opaque)
	{
	}

	@Override
	public void setColor(Color color)
	{
		// The color argument is ignored because the painter reads its colors while painting, so
		// rebuilding it with the current selection is enough.
		setBackgroundPainter(isSelected);
	}

	@Override
	public void setWindowShape(Shape shape)
	{
	}

	@Override
	public void setRadian(int radian)
	{

	}

}
