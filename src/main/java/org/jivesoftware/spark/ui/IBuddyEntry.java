/*
 * User object that also carries a remark name and two visibility flags.
 */
package org.jivesoftware.spark.ui;

public interface IBuddyEntry extends IUserObject{

	public void setRemarkName(String name);
	public String getRemarkName();
	
	public boolean isViewInvisible();
	public boolean isVisibleSet();
	public void setViewInvisible(boolean invisible);
	public void setVisibleSet(boolean visibleset);
	

}
