/*
 * Keeps one object for a chat link action; handleAction is empty and does nothing.
 */
package org.jivesoftware.spark.ui;

public class ChatLinkAction {

    private final Object obj;


    public ChatLinkAction(Object obj) {
        super();
        this.obj = obj;
    }

    public void handleAction() {

    }

    public Object getObj() {
        return obj;
    }

}
