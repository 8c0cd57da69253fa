/*
 * Panel used as a combo box list cell. Each setSelected call builds a fresh
 * ComboBoxListCellPainter, so that painter alone carries the highlight state; the constructor
 * starts it unselected.
 */
package org.jivesoftware.ui.components.comboBox;

import org.jivesoftware.ui.components.panes.BasicPanel;

public class ComboBoxListCell extends BasicPanel {

	private boolean isSelected;
	    
    public ComboBoxListCell(){
    	super();
    	 setBackgroundPainter(isSelected);
    }

       public void setBackgroundPainter(boolean isSelected) {
           setBackgroundPainter(new ComboBoxListCellPainter<ComboBoxListCell>(this , isSelected));
       }
       
       public void setSelected(boolean isSelected) {
    	   this.isSelected = isSelected;
    	   setBackgroundPainter(isSelected);
       }
}
