/*
 * User-to-agent request extension. toXML wraps one user element, carrying the requestor as its jid
 * attribute and the text as its body, in the namespaced root. The nested Provider reads that shape
 * and, for each user element, shows a dialog headed by the sender's card. OK sends a user-to-agent
 * accept, and closing the dialog sends a reject. The object the parser returns keeps its empty
 * default text and requestor.
 */
package org.jivesoftware.sparkimpl.extension.biz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.vcard.AbstractRoomHeader;
import org.jivesoftware.spark.ui.vcard.DefaultHeader;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.xmlpull.v1.XmlPullParser;

public class User2AgentRequest implements PacketExtension {

	public static final String ELEMENT_NAME = "user2AgentRequest";
	public static final String NAMESPACE = "http://www.jivesoftware.com/spark";
	private String text = "";
	private String requestor = "";

	 public String getElementName() {
	        return ELEMENT_NAME;
	    }
	 
	 public String getNamespace() {
	        return NAMESPACE;
	    }
	 
	/**
	 * Both values are XML-escaped. For requestor "a@b" and text "hi" this gives <user2AgentRequest
	 * xmlns="NAMESPACE"><user jid="a@b">hi</user></user2AgentRequest>, with the real namespace
	 * value in place of NAMESPACE.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();

		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
		buf
				.append("<user").append(" jid=\"").append(StringUtils.escapeForXML(getRequestor())).append("\">").append(
						StringUtils.escapeForXML(getText())).append("</user>");
		buf.append("</").append(getElementName()).append(">");
		return buf.toString();
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	public void setRequestor(String requestor) {
		this.requestor = requestor;
	}

	public String getRequestor() {
		return requestor;
	}
	
	public static class Provider implements PacketExtensionProvider {

		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			User2AgentRequest request = new User2AgentRequest();

			boolean done = false;
			while (!done) {
				int eventType = parser.next();

				// Handle the request sent by the user.
				if (eventType == XmlPullParser.START_TAG && "user".equals(parser.getName())) {
					String jid = parser.getAttributeValue("", "jid");
					// nextText consumes through the user end tag; continue then skips the end
					// check, which could not match here anyway.
					String text = parser.nextText();
					
					// A dialog opens for each user element, so a packet with two of them shows two
					// dialogs.
					handleUser2AgentRequest(jid,text);
					continue;
				}

				// If the tag is finished, then exit.
				if (eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())) {
					done = true;
				}
			}

			return request;
		}
	}
	
	private static void handleUser2AgentRequest(final String jid,final String text){
		
		AbstractRoomHeader vcardPanel = new DefaultHeader(null, false);
		SessionObject object = new SessionObject();
		// Only the bare address is shown, and it uses the organization contact type, as in the
		// organization invite.
		object.setJid(StringUtils.parseBareAddress(jid));
		object.setContacterType(ContacterType.ORGNIZATION);
		vcardPanel.updateSession(object);
		 final String title = Res.getString("title.user.to.agent.request");
		 
		 JButton okBtn = new JButton(Res.getString("ok")); //$NON-NLS-1$
		
		 // Closing the dialog without accepting rejects the request.
		 final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(), text,
		 		title, vcardPanel, null, okBtn, false, false,
		 		new int[]{315, 165}, 
		 		WindowHelper.getInstance().isAnimalEffectEnable(), 2) {
			 @Override
			 protected void handleClose() {
				 // The reject carries an empty text, whatever the request said.
				 SendInfo.sendUser2AgentReject(jid, "");
				 super.handleClose();
			 }
		 };
		 
		 okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					
					// The accept carries an empty text; the dialog is then disposed directly,
					// without going through handleClose here.
					SendInfo.sendUser2AgentAccept(jid, "");
					dialog.dispose();
				}
		});
		 
		 
	}
}
