/*
 * Builds and shows the search frame, whose three tabs are users, rooms and a panel backed by the
 * 'vcard' service, from the search services it is given. buildLayout picks the services and
 * registers them with the shared SearchManager under 'user', 'room' and 'vcard'. It then builds
 * each tab panel from the service that the manager returns for that key. The constructor lays out
 * the frame and shows it at once through display, while invokeDialog shows it only while the
 * manager has a search service. shutdown clears the panels, tab panes and icons that buildLayout
 * created.
 */
package org.jivesoftware.sparkimpl.search.basic;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.manager.SearchManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.RolloverTabPane;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.search.biz.SearchBizPanel;
import org.jivesoftware.sparkimpl.search.room.SearchRoomPanel;
import org.jivesoftware.sparkimpl.search.users.SearchUserPanel;
import org.jivesoftware.ui.components.tabPane.rollover.RolloverTabFactory;
import org.jivesoftware.ui.components.tabPane.rollover.RolloverTabIcon;
import org.jivesoftware.ui.components.tabPane.rollover.RolloverTabPanel;
import org.jivesoftware.ui.components.tabPane.rollover.SearchRolloverTabButtonUI;
import org.jivesoftware.ui.container.frame.BasicFrame;

/**
 * <p>
 *            Description : 搜索面板
 *            <p>
 */
public class UserSearchDialog extends BasicFrame {
	/**
	 * Services are used in iteration order: the first serves users and vcards, the second rooms.
	 * shutdown sets this field to null.
	 */
	private Collection<String> searchServices;
	private RolloverTabPanel rolloverPanel;
	private RolloverTabIcon[] icons;
	private RolloverTabPane[] rolloverTab;
	/**
	 * Panels follow the same order as icons, so index 1 is the rooms tab that showRoomSearch
	 * selects.
	 */
	private AbstractSearchPanel[] comps;
	private static final Logger logger_ = Logger
			.getLogger(UserSearchDialog.class);

	public UserSearchDialog(Collection<String> searchServices,
			boolean toSearchUser) {
		super(2, 25, 4, true, 1,
				WindowHelper.getInstance().isAnimalEffectEnable());
		this.searchServices = searchServices;
		logger_.info("User Search Form initialized.");

		setIconImage(SparkRes.getImageIcon("SMALL_SEARCH_IMAGE")
				.getImage());
		setTitle(Res.getString("title.person.and.room.search"));
		buildLayout();
		setAlwaysOnTop(true);
		setSize(750, 540);

		// display(null, false, false) turns always-on-top off again after the call above, centres
		// the frame on screen and leaves it non-resizable.
		display(null, false, false);
	}

	public void display(Window argParent, boolean argAwayOnTop,
			boolean argResize) {
		super.display(argParent, argAwayOnTop, argResize);
		// These run after super.display, so their values replace any that the superclass set.
		setAlwaysOnTop(argAwayOnTop);
		setLocationRelativeTo(null);
		setVisible(true);
		setResizable(argResize);
	}

	public boolean isSingleWindow() {
		return true;
	}

	public boolean isMaximumable() {
		return false;
	}

