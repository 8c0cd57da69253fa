/*
 * Holds chat messages in insertion order and hands back either all of them or only the newest few.
 */
package org.jivesoftware.sparkimpl.plugin.transcripts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class ChatTranscript {

    private final List<Message> messages = new ArrayList<Message>();

    public void addHistoryMessage(Message entry) {
        messages.add(entry);
    }

    public void addHistoryMessage(List<Message> entrys) {
        messages.addAll(entrys);
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * With 5 messages stored and number 3, start is 2, so the returned view holds the last three;
     * a number at least the size returns the list itself.
     */
    public Collection<Message> getNumberOfEntries(int number) {
        int listSize = messages.size();

        if (messages.size() <= number) {
            return messages;
        }

        int start = listSize - number;
        return messages.subList(start, listSize);
    }
}
