/*
 * Offers exact user search: the form's text field is shown inside a SearchInput with a localized
 * prompt, with the search action beside it. executeSearch checks or rewrites the typed text
 * through SearchHelper, or falls back to getQuery and then "*", before calling performSearch. The
 * form's "Any" answer is set to false, unlike the condition option.
 */
package org.jivesoftware.sparkimpl.search.users;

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
import org.jivesoftware.sparkimpl.search.basic.SearchHelper;
import org.jivesoftware.sparkimpl.search.basic.button.SearchInput;

public class SearchUserByIdOption extends AbstractSearchOption
{
    private JTextField searchField;

    public SearchUserByIdOption(String service, Form form, AbstractSearchResult searchResult)
    {
        super(service, form, searchResult);
    }

    @Override
    protected Form getFilledForm()
    {
        Form filledForm = super.getFilledForm();
        filledForm.setAnswer("Any", false);
        return filledForm;
    }

    @Override
    protected void addField(String label, JComponent comp, String variable)
    {
        // Only a text field is wrapped and laid out; every field is still registered with
        // addValue.
        if (comp instanceof JTextField)
        {
            searchField = (JTextField)comp;
            // The input spans columns 0 to 3 and the action takes columns 4 and 5 of the same row
            // from getRow().
            add(new SearchInput(Res.getString("textfield.search.byoo"), searchField), new GridBagConstraints(
                    0, getRow(), 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 40, 40, 5), 0, 0));
            add(getSearchAction(), new GridBagConstraints(4, getRow(), 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 40, 40), 0, 0));
        }
        addValue(variable, comp);
    }

    @Override
    public JTextField getSearchField()
    {
        return searchField;
    }

    @Override
    public int getSearchType()
    {
        return 0;
    }

    @Override
    protected void executeSearch()
    {
        JTextField field = getSearchField();
        if (field != null)
        {
            SearchHelper HELPER = SearchHelper.getInstance();
            // Unrecognised text is cleared, so an empty field falls back to getQuery and then to
            // "*".
            if (!HELPER.isSearchInput(field.getText()))
            {
                field.setText(null);
            }
            if (StringUtils.isEmpty(field.getText()))
            {
                String query = getQuery();
                field.setText(ModelUtil.hasLength(query) ? query : "*");
            }
            else
            {
                // An ineligible entry returns before performSearch, so nothing is searched.
                if (!HELPER.checkSearchEligable(field.getText()))
                {
                    return;
                }
                field.setText(HELPER.translateSearch(field.getText()));
            }
        }
        // Unlike the condition option, the field keeps its text after the search.
        performSearch();
    }

}
