/*
 * Builds and parses a location IQ in the jabber:iq:geo namespace. When sending, getChildElementXML
 * serializes the username, count, value and geo type set through the setters into a query element
 * holding one user element and one geo element. When receiving, the nested Provider walks the
 * reply, turns every geo element it meets into a CoordinateItem, and stores the collected list on
 * a fresh instance. Parsing fills only the coordinate list; the other fields are used only to
 * build the outgoing request.
 */
package org.jivesoftware.sparkimpl.profile.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 地址坐标信息。
 */
public class UserGeoIQ extends IQ {
	
    /**
     * Shared by serialization and by the Provider, whose read loop ends at the closing tag with
     * this name.
     */
    public final static String ELEMENT_NAME = "query";
    public final static String NAMESPACE = "jabber:iq:geo";
    
    private String value;
    private String geoType;
    private String username;
    /**
     * Written into the user element's count attribute; its getter is private, so it is only read
     * during serialization.
     */
    private int count;
    
    /**
     * Starts as an empty list, so getCoordinateList on a newly constructed instance returns a list
     * rather than null.
     */
    private List<CoordinateItem> coordinateList = new ArrayList<CoordinateItem>();

    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<" + ELEMENT_NAME + " xmlns=\"").append(NAMESPACE).append("\">");
        // Each text value goes through StringUtils.escapeForXML, so quotes or ampersands in a
        // username cannot break the attribute markup.
        buf.append("<user username=\"").append(StringUtils.escapeForXML(getUsername())).append("\"" + " count=\"").append(getCount()).append("\"/>");
        buf.append("<geo value=\"").append(StringUtils.escapeForXML(getValue()))
        .append("\"")
        .append(" type=\"").append(StringUtils.escapeForXML(getGeoType()))
        .append("\"")
        .append(" time=\"").append("").append("\"/>");
        buf.append("</" + ELEMENT_NAME + ">");
        return buf.toString();
    }

	public void setCount(int count) {
		this.count = count;
	}

	private int getCount() {
		return this.count;
	}

	public List<CoordinateItem> getCoordinateList() {
		return coordinateList;
	}

	public void setCoordinateList(List<CoordinateItem> coordinate) {
		// Keeps the given list reference itself; later changes to that list show through
		// getCoordinateList.
		this.coordinateList = coordinate;
	}
    
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getGeoType() {
		return geoType;
	}

	public void setGeoType(String geoType) {
		this.geoType = geoType;
	}
    
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
    
    public static class Provider implements IQProvider {
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            UserGeoIQ response = new UserGeoIQ();
            List<CoordinateItem> coordinate = new ArrayList<CoordinateItem>();
            boolean done = false;
            while (!done) {
                // Pulls events until the closing query tag; geo elements at any depth inside are
                // collected and all other tags are skipped.
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                   String nodeText = parser.getName();
                   if ("geo".equals(nodeText)) {
                	   // Attributes are read with an empty namespace; an absent attribute comes
                	   // back as null from XmlPullParser, so item fields may be null.
                	   String time = parser.getAttributeValue("", "time");
                	   String value = parser.getAttributeValue("", "value");
                	   String type = parser.getAttributeValue("", "type");
                	   CoordinateItem item = new CoordinateItem();
                	   item.setTime(time);
                	   item.setType(type);
                	   item.setValue(value);
                	   coordinate.add(item);
                   }
                }
                else if (eventType == XmlPullParser.END_TAG) {
                    // Only an end tag named query stops the loop; closing geo or user tags fall
                    // through.
                    if (parser.getName().equals(ELEMENT_NAME)) {
                        done = true;
                    }
                }
            }
            response.setCoordinateList(coordinate);
            return response;
        }
    }
}