	private void buildLayout() {
		SearchManager searchManager = SparkManager.getSearchManager();
		Iterator<String> iterator = searchServices.iterator();
		// With no services nothing is built, and comps, icons and rolloverTab stay null;
		// shutdown's null checks allow for this.
		if (!iterator.hasNext())
			return;

		// With a single service it serves rooms too, unless a conference service is found below.
		String userService = iterator.next();
		String roomService = iterator.hasNext() ? iterator.next() : userService;
		// A fresh iterator is used, so the vcard service is always the first element, the same as
		// userService.
		String vcardService = searchServices.iterator().next();

		// Example: with services [s1, s2, 'conference…'] the room service starts as s2. Because s2
		// does not start with 'conference', the first service that does replaces it, and if none
		// does, s2 is kept.
		if ((roomService != null)
				&& (!roomService.toLowerCase().startsWith("conference"))) {
			String service = lookupRoomService(searchServices);

			if (ModelUtil.hasLength(service)) {
				roomService = service;
			}
		}

		searchManager.addService("user", userService);
		searchManager.addService("room", roomService);
		searchManager.addService("vcard", vcardService);

		// Each panel takes the service read back from the manager under its key.
		comps = new AbstractSearchPanel[] {
				new SearchUserPanel(searchManager.getService("user")),
				new SearchRoomPanel(searchManager.getService("room")),
				new SearchBizPanel(searchManager.getService("vcard"))};

		// The trailing 0, 1 and 2 on the three icons follow the order of the panels in comps.
		RolloverTabIcon searchUserButton = new RolloverTabIcon(SparkRes
				.getImageIcon("FINDFRIEND_NORMAL_IMAGE"), SparkRes
				.getImageIcon("FINDFRIEND_HOVER_IMAGE"), SparkRes
				.getImageIcon("FINDFRIEND_NORMAL_IMAGE"), new int[] { 36, 30 },
				0);
		RolloverTabIcon searchRoomButton = new RolloverTabIcon(SparkRes
				.getImageIcon("FINDGROUP_NORMAL_IMAGE"), SparkRes
				.getImageIcon("FINDGROUP_HOVER_IMAGE"), SparkRes
				.getImageIcon("FINDGROUP_NORMAL_IMAGE"), new int[] { 36, 30 },
				1);

		RolloverTabIcon searchBizButton = new RolloverTabIcon(SparkRes
				.getImageIcon("FINDCRM_NORMAL_IMAGE"), SparkRes
				.getImageIcon("FINDCRM_HOVER_IMAGE"), SparkRes
				.getImageIcon("FINDCRM_NORMAL_IMAGE"), new int[] { 36, 30 }, 2);

		icons = new RolloverTabIcon[] { searchUserButton, searchRoomButton,
				searchBizButton };

		searchUserButton.setUI(new SearchRolloverTabButtonUI());
		searchRoomButton.setUI(new SearchRolloverTabButtonUI());
		searchBizButton.setUI(new SearchRolloverTabButtonUI());

		rolloverTab = RolloverTabFactory.createRolloverTabPanes(icons, comps);
		// The layout is one row with a column per icon; the anonymous subclass leaves a 3-pixel
		// gap under the tabs.
		rolloverPanel = new RolloverTabPanel(rolloverTab, new GridLayout(1,
				icons.length)) {
			public Insets getInsets() {
				return new Insets(0, 0, 3, 0);
			}
		};

		rolloverPanel.setActionPanelHeight(57);
		rolloverPanel.setOpaque(false);

		GraphicUtils.makeSameSize(comps);

		addMainPanel(rolloverPanel);

	}

	/**
	 * Shows the rooms tab.
	 */
	public void showRoomSearch() {
		// This clicks the rooms icon so the tab switches as if the user had chosen it, and it
		// needs buildLayout to have built the icons.
		icons[1].doClick();
	}

	/**
	 * The match is a case-insensitive prefix test; the first match in iteration order is returned,
	 * or null if there is none.
	 */
	private String lookupRoomService(Collection<String> searchServices) {
		for (String service : searchServices) {
			if (service.toLowerCase().startsWith("conference")) {
				return service;
			}
		}
		return null;
	}

	/**
	 * Releases what buildLayout created; each array is null if buildLayout returned early.
	 */
	public void shutdown() {
		super.shutdown();

		searchServices = null;

		if (rolloverPanel != null) {
			rolloverPanel.clear();
		}

		if (icons != null) {
			for (RolloverTabIcon icon : icons) {
				icon.clear();
			}
		}

		if (rolloverTab != null) {
			for (RolloverTabPane tab : rolloverTab) {
				tab.clear();
			}
		}

		if (comps != null) {
			for (AbstractSearchPanel comp : comps) {
				comp.clear();
			}
		}
	}

	public void invokeDialog() {
		// Without a search service the call returns and leaves the frame as it is.
		if (!SparkManager.getSearchManager().hasSearchService()) {
			return;
		}

		setLocationRelativeTo(SparkManager.getMainWindow());
		setResizable(false);
		setVisible(true);
	}

	public Component getGUI() {
		return this;
	}
}
