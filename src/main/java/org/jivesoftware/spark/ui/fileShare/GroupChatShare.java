/*
 * Group-share window that points the browser frame at the configured group-share address, with
 * room, user and nickname as query parameters. The user id comes from the session JID. main opens
 * the native interface, then shows a test window with a fixed room and user on the event thread,
 * and finally runs the native event pump.
 */
package org.jivesoftware.spark.ui.fileShare;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;

public class GroupChatShare extends AbstractBareBrowser {

	/**
	 * This field is separate from the inherited instance that setBrowser and shutdown use.
	 */
	protected JWebBrowser instance;
    private static final Logger logger_ = Logger.getLogger(GroupChatShare.class);

	@Override
	public Image getIconImage() {
		return SparkRes.getImageIcon("GROUPCHAT_SHARE_ICON").getImage();
	}

	@Override
	public String getTitle() {
		return Res.getString("title.groupshare");
	}
	
	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.fileShare.AbstractBareBrowser#getUserId()
	 */
	@Override
	public String getUserId(){
		// parseName keeps the part of the JID before the '@'; for example, user1@host/desk gives
		// user1.
		return StringUtils.parseName(SparkManager.getSessionManager().getJID());
	}
	
	/**
	 * Default Size
	 */
	@Override
    public Dimension getSize() {
        return new Dimension(380, 400);
    }
	
	@Override
	public Border getBorder(int argShadeColorCode) {
		return new RoundRectangleBorder(argShadeColorCode);
	}
	
	@Override
	public String getUrl(){
		StringBuilder url = new StringBuilder();
		url.append(ConfigrationMgr.getGroupShareUrl());
		// For room r1 and user u1, the result is the configured address followed by
		// ?roomId=r1&userId=u1&nikename= and then the nickname.
		url.append("?roomId="+getRoomId()).append("&userId="+getUserId()).append("&nikename="+getNikename());
		return url.toString();
	}

	private String getNikename() {
		return "";
	}

	/**
	 * 获取房间id
	 */
	public String getRoomId() {
		return "";
	}

	
	public static void main(String[] args) {
		NativeInterface.open();
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	(new GroupChatShare(){
            		@Override
            		public String getRoomId() {
            			return "100001@conference.chat.example";
            		}
            		
            		@Override
            		public String getUserId(){
            			return "100001";
            		}
            	}).display(null, true, true);
            }
        });
        // Runs the native event loop that the embedded browser depends on; it starts after the
        // window task has been posted.
        NativeInterface.runEventPump();
	}
}
