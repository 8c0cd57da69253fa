package org.jivesoftware.spark.ui.conferences.iq;

/**
 * 房间Preference实例。存储关于一个房间preferences
 * 用户发送。一个用户的房间的preferences是通过私有数据共享
 * 与他们的其他客户端。
 */
public class RoomPreference {

    /**
     * 房间jid.
     */
    private String jid;

    /**
     * ID验证类型。
     */
    private int idValidateType;

    /**
     * 消息处理类型。
     */
    private int messageHandleType = 2;

    /**
     * 创建房间Preference。
     *
     * @param jid 确定jid。
     */
    public RoomPreference(String jid) {
        // Only the jid is set. idValidateType stays 0 and messageHandleType stays 2, which is also
        // what parsing leaves when a child element is missing.
        this.jid = jid;
    }

    /**
     * 创建房间Preference。
     *
     * @param jid 确定jid。
     * @param idValidateType The idValidateType.
     * @param messageHandleType The messageHandleType.
     */
    public RoomPreference(String jid, int idValidateType, int messageHandleType) {
        this.jid = jid;
        this.idValidateType = idValidateType;
        this.messageHandleType = messageHandleType;
    }

    /**
     * 设置房间的jid.
     *
     * @param jid the jid.
     */
    public void setJid(String jid) {
        // Changing the jid of a stored entry changes which entry the manager's jid lookups match.
        this.jid = jid;
    }

    /**
     * 返回房间的jid.
     *
     * @return the jid.
     */
    public String getJid() {
        return jid;
    }

    /**
     * 设置ID验证类型。
     *
     * @param idValidateType The idValidateType.
     */
    public void setIdValidateType(int idValidateType) {
        this.idValidateType = idValidateType;
    }

    /**
     * 返回ID验证类型。
     *
     * @return the idValidateType.
     */
    public int getIdValidateType() {
        return idValidateType;
    }

    /**
     * 设置消息处理类型。
     *
     * @param messageHandleType The messageHandleType.
     */
    public void setMessageHandleType(int messageHandleType) {
        this.messageHandleType = messageHandleType;
    }

    /**
     * 返回消息处理类型。
     *
     * @return the messageHandleType.
     */
    public int getMessageHandleType() {
        return messageHandleType;
    }

}
