package org.jivesoftware.spark.remark;

/**
 * 
 * @ClassName: BuddyEntry
 * @Description: BuddyEntryManager HanderClass:buddyEntry 私有数据中每个entry元素的属性值;
 * 
 */
public class BuddyEntry {

	/**
	 * The JID is the key BuddyEntryManager matches entries on. It is never checked for null.
	 */
	private String jid;
	private String remark;
	private boolean viewInvisible;
	private boolean visibleSet;

	/**
	 * Leaves remark null and both flags false. The parser starts from this and sets only the
	 * attributes it finds.
	 */
	public BuddyEntry(String jid) {
		this.jid = jid;
	}

	public BuddyEntry(String jid, String remark, boolean viewInvisible,
			boolean visibleSet) {
		this.remark = remark;
		this.jid = jid;
		this.viewInvisible = viewInvisible;
		this.visibleSet = visibleSet;
	}

	/**
	 * Sets the JID of the BuddyEntry.
	 * 
	 */
	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * Returns the JID of the BuddyEntry.
	 * 
	 */
	public String getJid() {
		return jid;
	}

	/**
	 * Sets the remark of the BuddyEntry.
	 * 
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the remark of the BuddyEntry.
	 * 
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * Sets the ViewInvisible of the BuddyEntry.
	 * 
	 */
	public void setViewInvisible(boolean viewInvisible) {
		this.viewInvisible = viewInvisible;
	}

	/**
	 * Sets the visibleSet of the BuddyEntry.
	 * 
	 */
	public void setVisibleSet(boolean visibleSet) {
		this.visibleSet = visibleSet;
	}

	/**
	 * Returns the viewInvisible of the BuddyEntry.
	 * 
	 */
	public boolean isViewInvisible() {
		return viewInvisible;
	}

	/**
	 * Returns the visibleSet of the BuddyEntry.
	 * 
	 */
	public boolean isVisibleSet() {
		return visibleSet;
	}
}
