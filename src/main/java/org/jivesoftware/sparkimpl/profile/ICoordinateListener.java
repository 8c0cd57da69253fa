/*
 * Contract for setting and reading a coordinate string and a location text.
 */
package org.jivesoftware.sparkimpl.profile;

public interface ICoordinateListener {

	void setCoordinate(String coordinate);
	
	String getCoordinate();
	
	void setRealLocation(String location);
	
	String getRealLocation();
}
