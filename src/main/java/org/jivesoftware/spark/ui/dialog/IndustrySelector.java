package org.jivesoftware.spark.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * One tab holding a checkbox per sub-industry, plus a select-all box.
 */
public class IndustrySelector  extends JPanel {

	private JPanel mainPanel;
	private JPanel selectAllTip;
	private JCheckBox selectAll;
	
	private List<JCheckBox> checkboxs = new ArrayList<JCheckBox>();
	
	private final String title;
	
	public IndustrySelector(String title,String[] subIndustrys) {
		this.title = title;
		
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		
		mainPanel = new JPanel();
		selectAllTip = new JPanel();
		selectAll = new JCheckBox(Res.getString("label.select.all"));
		
		// With a non-zero row count, GridLayout keeps 10 rows and adds columns as needed, so more
		// than 100 items still fit.
		mainPanel.setLayout(new GridLayout(10,10));
		
		mainPanel.setOpaque(false);
		
		for(String value : subIndustrys)
		{
			JCheckBox checkBox = new JCheckBox(value);
			checkBox.setOpaque(false);
			mainPanel.add(checkBox);
			checkboxs.add(checkBox);
		}
		
		selectAllTip.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
		
		selectAllTip.setOpaque(false);
		selectAll.setOpaque(false);
		
		selectAllTip.add(selectAll);
		
		this.add(selectAllTip,BorderLayout.SOUTH);
		this.add(mainPanel,BorderLayout.CENTER);
		
		selectAll.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				for(JCheckBox checkBox : checkboxs) {
					checkBox.setSelected(selectAll.isSelected());
					selectAll.setText(selectAll.isSelected()? Res.getString("label.unselect.all") : Res.getString("label.select.all"));
				}
			}
		});
	}
	
	/**
	 * When select-all is checked and every box is still checked, only the bare title is returned
	 * in place of the individual items. Otherwise each checked box gives "title/text".
	 */
	public List<String> getSelectedItems() {
		List<String> selectedItems = new ArrayList<String>();
		
		boolean allSelected = selectAll.isSelected();
		for(JCheckBox checkBox : checkboxs) allSelected = allSelected && checkBox.isSelected();
		
		if(!allSelected)
		{
			for(JCheckBox checkBox : checkboxs) {
				if(checkBox.isSelected()) selectedItems.add(title + "/" + checkBox.getText());
			}
		}else {
			selectedItems.add(title);
		}
		
		return selectedItems;
	}
	
	/**
	 * An exact title match checks everything. Otherwise a box is checked when str is exactly
	 * "title/text" for that box. Nothing here unchecks a box.
	 */
	public void setSelectedItem(String str)  {
		
		if(title.equals(str))
		{
			selectAll.setSelected(true);
			
			for(JCheckBox checkBox : checkboxs)
			{
				checkBox.setSelected(true);
			}
		}else 
		{
			for(JCheckBox checkBox : checkboxs)
			{
				if(str.equals(title + "/" + checkBox.getText()))
					checkBox.setSelected(true);
			}
		}
	}
}
