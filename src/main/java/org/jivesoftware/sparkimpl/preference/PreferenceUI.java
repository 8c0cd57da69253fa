/*
 * A label showing a Preference's icon, list name and formatted tooltip, and it returns that
 * Preference from getPreference. decorate makes it opaque and centers the text below the icon.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.preference.Preference;

/**
 * Decorates the Preference listbox.
 */
public class PreferenceUI extends JLabel
{
	private Preference preference;

	public PreferenceUI(Preference preference)
	{
		this.preference = preference;
		
		setIcon(preference.getIcon());
		setText(preference.getListName());
		setToolTipText(GraphicUtils.createToolTip(preference.getTooltip()));
			
	
	}

	/**
	 * JLabel declares no mouseEntered, so this runs only when some listener calls it, and it
	 * repaints only while the label is enabled.
	 */
	public void mouseEntered(MouseEvent e)
	{	
		if (isEnabled())
		{
			invalidate();
			repaint();
		}
	}
	
	/**
	 * Decorate the PreferenceUI.
	 */
	public void decorate()
	{
		setOpaque(true);
		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
	}

	public Preference getPreference()
	{
		return preference;
	}

}
