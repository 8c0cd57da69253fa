/*
 * Shows a peer's shared-file listing: viewFile saves the received XML to a per-peer file, has the
 * shared DOMTreeView parse it, and places the tree in one of three hosts. A network-disk listing
 * goes into a NetDisk panel inside the browser frame. Otherwise the tree goes into the detail
 * panel of the peer's chat room, or into the browser frame when no room is found. A single
 * instance is created lazily through getInstance; the constructor prepares the storage directory
 * and displays the browser.
 */
package org.jivesoftware.sparkimpl.plugin.p2p;

import java.awt.BorderLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.netdisk.NetDisk;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.sparkimpl.plugin.jabber.JabberBrowser;
import org.jivesoftware.ui.components.panes.ShareProgressItem;

/**
 * P2P 文件共享管理
 * 
 */
public class ShareManager {

	private static ShareManager singleton;
	private static final Object LOCK = new Object();
	private DOMTreeView dtv;
	private JabberBrowser jabberBrowser;

	private String shareDir;

	// 显示主界面
	public ShareManager() {
		dtv = DOMTreeView.getInstance();
		// Listings are stored under transcripts/p2p in the user directory, and the path keeps a
		// trailing separator because file names are appended by string concatenation.
		shareDir = new File(SparkManager.getUserDirectory(), "transcripts/p2p").getPath() + File.separator;
		File shareDirs = new File(shareDir);
		if (!shareDirs.exists()) {
			shareDirs.mkdirs();
		}

		JabberBrowser pluginByClassName = (JabberBrowser) SparkManager
				.getWorkspace().getPluginByClassName(JabberBrowser.class);
		jabberBrowser = JabberBrowser.getInstance();
		jabberBrowser.display();
	}

	public static ShareManager getInstance() {
		// Creation happens under LOCK, so concurrent first calls build only one instance; later
		// calls return the stored one.
		synchronized (LOCK) {
			if (null == singleton) {
				ShareManager controller = new ShareManager();
				singleton = controller;
				return singleton;
			}
		}
		return singleton;
	}

	/**
	 * 查看当前用户下的 file 由 fileXml 构建
	 * 
	 * @param fileXml
	 *            String 文件结构
	 * @param peer
	 *            String 对方地址
	 * @param passEnable
	 *            boolean
	 * @param isDisk
	 *            boolean 来源于网络硬盘
	 */
	public void viewFile(String fileXml, String peer, boolean passEnable,
			boolean isDisk) {
		// 得到 peer 的地址 --- 因为群组聊天室的时候有一些不同
		String fileName = StringUtils.parseBareAddress(peer);
		saveXml(fileXml, fileName); // 保存

		// 显示运程共享资料
		dtv.parse(shareDir + fileName + ".xml");
		dtv.setPeer(peer, passEnable);

		JPanel sharePanel = null;
		// ------------------展示界面---------------------------------
		if (isDisk) { // 来自于网络硬盘
			dtv.display(1);
			dtv.setDisk(true);

			sharePanel = new NetDisk();

			// The NetDisk panel is emptied and given a BorderLayout so that the tree panel for
			// this peer fills its center.
			sharePanel.removeAll();
			sharePanel.validate();
			sharePanel.setLayout(new java.awt.BorderLayout());

			JPanel peerPanel = dtv.getMainUIByPeer(peer);

			if (peerPanel != null)
				sharePanel.add(peerPanel, java.awt.BorderLayout.CENTER);
			sharePanel.updateUI();

			jabberBrowser.showShare(sharePanel);
			jabberBrowser.getFrame().display(null, true, true);
			dtv.setParent(SparkManager.getMainWindow());
			dtv.expandTree();

		}
		else {
			dtv.display(0);
			ChatRoom room = null;
			String jid = peer;
			try {
				// Chat rooms are looked up under the YY resource; for example, alice@host becomes
				// alice@host/YY. A missing room leaves room null, and the listing then falls back
				// to the browser frame below.
				if (!peer.endsWith("/YY")) {
					jid = peer + "/YY";
				}
				room = SparkManager.getChatManager().lookupChatRoom(jid);
			}
			catch (ChatRoomNotFoundException e) {
			}

			if (null != room) {
				// The detail name is set on the active session before showPanel is asked for that
				// session's panel.
				room.getActiveSession().setDetailName("GROUP_CHAT");

				IRoomDetail showPanel = room.getRoomDetails().showPanel(
						room.getActiveSession());
				// --------------获取面板-------------------------------
				sharePanel = showPanel.getGUI();
				sharePanel.setLayout(new java.awt.BorderLayout());
				JPanel peerPanel = dtv.getMainUIByPeer(peer);
				if (peerPanel != null)
					sharePanel.add(peerPanel, java.awt.BorderLayout.CENTER);

				sharePanel.updateUI();
				// -------------------------------------------------
				ChatFrame chatFrame = room.getChatFrame();
				dtv.setParent(chatFrame);
				chatFrame.setVisible(true);
				room.insertNotificationMessage(SparkRes
						.getImageIcon("EXCLAMATION_IMAGE"), Res
						.getString("message.share.file.accept"),
						ChatManager.NOTIFICATION_COLOR);
			}
			else {
				// When there is no chat room, the tree view itself is shown in the browser frame,
				// and that frame is set as its parent.
				jabberBrowser.showShare(dtv);
				jabberBrowser.getFrame().display(null, true, true);
				dtv.setParent(jabberBrowser.getFrame());

			}
			dtv.expandTree();
		}

	}

	/**
	 * 登录成功
	 */
	public void setValidateOK() {

		dtv.login();
	}

	/**
	 * 密码错误
	 */
	public void setValidateErro() {

		dtv.setErro();
	}

	public DOMTreeView getDtv() {
		return dtv;
	}

	public ShareProgressItem getShareProgressItem() {
		return dtv.getShareProgressItem();
	}

	/**
	 * func : 保存 xml 内容到文件中
	 * 
	 * @param fileXml
	 * @param peer
	 */
	public void saveXml(String fileXml, String peer) {

		BufferedWriter out;
		// An IOException here is swallowed, which leaves viewFile to parse whatever file is
		// already on disk.
		try {
			File shareDirs = new File(shareDir);
			if (!shareDirs.exists()) {
				shareDirs.mkdirs();
			}
			String shareFile = shareDir + peer + ".xml";
			File f = new File(shareFile);
			// Any old listing is deleted and the file is recreated, so opening it in append mode
			// below still writes the header at the very start.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(shareFile, true), "utf-8"));
			// The listing carries no declaration of its own, so a UTF-8 header matching the
			// writer's encoding is written first.
			out.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			out.write(fileXml);
			out.flush();
			out.close();
		}
		catch (IOException e) {
		}
	}

	public String getP2pDir() {
		return shareDir;
	}

	public JabberBrowser getJabberBrowser() {
		return jabberBrowser;
	}
}
