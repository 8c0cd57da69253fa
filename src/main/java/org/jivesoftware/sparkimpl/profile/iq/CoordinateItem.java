package org.jivesoftware.sparkimpl.profile.iq;

/**
 * One position of a user as the <code>jabber:iq:geo</code> reply lists it:
 * <code>&lt;geo time="" value="" type=""/&gt;</code>. Any attribute may be missing, so every
 * value may be null.
 */
public class CoordinateItem {
    private String time;
    private String type;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
