/*
 * Carries a user name and a set of key/value properties as a query in the property namespace, both
 * when written out and when read back. The properties live in one map whose accessors lock on the
 * IQ. getChildElementXML writes one property element per key, and the provider fills the map from
 * the property elements inside the user element.
 */
package org.jivesoftware.spark.property;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class XstUserPropertyIQ extends IQ {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://www.jivesoftware.com/property";
    
    @Override
    public String getChildElementXML() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").
    		append(NAMESPACE).append("\">");
    	// For user u with property k=v the output is <query xmlns=...><user name="u"><property
    	// key="k">v</property></user></query>, with the name, keys and values escaped.
    	buf.append("<user name=\"").append(StringUtils.escapeForXML(getUser())).append("\">");
    	for(String key : getNames())
    	{
    		String value = getVaue(key);
    		buf.append("<").append("property").
    			append(" key=\"").append(StringUtils.escapeForXML(key)).append("\">");
    		buf.append(StringUtils.escapeForXML(value));
    		buf.append("</").append("property").append(">");
    	}		
    	buf.append("</user>");
    	buf.append("</").append(ELEMENT_NAME).append(">");
    	return buf.toString();
    }
    
    /**
     * Being a HashMap, the order of property elements follows hash order, not insertion order, and
     * a repeated key keeps only its last value.
     */
    private Map<String, String> map = new HashMap<String, String>();
    
	public synchronized Set<String> getNames() {
		return map.keySet();
	}

	public synchronized String getVaue(String name) {
		return map.get(name);
	}
	
	public synchronized void addProperty(String name, String value) {		
		map.put(name, value);
	}

	/**
	 * Hands out the internal map itself, so changes made through it alter what is serialised.
	 */
	public synchronized Map<String, String> getProperties() {
		return map;
	}
	
	private String user;

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}
	
	public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception
        {
        	XstUserPropertyIQ response = new XstUserPropertyIQ();
        	boolean done = false;
        	String username = null;
            while(!done)
            {
	        	int eventType = parser.next();
            	if(eventType == XmlPullParser.START_TAG)
            	{
                    String nodeText = parser.getName();
	                if ("user".equals(nodeText))
	                {	                	
	                	username = parser.getAttributeValue("", "name");
	                	response.setUser(username);
	                	// Consumes events up to the end of the user element, so the outer loop
	                	// then meets the closing query tag.
	                	getUserProperties(response, parser);
	                }
            	}
            	else if(eventType == XmlPullParser.END_TAG)
            	{
            		if (parser.getName().equals(ELEMENT_NAME))
            			done = true;
            	}            	
            }
            return response;
        }

		private void getUserProperties(XstUserPropertyIQ response,
				XmlPullParser parser) throws Exception {
			boolean done = false;
			while(!done)
			{
				int eventType = parser.next();
				if(eventType == XmlPullParser.START_TAG && 
						"property".equals(parser.getName()))
				{
					String key = parser.getAttributeValue("", "key");
					// nextText leaves the parser on the property's end tag, so the next END_TAG
					// seen here is the one closing user, which ends the loop.
					String value = parser.nextText();
					response.addProperty(key, value);
				}
				else if(eventType == XmlPullParser.END_TAG)
				{
					done = true;
				}
			}
		}
        
    }
}
