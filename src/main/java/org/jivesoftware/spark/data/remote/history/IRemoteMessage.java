/*
 * Declares the element names of the stored history XML and the save-and-load contract that
 * RemoteDataHelper implements.
 */
package org.jivesoftware.spark.data.remote.history;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

public interface IRemoteMessage {
    public static final String MESSAGES = "messages";
    public static final String BODY = "body";
    public static final String DATE = "date";
    public static final String TO = "to";
    public static final String FROM = "from";
    public static final String MESSAGE = "message";

    public void saveHistoryMessages();

    public List<Message> getHistoryList();

}
