/*
 * Reads events until the end tag named by User2AgentReject.getElementName() and hands each user
 * child's jid attribute and text to handleResponse, which is empty here; the returned object holds
 * none of the parsed values.
 */
package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class User2AgentRejectProvider implements PacketExtensionProvider{
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        User2AgentReject request = new User2AgentReject();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "user".equals(parser.getName())) {
            	String jid = parser.getAttributeValue("", "jid");
                // nextText leaves the parser on the user end tag, so the loop resumes after it.
                String text = parser.nextText();
                handleResponse(jid, text);
            }
            else if (eventType == XmlPullParser.END_TAG && parser.getName().equals(request.getElementName())) {
                done = true;
            }
        }

        return request;
    }
    public void handleResponse(String jid, String text) { 
    }

}
