package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 自动补全过滤接口.
 *
 */
public interface CompletionFilter {

	/**
	 * 返回可选列表的对象.
	 * @return	可选列表.
	 */
	public Vector<IFilterItem> getFilterItems();

	/**
	 * 过滤可选列表.
	 * @param	txt	需要过滤的字符串.
	 * @return	返回符合过滤结果的列表.
	 */
	ArrayList<IFilterItem> filter(String txt);
}
