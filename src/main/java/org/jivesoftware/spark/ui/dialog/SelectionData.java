/*
 * Carries what a selection dialog displays: title, subtitle, one icon per choice, the choices and
 * the earlier choice. It is a plain holder; nothing here checks that icons and choices match in
 * number.
 */
package org.jivesoftware.spark.ui.dialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * What a selection dialog offers: its title and subtitle, an icon for each choice, the choices
 * and the one chosen before.
 */
public class SelectionData {

    private String title;
    private String subtitle;
    /**
     * Created once and only grows through addIcon; getIcons hands out this same list, so changes
     * made by callers show here.
     */
    private final List<ImageIcon> icons = new ArrayList<ImageIcon>();
    private Object data;
    private Object defaultData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void addIcon(ImageIcon icon) {
        icons.add(icon);
    }

    public List<ImageIcon> getIcons() {
        return icons;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(Object defaultData) {
        this.defaultData = defaultData;
    }
}
