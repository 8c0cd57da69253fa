package org.jivesoftware.spark.ui.status;

/**
 * A status message of the user's own, shown under the status it belongs to: the label of that
 * status (its type), the message and the presence priority.
 */
public class CustomStatusItem {

    private String type;
    private String status;
    private int priority;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
