/*
 * Defines an IQ holding a user name, written as a query in the presence namespace, and a provider
 * that reads such a query back. Parsing walks the start tags: user, presence and priority store
 * values. Each c element then uses those values at once to record an available presence and
 * capabilities for the sender's bare JID, call that user and close any open video invite window.
 * The returned IQ keeps only the user name.
 */
package org.jivesoftware.spark.presence;

import net.java.dalvinix.communicator.impl.protocol.jabber.CallHelper;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.video.HDVideoInviteDialog;
import org.jivesoftware.sparkimpl.profile.PresenceHelper;
import org.jivesoftware.ui.container.frame.IWindow;
import org.xmlpull.v1.XmlPullParser;

public class XstPresenceIQ extends IQ {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://www.jivesoftware.com/presence";
    
    @Override
    public String getChildElementXML() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").
    		append(NAMESPACE).append("\">");
    	// For user a&b this yields <user name="a&amp;b"/> inside the query element, so quotes or
    	// ampersands in the name cannot break the attribute.
    	buf.append("<user name=\"").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(getUser())).append("\"/>");
    	buf.append("</").append(ELEMENT_NAME).append(">");
    	return buf.toString();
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
        	XstPresenceIQ response = new XstPresenceIQ();
        	// These are read when a c element arrives, so user, presence and priority only count
        	// if they come before it in the stream.
        	String username = null;
        	String from = null;
        	String priority = null;
            boolean done = false;
            while(!done)
            {
	        	int eventType = parser.next();
            	if(eventType == XmlPullParser.START_TAG)
            	{
	        		String nodeText = parser.getName();
	                if ("user".equals(nodeText))
	                {	                	
	                	username = parser.getAttributeValue("", "name");	                
	                }
	                else if("presence".equals(nodeText))
	                {
	                	from = parser.getAttributeValue("", "from");
	                }
	                else if("priority".equals(nodeText))
	                {
	                	// Priority comes from an attribute of that name on the priority element,
	                	// not from the element's text.
	                	priority = parser.getAttributeValue("", "priority");
	                }
	                else if("c".equals(nodeText))
	                {
	                	parser.getAttributeValue("", "xmlns");
	                	String ext = parser.getAttributeValue("", "ext");
	                	String hash = parser.getAttributeValue("", "hash");
	                	String node = parser.getAttributeValue("", "node");
	                	String ver = parser.getAttributeValue("", "ver");
	                	if(from == null)
	                	{
	                		// When no presence from has been seen yet, the sender is built from
	                		// the user name instead.
	                		from = StringUtils.createBareJID(username);
	                	}
	                	// Presence and capabilities are keyed by bare address, so a from of x@s/r
	                	// is stored under x@s.
	                	String bareJid = org.jivesoftware.smack.util.StringUtils.parseBareAddress(from);
		                Presence presence = new Presence(Presence.Type.available);
		                presence.setFrom(from);
		                // A missing priority becomes 0; a non-numeric one makes parseInt throw,
		                // which ends parseIQ without a result.
		                presence.setPriority(Integer.parseInt(priority != null ? priority : "0"));		                
		                
		                
		                PresenceHelper.getInstance().addToPresence(bareJid, presence);		                
		                CallHelper.getInstance().addCap(
		                		bareJid, 
		                		node, 
		                		hash, 
		                		ver, 
		                		ext, 
		                		true);
		                
		                //呼叫对方
		                CallHelper.getInstance().callTargetUser(bareJid);
		                
	                	//如果视频邀请窗口已打开 则关闭
	            		IWindow existWindow = WindowHelper.getInstance().
	            			lookupWindow(HDVideoInviteDialog.class.getName());
	            		if(existWindow != null)
	            			existWindow.shutdown();
	            	}
            	}
            	else if(eventType == XmlPullParser.END_TAG)
            	{
            		// Parsing stops at the first closing query tag; every c element before it
            		// repeats the whole register-and-call sequence.
            		if (parser.getName().equals(ELEMENT_NAME))
            			done = true;
            	}            	
            }
            response.setUser(username);
            return response;
        }
        
    }

}
