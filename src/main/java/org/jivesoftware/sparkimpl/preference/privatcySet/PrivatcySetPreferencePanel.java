/*
 * Shows two tables of profile fields, basic and special, each row pairing a field label with a
 * visibility text. Each row also carries the visibility key used in the result. Initial texts come
 * from VCardHelper, and the user changes them through the table's combo box. getResult reads every
 * row back into a map from key to "true" or "false". A hidden checkbox can add a
 * "privace.editable" entry when the caller makes it visible.
 */
package org.jivesoftware.sparkimpl.preference.privatcySet;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.ui.components.VerticalFlowLayout;

public class PrivatcySetPreferencePanel extends AbstractPreferenceItem {

	/**
	 * The left table holds basicRows and the right table holds specialRows. Both are assigned only
	 * in initializeDetailPanel.
	 */
	private PrivatcySetTableAction leftTable_;
	private PrivatcySetTableAction rightTable_;
	
	private JPanel tablesPanel; 	
	/**
	 * Starts selected and hidden. Only setEditableDisplay changes whether getResult looks at it.
	 */
	private JCheckBox checkBox;

	

	public PrivatcySetPreferencePanel() {
		// Title for privacy setting panel
		super(Res.getString("supertitle.privatset"));
		createLayout();
		setOpaque(false);
	}

	@Override
	public void initializeDetailPanel() {
		// the normal part of the panel
		final String[] basicColumnNames = { Res.getString("columnNames.basicsfile"), "" }; // 列名......
		final String[] specialColumnNames = { Res.getString("columnNames.specialfile"), "" }; // 列名.....
		
	 	// Each row is {label, current visibility text, key}. The key goes into the result map as
	 	// it stands, so renaming one changes which profile property is sent.
	 	final Object[][] basicRows = { 
	 			{Res.getString("data.gender"), getVisibleText("genda.visible"), "genda.visible" }, 
	 			{Res.getString("data.birthday"), getVisibleText("birthday.visible"), "birthday.visible" }, 
	 			{Res.getString("data.age"), getVisibleText("age.visible"), "age.visible" },
        		{Res.getString("data.animal"), getVisibleText("birth.visible"), "birth.visible" },
        		{Res.getString("data.constellation"), getVisibleText("constellation.visible"), "constellation.visible" },
        		{Res.getString("data.bloodtype"), getVisibleText("blood.visible"), "blood.visible" },
        		{Res.getString("data.auth"), getVisibleText("auth.visible"), "auth.visible" },
        		{Res.getString("data.signature"), getVisibleText("signature.visible"), "signature.visible" },
        		{Res.getString("data.local"), getVisibleText("street.visible"), "street.visible" },
        		{Res.getString("data.address"), getVisibleText("address.visible"), "address.visible" },
        		{Res.getString("data.level"), getVisibleText("level.visible"), "level.visible" } };
		
		// Same {label, text, key} shape as basicRows. None of these 11 keys repeats one from
		// basicRows, so no map entry overwrites another.
		final Object[][] specialRows = { 
				{Res.getString("data.name"), getVisibleText("realname.visible"), "realname.visible" }, 
				{Res.getString("data.englishname"), getVisibleText("englishname.visible"), "englishname.visible" },
				{Res.getString("data.company"), getVisibleText("organization.visible"), "organization.visible" },
				{Res.getString("data.telephone"), getVisibleText("phone.visible"), "phone.visible" },
				{Res.getString("data.movbilephone"), getVisibleText("cell.visible"), "cell.visible" },
				{Res.getString("data.mailbox"), getVisibleText("email.visible"), "email.visible" },
				{Res.getString("data.homepage"), getVisibleText("blog.visible"), "blog.visible" },
        		{Res.getString("data.work/post"), getVisibleText("profession.visible"), "profession.visible" },
        		{Res.getString("data.position"), getVisibleText("position.visible"), "position.visible" },
        		{Res.getString("data.school"), getVisibleText("school.visible"), "school.visible" },
        		{Res.getString("data.introduce"), getVisibleText("introduce.visible"), "introduce.visible" }};
		
		

		leftTable_ = new PrivatcySetTableAction(basicColumnNames, basicRows);
		rightTable_ = new PrivatcySetTableAction(specialColumnNames, specialRows);
		// The fixed 190x300 size keeps the two tables side by side in tablesPanel's left-aligned
		// FlowLayout.
		leftTable_.setPreferredSize(new Dimension(190,300));
		rightTable_.setPreferredSize(new Dimension(190,300));
		
		tablesPanel = new JPanel();
		tablesPanel.setOpaque(false);
		
		// Selected and hidden by default, so getResult adds no editable entry unless
		// setEditableDisplay(true) is called and the box is then cleared.
		checkBox = new JCheckBox(Res.getString("checkbox.privace.set.allow.modify"));
		checkBox.setSelected(true);
		checkBox.setOpaque(false);
		checkBox.setVisible(false);
		
		tablesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablesPanel.add(leftTable_);
		tablesPanel.add(rightTable_);
		
		// Tables first, checkbox below.
		getDetailPanel().setLayout(new VerticalFlowLayout());
		getDetailPanel().add(tablesPanel);
		getDetailPanel().add(checkBox);

	}
	
	
	/**
	 * Shows or hides the checkbox. Hiding it also takes it out of getResult's decision.
	 */
	public void setEditableDisplay(boolean enable){
		checkBox.setVisible(enable);
	}
	
	/**
	 * Example: if the helper reports "age.visible" as visible, the row shows the allvisible text.
	 * Otherwise it shows the selfvisible text. The true argument goes to isFieldVisible as given.
	 */
	private String getVisibleText(String visibleName){
		VCardHelper helper = VCardHelper.getInstance();
		boolean isVisible = helper.isFieldVisible(visibleName, true);
		
		return isVisible ? Res.getString("combobox.allvisible") : Res.getString("combobox.selfvisible");
	}
	
	/**
	 * Builds a new map from both table models. With the rows above, it gives 22 entries, or 23
	 * with the editable flag.
	 */
	public Map<String, String> getResult(){
		AbstractTableModel leftmodel = leftTable_.getModel();
		AbstractTableModel rightmodel = rightTable_.getModel();
		
		Map<String, String> result = new HashMap<String, String>();
		
		for (int i = 0; i < leftmodel.getRowCount(); i++) {
			// 得到列的数据
			String value = (String) leftmodel.getValueAt(i, 1);
			String visibleName = (String) leftmodel.getValueAt(i, 2);
			// Only an exact match with the allvisible text gives "true". The selfvisible text, or
			// any other value, gives "false".
			result.put(visibleName, Res.getString("combobox.allvisible").equals(value) ? "true" : "false");
		}
		
		for (int i = 0; i < rightmodel.getRowCount(); i++) {
			// 得到列的数据
			String value = (String) rightmodel.getValueAt(i, 1);
			String visibleName = (String) rightmodel.getValueAt(i, 2);
			result.put(visibleName, Res.getString("combobox.allvisible").equals(value) ? "true" : "false");
		}
		
		// Visible and unchecked adds "false". Visible and checked, or hidden, adds no entry.
		if(checkBox.isVisible() && !checkBox.isSelected()){
			result.put("privace.editable", "false");
		}
		return result;
	}
	

}
