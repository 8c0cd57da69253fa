/*
 * Shows user search results one page at a time. showUsersFound turns each ReportedData row into a
 * UserResultObject, keeps the whole list in totalList and shows the first page. showPage then
 * shows other slices of that list. All items take the size returned by layoutResult, and only the
 * item the mouse last entered keeps its action bar.
 */
package org.jivesoftware.sparkimpl.search.users;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;

public class SearchUserResult extends AbstractSearchResult
{

    /**
     * Every result from the last search; showPage slices it, and clear sets it to null.
     */
    private List<UserResultObject> totalList;

    /**
     * Width and height from layoutResult, forced on every item through mkSize.
     */
    private int[] itemSize;
    /**
     * Item the mouse last entered; entering another one hides this one's action bar.
     */
    protected SearchResultUserItem focusedItem;

    @Override
    public int getSearchType()
    {
        return 0;
    }

    @Override
    public int showUsersFound(ReportedData data)
    {
        clearResult();
        totalList = loadResultList(data);
        setTotalCount(String.valueOf(totalList.size()));
        itemSize = layoutResult();
        // The first page holds at most getCountPerPage items: with 10 per page and 25 results,
        // items 0 to 9 are shown.
        int endSize = getResultCount() > getCountPerPage() ? getCountPerPage() : getResultCount();
        List<UserResultObject> subList = totalList.subList(0, endSize);
        for (UserResultObject object : subList)
        {
            addResult(createItem(object));
        }
        setIndex(1);
        return totalList.size();
    }

    private SearchResultUserItem createItem(UserResultObject object)
    {
        SearchResultUserItem item = new SearchResultUserItem(object, getActionAlignType())
        {

            @Override
            public void mkSize(int width, int height)
            {
                // The sizes passed in are ignored, so every item gets the same layout size.
                super.mkSize(itemSize[0], itemSize[1]);
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                super.mouseEntered(e);
                if (focusedItem != null && focusedItem != getComponent())
                {
                    focusedItem.hideActionBar();
                }
                focusedItem = getComponent();
            }

        };
        // Requests the user's vCard through the shared connection, passing the item as the last
        // argument.
        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), item.getJid(), true, item);
        return item;
    }

    protected List<UserResultObject> loadResultList(ReportedData data)
    {
        Iterator<ReportedData.Row> rows = data.getRows();
        List<UserResultObject> userResult = new ArrayList<UserResultObject>();
        while (rows.hasNext())
        {
            ReportedData.Row row = rows.next();
            UserResultObject userObject = new UserResultObject(ContacterType.DEFAULT);
            String jid = getFirstValue(row, "JID");
            String username = getFirstValue(row, "Username");
            String email = getFirstValue(row, "Email");
            String presence = getFirstValue(row, "Presence");
            getFirstValue(row, "Nickname");
            getFirstValue(row, "Signature");
            String coordinate = getFirstValue(row, "Coordinate");
            userObject.setJid(jid);
            // An empty username falls back to the name part of the JID given by
            // StringUtils.parseName.
            userObject.setNickname(ModelUtil.hasLength(username) ? username : StringUtils.parseName(jid));
            userObject.setEmail(email);
            userObject.setCoordinate(coordinate);
            userObject.setPresence(presence);
            userResult.add(userObject);
        }
        return userResult;
    }

    @Override
    public void showPage(boolean showNext, int startPage)
    {
        if (!showNext)
        {
            // Going back subtracts 2 from startPage, or 1 when it is 0. With 10 per page and 25
            // results, showPage(false, 2) shows items 0 to 9 with index 1, and showPage(true, 2)
            // shows items 20 to 24 with index 3.
            startPage = startPage > 0 ? startPage - 2 : startPage - 1;
        }
        int endSize = (startPage + 1) * getCountPerPage();
        // The end is clamped to the list size, so the last page may be short.
        int length = endSize <= totalList.size() ? endSize : totalList.size();
        clearResult();
        // A forward move past the end of the list shows nothing but still moves the index; a
        // backward move always fills.
        if (totalList.size() > startPage * getCountPerPage() || (!showNext))
        {
            List<UserResultObject> subList = totalList.subList(startPage * getCountPerPage(), length);
            for (UserResultObject object : subList)
            {
                addResult(createItem(object));
            }
        }
        setIndex(startPage + 1);
    }

    @Override
    public int getResultCount()
    {
        return totalList.size();
    }

    @Override
    protected ImageIcon getDefaultImage()
    {
        return SparkRes.getImageIcon("NOGREETPAGEBKG_IMAGE");
    }

    @Override
    protected JPanel createResultWrapper(JXPanel result, JPanel actions)
    {
        JXPanel resWrapper = new JXPanel()
        {
            @Override
            public Insets getInsets()
            {
                // A 27-pixel top inset leaves room above the action bar placed at NORTH.
                return new Insets(27, 10, 5, 10);
            }
        };
        result.setOpaque(false);
        resWrapper.setBackground(Color.WHITE);
        resWrapper.setLayout(new BorderLayout());
        resWrapper.add(actions, BorderLayout.NORTH);
        resWrapper.add(result, BorderLayout.CENTER);
        return resWrapper;
    }

    @Override
    public int getActionAlignType()
    {
        return 6;
    }

    @Override
    public void clear()
    {
        // Drops the stored results and the focused item once the base panel is cleared, so a new
        // search starts empty.
        super.clear();
        if (totalList != null)
        {
            totalList.clear();
        }
        totalList = null;
        if (focusedItem != null)
        {
            focusedItem.clear();
        }
        focusedItem = null;
    }
}
