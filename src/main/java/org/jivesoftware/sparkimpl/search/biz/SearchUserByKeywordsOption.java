/*
 * Builds the user keyword search panel from the service's search form and runs the search.
 * addField acts only on text fields. For one, it stores it as the search field, lays out a helper
 * link, a hinted input and the search button, and registers it as the form value; other components
 * are neither laid out nor registered. executeSearch cleans or translates the typed text through
 * SearchHelper before calling performSearch, and getFilledForm sets the boolean answer of "Any" to
 * true.
 */
package org.jivesoftware.sparkimpl.search.biz;

import dtv.util.StringUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;
import org.jivesoftware.sparkimpl.search.basic.SearchHelper;
import org.jivesoftware.sparkimpl.search.basic.button.SearchInput;

public class SearchUserByKeywordsOption extends AbstractSearchOption {
	private JTextField searchField;

	public SearchUserByKeywordsOption(String service, Form form,
			AbstractSearchResult searchResult) {
		super(service, form, searchResult);
	}

	protected Form getFilledForm() {
		Form form = super.getFilledForm();
		form.setAnswer("Any", true);
		return form;
	}

	protected void addField(String label, JComponent comp, String variable) {
		if (comp instanceof JTextField) {

			this.searchField = ((JTextField) comp);

			JLabel helper = new JLabel(Res.getString("label.searchHelper"),
					SparkRes.getImageIcon("SOCIAL_81_IMAGE"),
					JLabel.LEFT);
			helper.setForeground(new Color(27, 171, 239));
			helper.setCursor(GraphicUtils.HAND_CURSOR);
			// The helper link takes the current row, and the
			// input and button take the row below it.
			add(helper, new GridBagConstraints(0, getRow(), 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 30, 5), 0, 0));

			// Clicking the helper asks the shared search result panel to show its help view.
			helper.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					getSearchResult().displayHelper();
				}
			});
			// The input and the search button share row getRow()+1, the input spanning columns 0-3
			// and the button columns 4-5.
			add(new SearchInput(Res.getString("tip.search.default"),
					this.searchField), new GridBagConstraints(0,
					getRow() + 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 50,
							5), 0, 0));
			add(getSearchAction(), new GridBagConstraints(4, getRow() + 1, 2,
					1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 50, 40), 0, 0));
			addValue(variable, comp);
		}
	}

	protected boolean isFixedBackground() {
		return true;
	}

	public JTextField getSearchField() {
		return this.searchField;
	}

	/**
	 * Text that SearchHelper does not accept as search input is cleared first, so it falls into
	 * the empty case and is replaced by getQuery(). Non-empty text that passes checkSearchEligable
	 * is swapped for its translated form. Text that fails returns without searching. With no
	 * search field, performSearch runs directly.
	 */
	protected void executeSearch() {
		JTextField field = getSearchField();
		if (field != null) {

			SearchHelper HELPER = SearchHelper.getInstance();
			if (!HELPER.isSearchInput(field.getText())) {
				field.setText(null);
			}

			if (StringUtils.isEmpty(field.getText())) {
				field.setText(getQuery());
			} else {
				if (HELPER.checkSearchEligable(field.getText()))
					field.setText(HELPER.translateSearch(field.getText()));
				else {
					return;
				}
			}

		}
		performSearch();
	}

	/**
	 * Returns 0, where both room search options return 1.
	 */
	public int getSearchType() {
		return 0;
	}
}
