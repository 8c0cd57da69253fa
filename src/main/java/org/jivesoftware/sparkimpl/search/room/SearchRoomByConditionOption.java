/*
 * Builds the room search panel with a keyword field and two linked category lists, and runs a name
 * search that is not exact-match. When addField meets the text field labeled KEYWORDS, it fills
 * the category list and refills the subcategory list on each category change. It then lays out
 * labels, field, lists and button on a fixed two-row grid. getQuery joins the chosen category and
 * subcategory into a path, which executeSearch uses as the search text when the field is empty.
 */
package org.jivesoftware.sparkimpl.search.room;

import dtv.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.conferences.model.RoomCategoryXMLOperator;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class SearchRoomByConditionOption extends AbstractSearchOption {
	private JTextField searchField;
	private BasicComboBox roomCategory;
	private BasicComboBox roomSubcategory;
	private JLabel searchKeywordLb;
	private JLabel searchRangeLb;

	public SearchRoomByConditionOption(String service, Form form, AbstractSearchResult searchResult) {
		super(service, form, searchResult);
	}

	protected Form getFilledForm() {
		Form form = super.getFilledForm();
		form.setAnswer("name_is_exact_match", false);
		return form;
	}

	protected void addField(String label, JComponent comp, String variable) {
		// The label is compared case-insensitively through toUpperCase; a null label would throw
		// here.
		if ((comp instanceof JTextField) && ("KEYWORDS".equals(label.toUpperCase()))) {
			this.searchField = ((JTextField) comp);
			this.roomCategory = new BasicComboBox();
			this.roomSubcategory = new BasicComboBox();
			// Categories load before the listener is attached, so the initial fill does not
			// trigger it; updateRoomCategorys refreshes the subcategories itself.
			updateRoomCategorys();
			this.roomCategory.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					SearchRoomByConditionOption.this.updateSubCategory(SearchRoomByConditionOption.this
							.getRoomCategorySelection());
				}
			});
			this.searchKeywordLb = new JLabel(Res.getString("label.searchKeyword"));
			this.searchRangeLb = new JLabel(Res.getString("label.searchRange"));
			// Row 0 holds the two labels and row 1 the field and both lists, while the button
			// spans both rows in column 3. The ipadx values widen components: 130 for the keyword
			// label, 195 for the field, 75 for each list.
			add(this.searchKeywordLb,
					new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 130, 0));

			add(this.searchRangeLb, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0,
					0));

			add(this.searchField, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 195, 0));

			add(this.roomCategory,
					new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 75, 0));

			add(this.roomSubcategory,
					new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 75, 0));

			add(getSearchAction(),
					new GridBagConstraints(3, 0, 1, 2, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 40, 0), 15, 5));
		}
		// Outside the if, so every field, laid out or not, is registered with the form, unlike the
		// other two options.
		addValue(variable, comp);
	}

	private void updateRoomCategorys() {
		this.roomCategory.removeAllItems();
		String[] arr = RoomCategoryXMLOperator.getNodeValue();
		for (String str : arr) {
			this.roomCategory.addItem(str);
		}
		// Subcategories follow whatever item is selected after the refill, or the localized "ALL"
		// text if none is.
		updateSubCategory(getRoomCategorySelection());
	}

	private void updateSubCategory(String argCategory) {
		// Clearing first means no subcategory from an earlier category survives; an empty category
		// name leaves the list empty.
		this.roomSubcategory.removeAllItems();
		if (!ModelUtil.hasLength(argCategory)) {
			return;
		}

		String[] arr = RoomCategoryXMLOperator.getSubNodeValue(argCategory);
		for (String str : arr) {
			this.roomSubcategory.addItem(str);
		}
	}

	/**
	 * With nothing selected, returns the localized "ALL" text, which getQuery treats as no filter.
	 */
	private String getRoomCategorySelection() {
		Object selectObj = this.roomCategory.getSelectedItem();
		if (selectObj != null) {
			return selectObj.toString();
		}
		return Res.getString("ALL");
	}

	public JTextField getSearchField() {
		return this.searchField;
	}

	/**
	 * Example: category A and subcategory B give "A/B"; A with "ALL" gives "A/"; "ALL" with B
	 * gives "B"; both "ALL" or unset give "". The casts hold because both lists are filled only
	 * with strings.
	 */
	public String getQuery() {
		StringBuilder builder = new StringBuilder();
		String cat = (String) this.roomCategory.getSelectedItem();
		String subcat = (String) this.roomSubcategory.getSelectedItem();
		if ((ModelUtil.hasLength(cat)) && (!Res.getString("ALL").equals(cat))) {
			builder.append(cat);
			builder.append("/");
		}
		if ((ModelUtil.hasLength(subcat)) && (!Res.getString("ALL").equals(subcat))) {
			builder.append(subcat);
		}
		return builder.toString();
	}

	/**
	 * Typed text wins; the category path fills the field only when the field is empty and the path
	 * is not. performSearch runs either way, even with no field.
	 */
	protected void executeSearch() {
		JTextField field = getSearchField();
		if (field != null) {
			String range = getQuery();
			if ((StringUtils.isEmpty(field.getText())) && (ModelUtil.hasLength(range)))
				field.setText(range);
		}
		performSearch();
	}

	/**
	 * Returns 1, the same type as the room-by-ID option.
	 */
	public int getSearchType() {
		return 1;
	}
}
