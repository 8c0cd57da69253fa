package org.jivesoftware.ui.visibilityrules;

/**
 * Ordering compares getLevel(); in the shown levels a higher number means more access.
 */
public interface IAccessLevel extends Comparable<IAccessLevel> {

	/**
	 * @return whether access is denied
	 */
	boolean isDenied();

	/**
	 * @return whether access is viewable
	 */
	boolean isViewable();
    
    /**
     * Gets the level for this access level.
     * 
     * @return the level
     */
	int getLevel();
	
    /**
     * Gets the name for this access level.
     * 
     * @return the name
     */
	String getName();
}
