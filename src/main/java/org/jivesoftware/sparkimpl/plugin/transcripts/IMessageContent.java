package org.jivesoftware.sparkimpl.plugin.transcripts;

import javax.swing.Icon;

/**
 * A component that shows one message of a transcript: an icon and the message text.
 */
public interface IMessageContent {

    /**
     * @param icon the icon shown with the message.
     */
    void setIcon(Icon icon);

    /**
     * @param message the message text.
     */
    void setMessage(String message);

    /**
     * @return the message text.
     */
    String getMessage();
}
