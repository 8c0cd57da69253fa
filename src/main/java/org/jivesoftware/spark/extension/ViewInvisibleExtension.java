/*
 * Holds one flag and writes it as the text of a value child inside a fixed element and namespace.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Tells a contact whether it may see this user while invisible:
 * &lt;viewInvisible xmlns="http://www.jivesoftware.com/spark"&gt;&lt;value&gt;true|false&lt;/value&gt;
 * &lt;/viewInvisible&gt;. XstViewInvisibleProvider reads it back.
 */
public class ViewInvisibleExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "viewInvisible";

    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    /**
     * A primitive, so it defaults to false and always appears in the output.
     */
    private boolean viewInvisible;

    public ViewInvisibleExtension() {
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public boolean isViewInvisible() {
        return viewInvisible;
    }

    public void setViewInvisible(boolean viewInvisible) {
        this.viewInvisible = viewInvisible;
    }

    public String toXML() {
        // The boolean is concatenated as the literal text true or false, so no escaping is needed;
        // a new instance writes false.
        return "<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"><value>" + viewInvisible + "</value></"
                + ELEMENT_NAME + ">";
    }
}
