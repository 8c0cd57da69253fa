/*
 * Keeps one shared registry of IUIChangeListener objects. The static initializer builds the class
 * named by the system property under this class's name, falling back to a plain instance on any
 * Throwable. Listeners are added at most once each, can be removed, and are handed out as the live
 * list.
 */
package org.jivesoftware.spark.ui;

import java.util.ArrayList;
import java.util.List;

public class UIUpdateHelper {
    private static final UIUpdateHelper INSTANCE;
    public static final String SYSTEM_PROPERTY = UIUpdateHelper.class.getName();

    /**
     * 获取单实例
     */
    public static UIUpdateHelper getInstance() {
        return INSTANCE;
    }

    protected UIUpdateHelper() {
    }

    private final List<IUIChangeListener> listenerList = new ArrayList<IUIChangeListener>();

    static {
        UIUpdateHelper instance = null;

        // 可通过系统属性指定实现类，失败时使用默认实现
        try {
            // If the property is unset, getProperty returns null and forName throws, so the
            // default instance is used.
            instance = (UIUpdateHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        } catch (Throwable ex) {
            instance = new UIUpdateHelper();
        }

        INSTANCE = instance;
    }

    public void addTheme(IUIChangeListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeTheme(IUIChangeListener listener) {
        listenerList.remove(listener);
    }

    public List<IUIChangeListener> getUIList() {
        // Returns the backing list itself, so callers' changes alter the registry.
        return listenerList;
    }
}
