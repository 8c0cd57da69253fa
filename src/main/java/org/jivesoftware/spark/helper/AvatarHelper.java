/*
 * Supplies avatar icons and avatar-mode checks through one shared instance picked when the class
 * loads: a subclass named by a system property, or this class otherwise. Current-user icons come
 * from the workspace status bar and contact icons from the contact list, with the configured
 * default avatar used when a JID has no contact.
 */
package org.jivesoftware.spark.helper;

import javax.swing.ImageIcon;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IItem;

public class AvatarHelper {

	private static final AvatarHelper INSTANCE;

	// 用于指定实现类的系统属性名
	public final static String SYSTEM_PROPERTY = AvatarHelper.class.getName();

	 static {
		// If the property is unset, System.getProperty gives null and Class.forName throws; that,
		// a missing class or a failed cast all land in the catch and fall back to this class.
		AvatarHelper authHelper = null;
		try {
			final Class<?> clazz = Class.forName(System.getProperty(SYSTEM_PROPERTY));
			authHelper = (AvatarHelper) clazz.newInstance();
		} catch (Throwable t) {
			authHelper = new AvatarHelper();
		}

		INSTANCE = authHelper;
	}

	private AvatarHelper() {
	}

	/**
	 * 根据需要返回AvatarHelper的子类实例
	 * @return
	 */
	public static AvatarHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取当前用户头像
	 * @param size 像素
	 * @return
	 */
	public ImageIcon getMyAvatar(int size) {
		return SparkManager.getWorkspace().getStatusBar().getAvatar(size);
	}

	/**
	 * Avatar modes are plain ints: 3 is big, 2 is none, 1 is small; any other value matches none
	 * of the three checks.
	 */
	public boolean isBigAvatarMode(int avatarMode) {
		if (avatarMode == 3) {
			return true;
		}
		return false;
	}

	public boolean isNoneAvatarMode(int avatarMode) {
		if (avatarMode == 2) {
			return true;
		}
		return false;
	}

	public boolean isSmallAvatarMode(int avatarMode) {
		if (avatarMode == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 返回当前用户的显示名称，默认实现返回null
	 * @return
	 */
	public String getDisplayName() {
		return null;
	}
	
	/**
	 * 根据用户id获取用户头像，找不到联系人时返回默认头像
	 * @param jid
	 * @param size
	 * @param useWhiteBorder
	 * @return
	 */
	public ImageIcon getAvatarByJid(String jid, int size, boolean useWhiteBorder) {
		IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
		if(item != null){
			return item.getImage(size, useWhiteBorder);
		}
		
		// No contact for the JID: load the default avatar and scale it to a size-by-size square;
		// useWhiteBorder has no effect on this path.
		ImageIcon defaultImageicon = new ImageIcon(ConfigrationMgr
				.getDefaultAvatarIcon());
		defaultImageicon = GraphicUtils.scale(defaultImageicon, size, size);
		
		return defaultImageicon;
	}
	
	/**
	 * 根据用户Item获取用户头像
	 * @param item
	 * @param size
	 * @param useWhiteBorder
	 * @return
	 */
	public ImageIcon getAvatarByContact(IItem item, int size, boolean useWhiteBorder) {
		return item.getImage(size, useWhiteBorder);
	}
	

}
