/*
 * Declares the accessors for the history password, its confirmation and the encryption switch, and
 * for the three delete-history settings: enabled, on exit and inquery.
 */
package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

public interface IMessageRecordSafePreference {
	// 聊天记录加密
	String getMessageHistoryPassword();
	String getMessageHistoryConfirmPassword();
	void setMessageHistoryPassword(String password);
	boolean isMessageEncryptEnable();
	
	// 删除
	boolean isDeleteHistoryOnExit();
	boolean isDeleteHistoryInquery();
	void setDeleteHistoryInquery(boolean deleteHistoryInquery);
	void setDeleteHistoryOnExit(boolean deleteHistoryOnExit);
	void setDeleteHistoryEnable(boolean deleteHistoryOnExit);
	boolean isDeleteHistoryEnabled();
}
