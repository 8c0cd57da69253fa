/*
 * Offers room search as two options, exact search and condition search. Both share the same
 * service, form and result panel, so whichever is used renders its rooms into the one
 * SearchRoomResult created here.
 */
package org.jivesoftware.sparkimpl.search.room;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchPanel;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;

public class SearchRoomPanel extends AbstractSearchPanel {

	public SearchRoomPanel(String service) {
		super(service);
	}

	@Override
	public AbstractSearchResult createResultPanel() {
		return new SearchRoomResult();
	}

	@Override
	public Color getBackground() {
		return ColorUtil.getSysLighterColor(0.3);
	}

	@Override
	protected Map<String, AbstractSearchOption> createSearchForms(final Form form) {
		// HashMap keeps no insertion order, so callers get the two options in no fixed order; if
		// both localized labels resolve to the same text, the second put replaces the first.
		final Map<String, AbstractSearchOption> result = new HashMap<String, AbstractSearchOption>();
		final AbstractSearchOption searchUserById = new SearchRoomByIdOption(getService(), form, getResultPanel());
		final AbstractSearchOption searchUserByCondition = new SearchRoomByConditionOption(getService(), form,
				getResultPanel());
		result.put(Res.getString("button.exactSearch"), searchUserById);
		result.put(Res.getString("button.conditionSearch"), searchUserByCondition);
		return result;
	}

}
