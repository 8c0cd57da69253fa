/*
 * Lays out a label, two display checkboxes, a one-column PreferenceTable and move up/down buttons
 * in a GridBagLayout. The table rows come from a static list of four icon labels built once when
 * the class loads, so every instance adds the same JLabel objects to its own table model. Column 0
 * holds the label, the checkboxes and the table; column 1 holds the two buttons beside the table.
 * The public accessors only read or set the two checkboxes.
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
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;

public class ViewManagerUIOtherPanel extends JPanel {

	private PreferenceTable mainPanelPlugin_;

	private JButton otherMoveDown_;

	private JButton otherMoveUp_;

	private JCheckBox displayCurrenteather_;

	private JCheckBox displayMicroBlog_;

	private JLabel mainPanelLabel_;

	/**
	 * Static, so the four JLabels are shared by every panel; UserViewManagerFrame creates a new
	 * panel for each dialog, and each new table shows these same objects.
	 */
	private static List<Object> rowValues = new ArrayList<Object>();
	static {
		String label = Res.getString("label.preference.view.manager.contacts");
		// The first label is left-aligned, and the three after it use CENTER alignment.
		JLabel l = new JLabel(label, SparkRes.getImageIcon("CHAT_81_IMAGE"), SwingConstants.LEFT);
		rowValues.add(l);

		label = Res.getString("label.preference.view.manager.recent.contacts");
		l = new JLabel(label, SparkRes.getImageIcon("HISTORY_81_IMAGE"), SwingConstants.CENTER);
		rowValues.add(l);

		label = Res.getString("label.preference.view.manager.discussion.group");
		l = new JLabel(label, SparkRes.getImageIcon("ROOM_81_IMAGE"), SwingConstants.CENTER);
		rowValues.add(l);

		label = Res.getString("label.preference.view.manager.gitom.micro.blog");
		l = new JLabel(label, SparkRes.getImageIcon("TWITTER_81_IMAGE"), SwingConstants.CENTER);
		rowValues.add(l);
	}

	public ViewManagerUIOtherPanel() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		mainPanelLabel_ = new JLabel(Res.getString("label.preference.routine.set.main.panel"));

		displayMicroBlog_ = new JCheckBox(Res.getString("checkbox.preference.view.manager.display.micro.blog"));
		displayCurrenteather_ = new JCheckBox(Res.getString("checkbox.preference.view.manager.display.currenteather"));

		otherMoveUp_ = new JButton(Res.getString("button.preference.move.up"));
		otherMoveDown_ = new JButton(Res.getString("button.preference.move.down"));

		// One column name, so each table row holds exactly one cell.
		String[] columnNames = { "plugin" };

		displayCurrenteather_.setOpaque(false);
		displayMicroBlog_.setOpaque(false);

		mainPanelPlugin_ = new PreferenceTable(columnNames);

		// Must run after mainPanelPlugin_ is created, because addTableRow writes into its table
		// model.
		initializeTableValue();

		// Both move buttons start disabled, and nothing in this class enables them.
		otherMoveDown_.setEnabled(false);
		otherMoveUp_.setEnabled(false);
		otherMoveUp_.setPreferredSize(new Dimension(67, 20));
		otherMoveDown_.setPreferredSize(new Dimension(67, 20));
		mainPanelPlugin_.setPreferredSize(new Dimension(383, 122));

		add(mainPanelLabel_, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		add(displayMicroBlog_, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0,
				0));
		// The 35 px bottom inset separates the checkboxes from the table below.
		add(displayCurrenteather_, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 35, 0), 0,
				0));
		// The table's gridheight is 3, covering rows 3 to 5, so move-up at row 3 and move-down at
		// row 4 sit beside its upper part.
		add(mainPanelPlugin_, new GridBagConstraints(0, 3, 1, 3, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 20, 0), 0, 0));
		add(otherMoveUp_, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		add(otherMoveDown_, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 20, 10), 0, 0));

	}

	private void initializeTableValue() {
		// The loop appends rows in list order, so contacts comes first and the micro blog entry
		// last. The index passed is i + 1, giving 1 to 4.
		for (int i = 0; i < rowValues.size(); i++) {
			addTableRow(i + 1, rowValues.get(i));
		}
	}

	/**
	 * ind is not used; each value becomes a one-element row matching the single column.
	 */
	private void addTableRow(int ind, Object val) {
		List<Object> row = new ArrayList<Object>();
		row.add(val);
		mainPanelPlugin_.getTableModel().addRow(row.toArray());
	}

	/**
	 * Only changes the checkbox; nothing in this panel reacts to the change.
	 */
	public void setDisplayCurrenteatherSelected(boolean displayCurrenteatherSelected) {
		displayCurrenteather_.setSelected(displayCurrenteatherSelected);

	}

	public boolean getDisplayCurrenteatherSelected() {
		return displayCurrenteather_.isSelected();
	}

	public void setDisplayMicroBlogSelected(boolean displayMicroBlogSelected) {
		displayMicroBlog_.setSelected(displayMicroBlogSelected);
	}

	public boolean getDisplayMicroBlogrSelected() {
		return displayMicroBlog_.isSelected();
	}
}
