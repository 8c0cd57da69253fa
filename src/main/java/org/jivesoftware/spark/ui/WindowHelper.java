/*
 * Singleton that supplies window-related settings: card layouts with optional animation, and a
 * window size and inset derived from the shadow-border preference. It also keeps two registries.
 * customWindows is a list of custom windows that makesureWindowsHide walks to hide the displayed
 * ones. activeWindows maps a window's class name to the registered single-instance window;
 * activeWindow fills it, deactiveWindow empties it and lookupWindow reads it.
 */
package org.jivesoftware.spark.ui;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.container.window.CustomWindow;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.CubeAnimation;
import org.jivesoftware.ui.layout.effects.DashboardAnimation;

public class WindowHelper {

	public static final String SYSTEM_PROPERTY = WindowHelper.class.getName();
	
	private static WindowHelper INSTANCE = null;
	
	/**
	 * The class named by the system property replaces this one; if the property is unset,
	 * Class.forName(null) throws NullPointerException and the catch falls back to a plain
	 * WindowHelper, as it does for any load or instantiation failure.
	 */
	static
	{
		{
			WindowHelper instance = null;
			
			try {
				instance = (WindowHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
			} catch (Throwable ex) {
				instance = new WindowHelper();
			}
			
			INSTANCE = instance;
		}
	}
	
	private List<CustomWindow> customWindows = new ArrayList<CustomWindow>();

	private Map<String, IWindow> activeWindows = new HashMap<String, IWindow>(); 
	
	public static WindowHelper getInstance() {
		return WindowHelper.INSTANCE;
	}
	
	/**
	 * 动画功能是否被打开.
	 */
	public boolean isAnimalEffectEnable() {
		// Always false here, so getAnimatingCardLayout returns a plain CardLayout unless a
		// subclass overrides this.
		return false;
	}

	/**
	 * 获取动画布局管理器.
	 */
	public CardLayout getAnimatingCardLayout() {
    	CardLayout cardLayout = new CardLayout();
		
		if (isAnimalEffectEnable()) {
			cardLayout = new AnimatingCardLayout(new DashboardAnimation());
			((AnimatingCardLayout)cardLayout).setAnimationDuration(800);
    	}
    	
    	return cardLayout;
	}

	/**
	 * 获取移动窗口（如聊天在线等所期待的窗口大小）.
	 */
	public Dimension getPreferWindowSize() {
		boolean shadowable = SettingsManager.getLocalPreferences().isWindowShdowBorderEnable();
		final int width = SparkManager.getMainWindow().getWidth();
		final int height = SparkManager.getMainWindow().getHeight();
		// With the shadow border on, 16 pixels come off each dimension, twice the 8 from
		// getPreferWindowInsets: a 300x600 main window gives 284x584.
		final int w = width - (shadowable ? 16 : 0);
		final int h = height - (shadowable ? 16 : 0);
		return new Dimension(w, h);
	}
	
	/**
	 * 获取窗口缩进.
	 */
	public int getPreferWindowInsets() {
		boolean shadowable = SettingsManager.getLocalPreferences().isWindowShdowBorderEnable();
    	return shadowable ? 8 : 0;
	}
	
	/**
	 * 获取动画布局管理器（与<code>getAnimatingCardLayout</code>的区别是，此布局是为登录界面做的）.
	 */
    public CardLayout getLoginAnimatingCardLayout() {
    	CardLayout cardLayout = new CardLayout();
    	
    	String effect = SettingsManager.getLocalPreferences().getLoginAnimaType();
    	// Matching ignores case; "DASHBOARD" animates for 800 ms, "CUBE" for 500 ms, and any other
    	// value keeps the plain CardLayout.
    	if ("DASHBOARD".equals(effect.toUpperCase())) {
			cardLayout = new AnimatingCardLayout(new DashboardAnimation());
			((AnimatingCardLayout)cardLayout).setAnimationDuration(800);
		} else if ("CUBE".equals(effect.toUpperCase())) {
			cardLayout = new AnimatingCardLayout(new CubeAnimation());
			((AnimatingCardLayout)cardLayout).setAnimationDuration(500);
		}
    	
    	return cardLayout;
    }
    
    /**
     * 获取联系人列表的动画特效.
     */
    public String getContactlistAnimaEffect() {
    	return SettingsManager.getLocalPreferences().getContactListEffect();
    }
    
    /**
     * 加入自定义窗口.
     */
    public void addCustomWindows(CustomWindow customWindow) {
    	customWindows.add(customWindow);
    }

    /**
     * 获取自定义窗口.
     */
    public List<CustomWindow> getCustomWindows() {
    	// Returns the registry list itself, so changes made by callers change the registry.
    	return this.customWindows;
    }
    
	/**
	 * 隐藏所有的窗口，如果窗口在显示着的话.
	 */
	public void makesureWindowsHide() {
		List<CustomWindow> customWindows = WindowHelper.getInstance().getCustomWindows();
		
		for (CustomWindow window : customWindows) {
			// Only windows currently displayed are hidden; the others are left alone.
			if (window.isDisplayed()) {
				window.handleHide(false);
			}
		}
	}

	/**
	 * 查找窗口.
	 */
	public IWindow lookupWindow(String name) {
		if (activeWindows.containsKey(name)) {
			return activeWindows.get(name);
		}
		
		// A name with no registered window gives null.
		return null;
	}
	
	/**
	 * 激活窗口.
	 */
	public void activeWindow(IWindow window) {
		// The key is the runtime class name, so at most one window per class is kept and a later
		// one of the same class replaces it; windows that are not single windows are never
		// recorded.
		String name = window.getClass().getName();
		if (window.isSingleWindow()) {
			activeWindows.put(name, window);
		}
	}
	
	/**
	 * 注销窗口.
	 */
	public void deactiveWindow(IWindow window) {
		// Removal goes by class name alone, so any window of that class clears the entry.
		String name = window.getClass().getName();
		if (activeWindows.containsKey(name)) {
			activeWindows.remove(name);
		}
	}
}
