package org.jivesoftware.spark.filetransfer;

import org.jivesoftware.resource.Res;

public class TransferType {

	/**
	 * Constant order mirrors the int modes below, so ordinal() equals the matching *_MODE value.
	 * Reordering breaks that link.
	 */
	public static enum TransferMode {
		NORMAL,
		EMOTION,
		THEME,
		SHARE,
		SHARE_DIR,
		MUSIC,
		STORE;
		
		/**
		 * Compares with the constant name ignoring case, so "share_dir" matches SHARE_DIR. A null
		 * argument yields false.
		 */
		public boolean matches(String argName) {
			if(this.name().equalsIgnoreCase(argName)){
				return true;
			}
			 
			return false;
		}
	}
	
	/** 文件传输方式 普通、表情包、主题包、共享、共享文件夹、音乐分享、店铺 */
	public static int NORMAL_MODE = 0;
	/**
	 * Each mode is an offset from NORMAL_MODE, giving 0 to 6. The switches below use these literal
	 * numbers, so the constants and the switches must change together.
	 */
	public static int EMOTION_MODE = NORMAL_MODE + 1;
	public static int THEME_MODE = NORMAL_MODE + 2;
	public static int SHARE_MODE = NORMAL_MODE + 3;
	public static int SHARE_DIR_MODE = NORMAL_MODE + 4;
	public static int MUSIC_MODE = NORMAL_MODE + 5;
	public static int STORE_MODE = NORMAL_MODE + 6;
	
	/**
	 * Returns the string description of the file transfer.
	 * @param mode file type of transfer.
	 * @return the description of file trasfer.
	 */
	public static String getDescription(int mode) {
		// These texts are matched by isNormal, isTheme, isShare, isStore and isMusic, so changing
		// one changes that check. Mode 0 and any unknown mode give "Sending file".
		switch (mode) {
			case 1:
				return "Sending emotion";
			case 2:
				return "Sending theme";
			case 3:
				return "Sending share";
			case 4:
				return "Sending sharedir";
			case 5:
				return "Sending music";
			case 6:
				return "Sending store";
			default:
				return "Sending file";
		}
	}
	
	/**
	 * Returns true if the given file transfer mode is handled as a normal transfer.
	 * @param mode file type of transfer.
	 * @return true if the transfer is handled as a normal transfer.
	 */
	public static boolean isNormal(int mode) {
		// Theme (2), normal (0) and any unlisted mode count as normal. Every other listed mode
		// does not.
		switch (mode) {
			case 1:
				return false;
			case 2:
				return true;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return false;
			default:
				return true;
		}
	}
	
	public static String[] getTipMessage(int mode, String[] param) {
		switch (mode) {
			case 1:
				 return new String[]{"",""};
			case 2:
				 return new String[]{Res.getString("message.transfer.theme.waiting.user"),Res.getString("message.transfer.theme.waiting.response")};
			case 3:
				 return new String[]{"",""};
			case 4:
				 return new String[]{"",""};
			case 5:
				 return new String[]{"",""};
			case 6:
				 return new String[]{"",""};
			default:
				 return new String[]{Res.getString("message.transfer.waiting")+(param != null ? param[0]: Res.getString("message.transfer.waiting.user")),"给你发送了一个主题包，接受或拒绝"};
		}
	}
	
	/**
	 * Returns true if the file transfer mode is NORMAL.
	 * @param description file description.
	 * @return true if the file transfer mode is NORMAL.
	 */
	public static boolean isNormal(String description) {
		// Same rule by description: theme and plain file transfers count as normal.
		if ("Sending theme".equals(description)) {
			return true;
		} else if ("Sending file".equals(description)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the file transfer mode is THEME
	 * @param description file description.
	 * @return true if the file transfer mode is THEME
	 */
	public static boolean isTheme(String description) {
		if ("Sending theme".equals(description)) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Returns true if the file transfer mode is SHARE
	 * @param description file description.
	 * @return true if the file transfer mode is SHARE
	 */
	public static boolean isShare(String description) {
		// This is a prefix test, so "Sending share", "Sending sharedir" and any longer text
		// starting with either count as share.
		if (description.startsWith("Sending share")) {
			return true;
		} else if (description.startsWith("Sending sharedir")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the file transfer mode is STORE
	 * @param description file description.
	 * @return true if the file transfer mode is STORE
	 */
	public static boolean isStore(String description) {
		if ("Sending store".equals(description)) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Returns true if the file transfer mode is MUSIC
	 * @param description file description.
	 * @return true if the file transfer mode is MUSIC
	 */
	public static boolean isMusic(String description) {
		if ("Sending music".equals(description)) {
			return true;
		} 
		return false;
	}
	
}
