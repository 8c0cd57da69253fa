/*
 * Lays out a two-level picker: a category label on the west, and in the centre a sub-category
 * label above a detail grid. All labels start empty and the inner panels are transparent.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndustryCategorySelectionUI extends JPanel 
{
	private JPanel mainPanel;
	private JPanel detailPanel;
	private JPanel leafPanel;
	
	private JLabel catColumn;
	private JLabel subCatColumn;
	private JLabel leaf;
	
	public IndustryCategorySelectionUI()
	{
		this.setLayout(new BorderLayout());
		
		mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout());
		
		detailPanel = new JPanel();
		detailPanel.setOpaque(false);
		
		leafPanel = new JPanel();
		leafPanel.setOpaque(false);
		
		catColumn = new JLabel();
		subCatColumn = new JLabel();
		leaf = new JLabel();
		
		leafPanel.setLayout(new GridLayout(3, 4));
		// GridLayout has non-zero rows here, so the 3 is ignored and the column count follows from
		// the item count. For example, 12 components give 10 rows by 2 columns.
		detailPanel.setLayout(new GridLayout(10, 3));
		
		mainPanel.add(subCatColumn, BorderLayout.NORTH);
		mainPanel.add(detailPanel, BorderLayout.CENTER);
		
		this.add(catColumn, BorderLayout.WEST);
		this.add(mainPanel, BorderLayout.CENTER);
		
	}
}
