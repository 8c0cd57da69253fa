/*
 * Wraps one PrivatcySetTable built over a PrivatcySetTableModel of the given column names and
 * rows, and styles it. It installs a combo-box editor on column 1 that offers exactly the
 * allvisible and selfvisible texts, the same strings getResult compares against. getModel exposes
 * the model so callers can read back the edited values.
 */
package org.jivesoftware.sparkimpl.preference.privatcySet;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;

public class PrivatcySetTableAction extends JXPanel {

	private String[] columnNames_;  // 列名..... 
	private Object[][] data_; 
	private PrivatcySetTableModel model;
    
	/**
	 * The arrays are stored and handed to the model as given.
	 */
	public PrivatcySetTableAction(String[] argcolumnNames_, Object[][] argdata_) {

		this.columnNames_ = argcolumnNames_;
		this.data_ = argdata_;

		model = new PrivatcySetTableModel(this.columnNames_,this.data_);
		
		PrivatcySetTable myTable_ = new PrivatcySetTable(model);
		myTable_.setRowHeight(27);
		myTable_.setSelectionBackground(new Color(63,151,216));
		myTable_.setSelectionForeground(Color.white);
		// Starts with the row at index 2 selected. With the 11-row tables, that is the third row.
		myTable_.getSelectionModel().setSelectionInterval(2, 2); 
		
		// The combo box's two items are the only values the editor can write into column 1. The
		// item order sets the order shown in the drop-down.
		final JComboBox comboBox_ = new JComboBox();
		
		comboBox_.addItem(Res.getString("combobox.allvisible"));
		comboBox_.addItem(Res.getString("combobox.selfvisible"));
		
        add(myTable_);
        
        // Column 1, the visibility column, is 105 wide and column 0 is 85, for 190 in all,
        // matching the 190-pixel width the panel gives each table.
        TableColumn tableCol_ = myTable_.getColumnModel().getColumn(1);  
        tableCol_.setPreferredWidth(105);
        tableCol_.setCellEditor(new DefaultCellEditor(comboBox_));
        
        tableCol_ = myTable_.getColumnModel().getColumn(0);  
        tableCol_.setPreferredWidth(85);
        
        setOpaque(false);
	}

	public AbstractTableModel getModel(){
        return model;
    }
 
}
