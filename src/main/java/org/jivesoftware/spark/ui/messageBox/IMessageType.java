package org.jivesoftware.spark.ui.messageBox;

public interface IMessageType {
    // 最近信息
    public String RECENT = "RECENT";

    // 离线申请请求消息
    public String REQUEST = "REQUEST";

    // 广播
    public String BROADCAST = "BROADCAST";

    // 通知
    public String NOTIFY = "NOTIFY";
}
