/*
 * Paging contract for a mail table, with the same navigation, count and page-size methods as
 * IPageScanner, but a JTable as the display and no clear method.
 */
package org.jivesoftware.ui.components.panes;

import javax.swing.JTable;

public interface IMailScanner {
	public abstract void toNext();
	public abstract void toPrevious();
	public abstract void toEnd();
	public abstract void toBegin();
	public abstract void setIndex(int index);
	public abstract void toPage(int page);
	
	public abstract void setTotal(int total);
	public abstract void setMaxPerPage(int max);
	
	public abstract void setMailTable(JTable table);
	
	public abstract int getIndex();
	public abstract int getTotal();
	public abstract int getMaxPerPage();
}
