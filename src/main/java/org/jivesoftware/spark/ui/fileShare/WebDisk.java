/*
 * Network-disk window that points the browser frame at the configured web-disk address with the
 * user id as its only query parameter, sized 385 by 500 with a rounded border. main opens the
 * native interface, then displays a test window whose getUserId override returns a fixed id, and
 * finally runs the native event pump.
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
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;

public class WebDisk extends AbstractBareBrowser {

	/**
	 * This field is separate from the inherited instance that setBrowser and shutdown use.
	 */
	protected JWebBrowser instance;
	private static final Logger logger_ = Logger.getLogger(GroupChatShare.class);
	
	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.fileShare.AbstractBareBrowser#getIconImage()
	 */
	@Override
	public Image getIconImage() {
		return SparkRes.getImageIcon("SHARE_16x16").getImage();
	}

	@Override
	public String getTitle() {
		return Res.getString("label.netdisk");
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.fileShare.AbstractBareBrowser#getUrl()
	 */
	@Override
	public String getUrl() {
		StringBuilder url = new StringBuilder();
		url.append(ConfigrationMgr.getWebDiskUrl());
		// With user id 100002, as in main, the configured address is followed by ?userId=100002.
		url.append("?userId=").append(getUserId());
		return url.toString();
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.fileShare.AbstractBareBrowser#getUserId()
	 */
	@Override
	public String getUserId() {
		return "";
	}

	/**
	 * Default Size
	 */
	@Override
	public Dimension getSize() {
		return new Dimension(385, 500);
	}
	
	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.fileShare.AbstractBareBrowser#isSingleWindow()
	 */
	@Override
	public boolean isSingleWindow() {
		// Returns the same value as the inherited method.
		return true;
	}
	
	@Override
	public Border getBorder(int argShadeColorCode) {
		return new RoundRectangleBorder(argShadeColorCode);
	}
	
	public static void main(String[] args) {
		NativeInterface.open();
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	(new WebDisk(){
            		@Override
            		public String getUserId(){
            			return "100002";
            		}
            	}).display(null, true, true);
            }
        });
        // Runs the native event loop that the embedded browser relies on, after the display task
        // has been queued.
        NativeInterface.runEventPump();
	}
	
}
