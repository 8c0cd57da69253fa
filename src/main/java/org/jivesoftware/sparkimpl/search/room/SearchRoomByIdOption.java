/*
 * Builds the room search panel for an exact room ID and runs it. addField acts only on a text
 * field labeled ROOMID, matched case-insensitively. It wraps that field in a hinted SearchInput,
 * puts the search button beside it on the current row, and registers it as the form value.
 * getFilledForm sets name_is_exact_match to true, where the condition option sets it false.
 */
package org.jivesoftware.sparkimpl.search.room;

import dtv.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;
import org.jivesoftware.sparkimpl.search.basic.button.SearchInput;

public class SearchRoomByIdOption extends AbstractSearchOption {
	private JTextField searchField;

	public SearchRoomByIdOption(String service, Form form, AbstractSearchResult searchResult) {
		super(service, form, searchResult);
	}

	protected Form getFilledForm() {
		Form form = super.getFilledForm();
		form.setAnswer("name_is_exact_match", true);
		return form;
	}

	protected void addField(String label, JComponent comp, String variable) {
		if ((comp instanceof JTextField) && ("ROOMID".equals(label.toUpperCase()))) {
			this.searchField = ((JTextField) comp);
			// The input spans columns 0-3 and the button takes column 4 of the same row.
			add(new SearchInput(Res.getString("textfield.search.byooroom"), this.searchField), new GridBagConstraints(
					0, getRow(), 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 40, 5), 0, 0));

			add(getSearchAction(),
					new GridBagConstraints(4, getRow(), 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 40, 40), 0, 0));
			addValue(variable, comp);
		}
	}

	public JTextField getSearchField() {
		return this.searchField;
	}

	public int getSearchType() {
		return 1;
	}

	/**
	 * An empty field is filled from getQuery() only when that returns text; getQuery is not
	 * overridden here, so the parent supplies it. performSearch runs in every case.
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
}
