/*
 * Common paging contract: step or jump between pages, set the page count and page size, read them
 * back and clear; HistoryPageScanner numbers pages from 1.
 */
package org.jivesoftware.ui.components.panes;

public interface IPageScanner  {
	public abstract void toNext();
	public abstract void toPrevious();
	public abstract void toEnd();
	public abstract void toBegin();
	public abstract void setIndex(int index);
	public abstract void toPage(int page);
	
	public abstract void setTotal(int total);
	public abstract void setMaxPerPage(int max);
	
	public abstract int getIndex();
	public abstract int getTotal();
	public abstract int getMaxPerPage();
	public abstract void clear();
}
