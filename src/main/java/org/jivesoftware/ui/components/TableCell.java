/*
 * A table cell panel that sets white text when its row is selected and black otherwise, and
 * installs a new background painter built from the selection, focus and row index on each update.
 */
package org.jivesoftware.ui.components;

import java.awt.Color;

import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.rollover.renderer.TableLabelCellPainter;

public class TableCell extends BasicPanel{

	public TableCell() {
		super();
		setOpaque(true);
	}
	public void updateRowColor(boolean isSelected, boolean isFocused, int row){
		if(isSelected){
			this.setForeground(Color.WHITE);
		}else{
			this.setForeground(Color.BLACK);
		}
		this.setBackgroundPainter(new TableLabelCellPainter(this , isSelected , isFocused , row));		
	}

}
