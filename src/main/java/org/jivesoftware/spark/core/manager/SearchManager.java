/*
 * Holds one shared registry of Searchable providers plus a map from JID to a channel string,
 * created lazily under a lock. doWork builds a UserSearchService off the event thread, then
 * registers it with the workspace search UI and initializes the finder. Each add or remove of a
 * provider re-evaluates whether the find field offers a provider dropdown.
 */
package org.jivesoftware.spark.core.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.search.SearchService;
import org.jivesoftware.search.Searchable;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.sparkimpl.search.basic.UserSearchService;

/**
 * SearchManager is used to start the SearchService for Spark. 
 */
public class SearchManager {

	private List<Searchable> searchServices;
	private UserSearchManager userSearchManager;

	// Starts singleton initialization.
	private static SearchManager singleton;
	private static final Object LOCK = new Object();

	private Map<String,String> serviceMap = null;

	/**
	 * Returns the instance of <tt>SearchManager</tt>
	 * used by this XMPPConnection.
	 *
	 * @return The instance of SearchManager.
	 */
	public static SearchManager getInstance() {
		// Synchronize on LOCK to ensure that we don't end up with
		// multiple SearchManager instances.
		synchronized (LOCK) {
			// Check and assignment both sit inside the lock, so concurrent first callers share one
			// instance.
			if (singleton == null) {
				SearchManager controller = new SearchManager();
				singleton = controller;
				return controller;
			}
		}
		return singleton;
	}

	private SearchManager() {
		searchServices = new ArrayList<Searchable>();
		serviceMap = new HashMap<String,String>();
	}

	public void doWork() {
		SwingWorker worker = new SwingWorker() {
			UserSearchService searchWizard;
			public Object construct() {
				searchWizard = new UserSearchService();
				return searchWizard;
			}

			public void finished() {
				final SearchService ui = SparkManager.getWorkspace().getSearchUI();

				// The user search is registered only when it reports services, but the finder is
				// initialized either way.
				if (searchWizard.getSearchServices() != null) {
					ui.setActiveSearchService(searchWizard);
					addSearchService(searchWizard);
				}

				ui.handleInitializeFinder();
			}
		};

		worker.start();
	}

	/**
	 * 添加一项搜索提供商信息
	 * @param jid
	 * @param pchannel
	 */
	public void addService(String jid, String pchannel) {
		// A repeated jid replaces its earlier channel.
		serviceMap.put(jid, pchannel);
	}

	/**
	 * 获取对应的搜索服务
	 * @param jid
	 * @return
	 */
	public String getService(String jid) {
		return serviceMap.get(jid);
	}

	public boolean hasSearchService() {
		// Reflects the jid map, not the searchServices list.
		return !serviceMap.isEmpty();
	}

	public void addSearchService(Searchable searchable) {
		searchServices.add(searchable);
		checkSearchService();
	}

	public void removeSearchService(Searchable searchable) {
		searchServices.remove(searchable);
		checkSearchService();
	}

	public Collection<Searchable> getSearchServices() {
		// The live list is returned, so changes made through it skip the dropdown check.
		return searchServices;
	}

	private void checkSearchService() {
		SearchService ui = SparkManager.getWorkspace().getSearchUI();

		final Collection searchables = getSearchServices();
		// With zero or one provider the dropdown is disabled; adding a second provider enables it.
		if (searchables.size() <=1) {
			ui.getFindField().enableDropdown(false);
		}
		else {
			// Enable repository
			ui.getFindField().enableDropdown(true);
		}
	}

	public UserSearchManager getUserSearchManager() {
		// Built once from the connection current at the first call and reused afterwards.
		if (userSearchManager == null) {
			userSearchManager = new UserSearchManager(SparkManager.getConnection());
		}

		return userSearchManager;
	}
}
