/*
 * A preference table that lets the user select one whole row at a time. It uses the shared
 * selection color, removes column margins and shows no tooltips.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

import org.jivesoftware.ui.components.Table;

/**
 * preference table
 */
public final class PreferenceTable extends Table
{
	
	public PreferenceTable(String [] headers)
	{
		this(headers,false);
	}
	
	  public PreferenceTable(String[] headers, boolean editable) {
		    super(headers, editable);
	        getColumnModel().setColumnMargin(0);
	        setSelectionBackground(SELECTION_COLOR);
	        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	        
	        setRowSelectionAllowed(true);
	  }



	@Override
	public String getToolTipText(MouseEvent e)
	{
		// Returning null suppresses tooltips at every mouse position.
		return null;
	}
	
}
