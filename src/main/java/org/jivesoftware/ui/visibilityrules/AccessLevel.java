/*
 * Models an access outcome as a named integer level, with shared instances DENIED at 20 and
 * GRANTED at 40. Levels are ordered only by their number through compareTo. In this class only
 * level 40 is viewable, and any other level reports denied.
 */
package org.jivesoftware.ui.visibilityrules;

public class AccessLevel implements IAccessLevel {

    public static final int DENIED_INT = 20;
    public static final int GRANTED_INT = 40;

	
	public static final AccessLevel DENIED = new AccessLevel("DENIED", AccessLevel.DENIED_INT);
	public static final AccessLevel GRANTED = new AccessLevel("GRANTED", AccessLevel.GRANTED_INT);
	

	private final String name_;
	private final int level_;

	protected AccessLevel(String argName, int argLevel) {
		name_ = argName;
		level_ = argLevel;
	}

	/* 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(IAccessLevel o) {
		// Compares by number alone, so two levels with different names but equal numbers return 0;
		// for example, DENIED (20) compared with GRANTED (40) returns -1.
		if (o.getLevel() > level_) {
			return -1;
		} else if (o.getLevel() < level_) {
			return 1;
		}
		return 0;
	}

	/* 
	 * @see org.jivesoftware.ui.visibilityrules.IAccessLevel#isDenied()
	 */
	public boolean isDenied() {
		// Denied means "not 40", so subclass levels such as 10 or 30 also count as denied.
		if (level_ != GRANTED_INT) {
			return true;
		} else {
			return false;
		}
	}

	/* 
	 * @see org.jivesoftware.ui.visibilityrules.IAccessLevel#isViewable()
	 */
	public boolean isViewable() {
		if (level_ == GRANTED_INT) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * @see org.jivesoftware.ui.visibilityrules.IAccessLevel#getLevel()
	 */
	public int getLevel() {
		return level_;
	}

	@Override
	public String toString() {
		return new StringBuilder(
				this.getClass().getName()).append("[").append(
				this.name_).append("]").toString();
	}

	/* 
	 * @see org.jivesoftware.ui.visibilityrules.IAccessLevel#getName()
	 */
	public String getName() {
		return name_;
	}

}
