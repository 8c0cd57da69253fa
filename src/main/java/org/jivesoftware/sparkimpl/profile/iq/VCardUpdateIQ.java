/*
 * Sends and receives custom vCard fields as an IQ in the jabber:iq:vcard-update namespace. Callers
 * set a JID and add key/value pairs with addProperty; getChildElementXML writes a user element
 * carrying the JID, then one field element per stored key with the value as element text. The
 * nested Provider reverses this, reading the user jid attribute and each field's key attribute and
 * text into a new instance. Keys live in a HashMap, so a repeated key keeps only its last value
 * and field order follows the map's iteration order.
 */
package org.jivesoftware.sparkimpl.profile.iq;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 提交自定义VCard信息。
 */
public class VCardUpdateIQ extends IQ {
	
	public final static String ELEMENT_NAME = "query";
	public final static String NAMESPACE = "jabber:iq:vcard-update";
    private String jid;
    /**
     * Backing store for all fields; the accessors synchronize on this instance, but getNames and
     * getProperties return the map's own views, not copies.
     */
    private Map<String, String> map = new HashMap<String, String>();

    public String getChildElementXML() {

        StringBuffer buf = new StringBuffer();
        buf.append("<" + ELEMENT_NAME + " xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<user").append(" jid=\"").append(StringUtils.escapeForXML(getJid())).append("\"/>");
        // Example: after addProperty("nick", "A&B") this loop emits <field
        // key="nick">A&amp;B</field>, with both key and value escaped.
        for (String key : this.getNames()) {
        	String propValue = getVaue(key);
        	buf.append("<").append("field").append(" key=\"").append(StringUtils.escapeForXML(key)).append("\">");
        	buf.append(StringUtils.escapeForXML(propValue));
        	buf.append("</").append("field").append(">");
        }
        
        buf.append("</" + ELEMENT_NAME + ">");
        return buf.toString();
    } 
    
    public synchronized Set<String> getNames() {
        return map.keySet();
    }

    public synchronized String getVaue(String name) {
        return  map.get(name);
    }

    public synchronized void addProperty(String name, String value) {
    	map.put(name, value);
    }

    public synchronized Map<String, String> getProperties() {
        return map;
    }

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getJid() {
		return jid;
	}
    
    public static class Provider implements IQProvider {
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            VCardUpdateIQ response = new VCardUpdateIQ();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                   String nodeText = parser.getName();
                   if ("field".equals(nodeText)) {
                	   String key = parser.getAttributeValue("", "key");
	                  // nextText reads the field's text and leaves the parser on its end tag, so
	                  // the next loop iteration moves on to the following sibling.
	                  String nextText = parser.nextText();
	                  response.addProperty(key, nextText);
                   }
                   else if ("user".equals(nodeText)) {
                       String jid = parser.getAttributeValue("", "jid");
                       response.setJid(jid);
                   }
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals(ELEMENT_NAME)) {
                    done = true;
                }
            }
            return response;
        }
    }
}
