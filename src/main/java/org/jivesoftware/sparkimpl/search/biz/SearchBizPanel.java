/*
 * Builds a search panel that offers a single search option, keyed by the localized "exact search"
 * label, and shows its results in a SearchBizResult. The panel has a fixed light-blue background,
 * and its button group is turned off.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchPanel;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;

public class SearchBizPanel extends AbstractSearchPanel {
    
    public SearchBizPanel(String service) {
        super(service);
    }
    
    protected void initializeBackground() {
        
    }

    public AbstractSearchResult createResultPanel() {
        return new SearchBizResult();
    }

	protected boolean isButtonGroupEnabled() {
		return false;
	}
    
	@Override
	public Color getBackground() {		
		return new Color(186,220,238);
	}

	@Override
	protected Map<String, AbstractSearchOption> createSearchForms(Form form) {
		Map<String, AbstractSearchOption> result = new HashMap<String, AbstractSearchOption>();
		// The map holds one entry. The keyword option is given the service, the form and this
		// panel's result panel.
		AbstractSearchOption sp = new SearchUserByKeywordsOption(getService(), form, getResultPanel());
		result.put(Res.getString("button.exactSearch"), sp);
		return result;
	}
}
