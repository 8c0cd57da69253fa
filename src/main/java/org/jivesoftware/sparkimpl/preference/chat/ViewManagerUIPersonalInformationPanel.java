/*
 * Builds a preference panel that lists four services in a two-column table. Each row pairs an
 * unchecked checkbox with an icon label, and move-up and move-down buttons sit beside the table.
 * The row labels are created once in a static initializer, and every panel instance reuses those
 * same label objects. The constructor creates the table first, then fills it through
 * initializeTableValue, which passes each label to addTableRow, and only then sizes the first
 * column and lays everything out.
 */
package org.jivesoftware.sparkimpl.preference.chat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class ViewManagerUIPersonalInformationPanel extends JPanel {
	private JLabel openService_;
	private PreferenceTable sisplayOpenService_;

	private JButton moveUp_;
	private JButton moveDown_;

	/**
	 * Built once when the class loads, so every panel instance shows these same four JLabel
	 * objects, in this order, as its second-column values.
	 */
	private static List<Object> rowValues = new ArrayList<Object>();
	static {
        rowValues.add(new JLabel(Res.getString("label.preference.view.manager.oo.spatial.information.center"),
        				SparkRes.getImageIcon("YZONE_IMAGE"), JLabel.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.view.manager.gitom.mail"),
    				SparkRes.getImageIcon("MAIL_ICON"), JLabel.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.view.manager.gitom.shopping.mall"),
    				SparkRes.getImageIcon("CONTACT_SHOP_IMAGE"), JLabel.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.view.manager.ministie"),
    				SparkRes.getImageIcon("NEWS_IMAGE"), JLabel.LEFT));
	}
	
	
	public ViewManagerUIPersonalInformationPanel() {
		this.setLayout(new GridBagLayout());
		this.setOpaque(false);
				
		// 初始化
		openService_ = new JLabel(Res.getString("label.preference.view.manager.open.service"));
		
		String[] columnNames = { Res.getString("table.header.service.display"),
		                Res.getString("label.preference.view.manager.open.service") };

		// The table must exist before initializeTableValue runs, because addTableRow writes
		// straight into its model.
		sisplayOpenService_ = new PreferenceTable(columnNames);
		initializeTableValue();
		
		// Column 0 holds the checkboxes, and capping it at 35 pixels leaves the rest of the width
		// to the service column.
		TableColumn firstColumn = sisplayOpenService_.getColumnModel().getColumn(0);
		firstColumn.setPreferredWidth(35);
        firstColumn.setMaxWidth(35);
        
        moveUp_ = new JButton(Res.getString("button.preference.move.up"));
		moveDown_ = new JButton(Res.getString("button.preference.move.down"));
		moveDown_.setPreferredSize(new Dimension(67, 20));
		moveUp_.setPreferredSize(new Dimension(67, 20));
		
		CustomScrollPane customScrollPane = new CustomScrollPane(sisplayOpenService_, true);
		customScrollPane.setPreferredSize(new Dimension(400, 280));
		customScrollPane.setMinimumSize(new Dimension(400, 280));
        
        //添加到组建
		this.add(openService_, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.WEST,
				                GridBagConstraints.HORIZONTAL, new Insets(45, 15, 5, 0), 0, 0));
		// The scroll pane spans grid columns 0 to 4 and rows 1 to 3 with both weights at 1.0, so
		// it takes the extra space while the buttons stay in column 5, rows 1 and 2.
		this.add(customScrollPane, new GridBagConstraints(0, 1, 5, 3, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 15, 0, 0), 0, 0));
		this.add(moveUp_, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		this.add(moveDown_, new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		
		// Both move buttons start disabled, and no listener is attached to them here.
		moveDown_.setEnabled(false);
		moveUp_.setEnabled(false);
	}

	private void initializeTableValue(){
		// Adds one row per entry of rowValues, which gives four rows for the shown list, each with
		// its own new empty-text checkbox.
		for(int i=0;i<rowValues.size();i++) {
			this.addTableRow(new JCheckBox(""), rowValues.get(i));
		}
	}
	
	/**
	 * Packs the checkbox and the value into a two-element array that matches the two table
	 * columns, checkbox first.
	 */
	private void addTableRow(JCheckBox check,Object object) {
        List<Object> values = new ArrayList<Object>();
        // Visible
        values.add(check);
        values.add(object);
        sisplayOpenService_.getTableModel().addRow(values.toArray());
    }
	
}
