/*
 * Turns room search results into paged room cards, nine per page. showUsersFound parses every
 * reported row into a RoomObject, keeps the full list, computes one card size with layoutResult
 * and shows the first page; showPage later slices other pages out of that same list. All three
 * need a prior showUsersFound, since totalList and itemSize are only set there, and clear drops
 * the list again.
 */
package org.jivesoftware.sparkimpl.search.room;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;

public class SearchRoomResult extends AbstractSearchResult {

	private List<RoomObject> totalList;
	private int[] itemSize;

	public SearchRoomResult() {
	}

	@Override
	public int getSearchType() {
		return 0;
	}

	/**
	 * Members goes through Integer.parseInt, so a missing or non-numeric count throws
	 * NumberFormatException and aborts the whole load, while empty Owners or Admins just add no
	 * JIDs.
	 */
	private List<RoomObject> loadResultList(final ReportedData data) {
		final Iterator<ReportedData.Row> rows = data.getRows();
		final List<RoomObject> roomResult = new ArrayList<RoomObject>();
		while (rows.hasNext()) {
			final ReportedData.Row row = rows.next();
			final String roomID = getFirstValue(row, "RoomID");
			final RoomObject roomObject = new RoomObject(roomID);
			roomObject.setType(ConferenceServiceHelper.getInstance().getRoomContacterTypeByRoomID(roomID));
			final String mucService = getFirstValue(row, "MUCService");
			final String subject = getFirstValue(row, "Subject");
			final String owners = getFirstValue(row, "Owners");
			final String admins = getFirstValue(row, "Admins");
			final String memberCount = getFirstValue(row, "Members");
			final String roomDesc = getFirstValue(row, "RoomDesc");
			roomObject.setMucService(mucService);
			roomObject.setSubject(subject);
			roomObject.setMemberCount(Integer.parseInt(memberCount));
			roomObject.setDescription(roomDesc);
			if (ModelUtil.hasLength(owners)) {
				// Several owners arrive as one semicolon-separated string, e.g. "a;b" adds two
				// owner JIDs.
				for (final String owner : owners.split(";")) {
					roomObject.addOwnerJid(owner);
				}
			}
			if (ModelUtil.hasLength(admins)) {
				for (final String admin : admins.split(";")) {
					roomObject.addAdminJid(admin);
				}
			}
			roomResult.add(roomObject);
		}
		return roomResult;
	}

	@Override
	public void showPage(final boolean showNext, int startPage) {
		// Going forward from page 1 (startPage 1) slices rows 9 to 17 and sets index 2; going back
		// from page 3 (startPage 3) turns it into 1 and shows the same rows.
		if (showNext == false) {
			startPage = (startPage > 0) ? (startPage - 2) : (startPage - 1);
		}
		final int endSize = ((startPage + 1) * getCountPerPage());
		// Caps the slice end at the list size, e.g. 20 rooms on slice 2 end at 20 instead of 27,
		// so the last page holds 2 rooms.
		final int length = (endSize <= totalList.size()) ? endSize : totalList.size();
		clearResult();
		// Forward paging only slices when the page start lies inside the list, since subList
		// throws when its start exceeds the size.
		if (totalList.size() > (startPage * getCountPerPage()) || showNext == false) {
			final List<RoomObject> subList = totalList.subList((startPage * getCountPerPage()), length);
			for (final RoomObject object : subList) {
				addResult(createItem(object));
			}
		}
		setIndex(startPage + 1);
	}

	private JComponent createItem(final RoomObject object) {
		// itemSize is read from this result at layout time, so cards keep matching the size from
		// the latest showUsersFound.
		return new SearchResultRoomItem(object, getActionAlignType()) {
			@Override
			public void mkSize(final int width, final int height) {
				// always use the size computed by the last layout pass
				super.mkSize(itemSize[0], itemSize[1]);
			}
		};
	}

	@Override
	protected int getCountPerPage() {
		return 9;
	}

	@Override
	public int showUsersFound(final ReportedData data) {
		clearResult();
		totalList = loadResultList(data);
		setTotalCount(new StringBuilder(String.valueOf(totalList.size())).toString());
		itemSize = layoutResult();
		// The first page holds at most nine rooms: 20 rooms show rooms 0 to 8, and 4 rooms show
		// all four.
		final int endSize = (getResultCount() > getCountPerPage()) ? getCountPerPage() : getResultCount();
		final List<RoomObject> subList = totalList.subList(0, endSize);
		for (final RoomObject object : subList) {
			addResult(createItem(object));
		}
		setIndex(1);
		return totalList.size();
	}

	@Override
	public int getResultCount() {
		return totalList.size();
	}

	@Override
	protected ImageIcon getDefaultImage() {
		return SparkRes.getImageIcon("GROUP_BACKGROUND_IMAGE");
	}

	@Override
	protected JPanel createResultWrapper(final JXPanel result, final JPanel actions) {
		final JXPanel resWrapper = new JXPanel() {
			@Override
			public Insets getInsets() {
				return new Insets(5, 10, 5, 10);
			}
		};
		// The result panel is made transparent so the white wrapper shows behind the cards, with
		// the actions bar placed above them.
		result.setOpaque(false);
		resWrapper.setBackground(Color.WHITE);
		resWrapper.setLayout(new BorderLayout());
		resWrapper.add(actions, BorderLayout.NORTH);
		resWrapper.add(result, BorderLayout.CENTER);
		return resWrapper;
	}

	@Override
	public int getActionAlignType() {
		return 2;
	}

	@Override
	public void clear() {
		super.clear();
		if (totalList != null) {
			totalList.clear();
		}
		// After this, getResultCount and showPage fail until showUsersFound loads a new list.
		totalList = null;
	}

}
