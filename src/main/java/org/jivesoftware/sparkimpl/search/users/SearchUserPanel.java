/*
 * Builds the user search panel: it creates one result panel and two search options, exact and by
 * condition, that share the service, the form and that result panel. The background is the system
 * colour lightened by 0.3.
 */
package org.jivesoftware.sparkimpl.search.users;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchPanel;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;

public class SearchUserPanel extends AbstractSearchPanel
{

    public SearchUserPanel(String service)
    {
        super(service);
    }

    @Override
    public Color getBackground()
    {
        return ColorUtil.getSysLighterColor(0.3);
    }

    @Override
    protected Map<String, AbstractSearchOption> createSearchForms(Form form)
    {
        // Both options get the same form and result panel, so their results show in one place;
        // keys are localized button labels, and a HashMap gives no order between them.
        Map<String, AbstractSearchOption> result = new HashMap<String, AbstractSearchOption>();
        AbstractSearchOption searchUserById = new SearchUserByIdOption(getService(), form, getResultPanel());
        AbstractSearchOption searchUserByCondition = new SearchUserByConditionOption(getService(), form,
                getResultPanel());
        result.put(Res.getString("button.exactSearch"), searchUserById);
        result.put(Res.getString("button.conditionSearch"), searchUserByCondition);
        return result;
    }

    @Override
    public AbstractSearchResult createResultPanel()
    {
        return new SearchUserResult();
    }

}
