/*
 * Filters a vector of items by typed text and returns at most seven matches in vector order. The
 * vector is held by reference, not copied.
 */
package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import java.util.ArrayList;
import java.util.Vector;

import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * 用于自动补全控件的过滤器.
 *
 */
public class ItemFilter implements CompletionFilter {

	/** The vector. */
	private Vector<IFilterItem> vector;

	/**
	 * Instantiates a new item filter.
	 * @param vector 选择列表.
	 */
	public ItemFilter(Vector<IFilterItem> vector) {
		this.vector = vector;
	}

	@Override
	public Vector<IFilterItem> getFilterItems() {
		return vector;
	}

	@Override
	public ArrayList<IFilterItem> filter(String text) {
		ArrayList<IFilterItem> list = new ArrayList<IFilterItem>();
		// 最多显示七个.
		text = text.trim();
		int size = 0;
		for (int i = 0; i < vector.size() && size < 7; i++) {
			IFilterItem o = vector.get(i);
			String nick = o.getNickname();
			String jid = o.getJid();
			// Items with an empty nickname or jid are skipped. A match needs a case-sensitive
			// nickname prefix or jid substring: " ali" trims to "ali" and matches nickname "alice"
			// or jid "bob.ali@x". Empty text matches the first seven items that have both values.
			if (ModelUtil.hasLength(nick) && ModelUtil.hasLength(jid)) {
				if (nick.startsWith(text) || jid.contains(text)) {
					list.add(o);
					size++;
				}
			}
		}
		return list;
	}

}
