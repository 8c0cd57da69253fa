/*
 * Holds three optional strings and writes them as one namespaced XML element. The type and code
 * become attributes, and the coordinate becomes a value child. Each one is escaped, and it is left
 * out entirely when null.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks a contact for its location, or carries the answer:
 * &lt;coordinate xmlns="http://www.jivesoftware.com/spark" type="REQUEST" code="..."&gt;
 * &lt;value&gt;coordinate&lt;/value&gt;&lt;/coordinate&gt;. XstCoordinateProvider reads it back.
 */
public class CoordinateExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "coordinate";

    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    /**
     * Any of these three may stay null; toXML then omits the matching attribute or child.
     */
    private String type;
    private String code;
    private String coordinate;

    public CoordinateExtension() {
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the answer code ("501" when the contact has no location to give).
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The element name and namespace are always written, so an instance with all three fields
        // null still gives an empty coordinate element.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        if (type != null) {
            // Escaping keeps quotes and angle brackets in a value from breaking the attribute; for
            // example a type of a"b is written as a&quot;b.
            buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append("\"");
        }
        if (code != null) {
            buf.append(" code=\"").append(StringUtils.escapeForXML(code)).append("\"");
        }
        buf.append(">");
        // The coordinate goes in a child element rather than an attribute, and it is escaped the
        // same way.
        if (coordinate != null) {
            buf.append("<value>").append(StringUtils.escapeForXML(coordinate)).append("</value>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
