package org.jivesoftware.sparkimpl.search.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.search.Searchable;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * <p>
 *            Description : 用户搜索服务
 *            <p>
 * The search of people, rooms and companies. It looks up the server's jabber:iq:search services
 * when it is made (so make it off the event thread) and opens the search window on
 * {@link #search(String)}. The people services come first and the room services
 * (<code>conference.*</code>) after them, since the window takes the first service for people
 * and the second for rooms.
 */
public class UserSearchService implements Searchable {
	private static final Logger logger_ = Logger.getLogger(UserSearchService.class);

	private Collection<String> searchServices;

	public UserSearchService() {
		loadSearchServices();
	}

	@SuppressWarnings("unchecked")
	private void loadSearchServices() {
		Collection<String> found;
		try {
			found = SparkManager.getSearchManager().getUserSearchManager().getSearchServices();
		}
		catch (XMPPException e) {
			logger_.error("Unable to load the search services.", e);
			return;
		}
		catch (RuntimeException e) {
			logger_.error("Unable to load the search services.", e);
			return;
		}
		if (found == null || found.isEmpty()) {
			logger_.info("The server offers no search service.");
			return;
		}

		List<String> users = new ArrayList<String>();
		List<String> rooms = new ArrayList<String>();
		for (String service : found) {
			if (service.toLowerCase().startsWith("conference")) {
				rooms.add(service);
			}
			else {
				users.add(service);
			}
		}
		List<String> ordered = new ArrayList<String>(users);
		ordered.addAll(rooms);
		searchServices = ordered;
	}

	/**
	 * @return the addresses of the search services, people services first; null when there is
	 *         none.
	 */
	public Collection<String> getSearchServices() {
		return searchServices;
	}

	public Icon getIcon() {
		return SparkRes.getImageIcon("SMALL_SEARCH_IMAGE");
	}

	public String getName() {
		return Res.getString("search");
	}

	public String getDefaultText() {
		return Res.getString("tip.search.default");
	}

	public String getToolTip() {
		return Res.getString("label.contact.to.find");
	}

	/**
	 * Opens the search window, or brings the open one to the front. The window starts on its
	 * people tab; the term is not carried over.
	 *
	 * @param searchTerm the text of the find field.
	 */
	public void search(String searchTerm) {
		if (searchServices == null) {
			return;
		}
		IWindow existWindow = WindowHelper.getInstance().lookupWindow(UserSearchDialog.class.getName());
		if (existWindow != null) {
			existWindow.display(null, true, false);
			return;
		}
		new UserSearchDialog(searchServices, true);
	}
}
