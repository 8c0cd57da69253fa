/*
 * A contract for objects that report an integer index through getIndex.
 */
package org.jivesoftware.spark.ui.navigator;

public interface IIndex {

	public int getIndex();

}
